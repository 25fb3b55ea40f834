package unnamed;

public interface LifecycleEventObserver extends LifecycleObserver {
    /**
     * Receives each lifecycle event together with the owner it came from.
     */
    void dispatch(LifecycleOwner lifecycleOwner, LifecycleEvent lifecycleEvent);
}
