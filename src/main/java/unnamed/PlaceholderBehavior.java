/*
 * Declares a final BaseBehavior subclass that adds no members of its own.
 */
package unnamed;

public final class PlaceholderBehavior extends BaseBehavior {
}
