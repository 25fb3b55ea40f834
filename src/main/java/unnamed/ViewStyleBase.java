/*
 * An abstract extension of EmojiTextViewBase that adds no members of its own.
 */
package unnamed;

public abstract class ViewStyleBase
extends EmojiTextViewBase {
}
