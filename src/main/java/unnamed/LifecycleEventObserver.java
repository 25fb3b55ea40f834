/*
 * Adds a single event callback to LifecycleObserver that implementers fill in.
 */
package unnamed;

public interface LifecycleEventObserver extends LifecycleObserver {
    /**
     * Receives each lifecycle event together with the owner it came from.
     */
    void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent lifecycleEvent);
}
