/*
 * Callbacks to clear, release, and attach to or detach from an owner handle.
 */
package unnamed;

public interface LifecycleListener {
    void clear();
    void release();
    void onAttach(LifecycleOwnerHandle owner);
    void onDetach(LifecycleOwnerHandle owner);
}
