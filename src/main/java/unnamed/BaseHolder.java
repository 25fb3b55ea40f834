/*
 * Empty abstract subclass of EmojiTextViewBase that adds no members of its own.
 */
package unnamed;

public abstract class BaseHolder extends EmojiTextViewBase {
}
