/*
 * Fluent animation setup: withAlpha, withColors and begin each return a ViewAnimation, and
 * isRunning reports whether it is running.
 */
package unnamed;

public interface PropertyAnimator {
    public abstract ViewAnimation withAlpha(float alpha);

    public abstract ViewAnimation withColors(int[] colors);

    public abstract ViewAnimation begin();

    public abstract boolean isRunning();
}
