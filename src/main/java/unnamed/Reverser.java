/*
 * Negates a corner value by wrapping it with the timeline's offset sign-flipped, leaving
 * percent-based corner sizes unchanged.
 */
package unnamed;

public final class Reverser {
    public final AnimatedTarget timeline;

    public Reverser(AnimatedTarget animatedTarget) {
        this.timeline = animatedTarget;
    }

    public CornerValue negate(CornerValue cornerValue) {
        if (cornerValue instanceof PercentCornerSize) {
            return cornerValue;
        }
        return new OffsetCornerValue(-this.timeline.getOffset(), cornerValue);
    }
}
