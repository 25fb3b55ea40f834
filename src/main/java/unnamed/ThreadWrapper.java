/*
 * Adapts a given Thread to ThreadSource, returning that same instance on every call.
 */
package unnamed;

public final class ThreadWrapper extends ThreadSource {
    public final Thread thread;

    public ThreadWrapper(Thread thread) {
        this.thread = thread;
    }

    @Override // unnamed.ThreadSource
    public final Thread getThread() {
        return this.thread;
    }
}
