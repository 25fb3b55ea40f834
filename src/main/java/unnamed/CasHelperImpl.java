/*
 * Implements the AtomicHelper compare-and-set operations on a StateHolder by locking that holder,
 * so the three CAS methods on one holder exclude each other. Waiter link and thread updates are
 * plain field writes with no lock.
 */
package unnamed;

// Compare-and-set helper that relies on synchronized blocks instead of atomic updaters.
public final class CasHelperImpl extends AtomicHelper {
    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    /**
     * No replacement parameter is taken: on a match the waiter slot always becomes
     * Sentinel.INSTANCE.
     */
    @Override
    public final boolean casWaiter(StateHolder stateHolder, Sentinel expected) {
        Sentinel replacement = Sentinel.INSTANCE;
        synchronized (stateHolder) {
            if (stateHolder.waiter != expected) {
                return false;
            }
            stateHolder.waiter = replacement;
            return true;
        }
    }

    @Override
    public final boolean casState(StateHolder stateHolder, Object expected, Object update) {
        synchronized (stateHolder) {
            // The match is by reference, so an equal but distinct object fails the CAS and leaves
            // state untouched.
            if (stateHolder.state != expected) {
                return false;
            }
            stateHolder.state = update;
            return true;
        }
    }

    @Override
    public final boolean casHead(StateHolder stateHolder, Waiter expected, Waiter update) {
        synchronized (stateHolder) {
            if (stateHolder.head != expected) {
                return false;
            }
            stateHolder.head = update;
            return true;
        }
    }

    public CasHelperImpl() {
        super(0);
    }
}
