package unnamed;

import android.database.Observable;

/**
 * Observers are notified from last registered to first. Walking backwards lets an observer
 * unregister itself during a callback without skipping the rest.
 */
public final class ix
extends Observable<AdapterChangeObserver> {
    /** Whether any observer is registered. */
    public final boolean a() {
        return !this.mObservers.isEmpty();
    }

    /** Reports a general data change. */
    public final void b() {
        // mObservers is read here without a lock, so register and notify from the same thread.
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((AdapterChangeObserver) this.mObservers.get(index)).onChanged();
            --index;
        }
    }

    /** Reports that one item moved from one position to another. */
    public final void c(int fromPosition, int toPosition) {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((AdapterChangeObserver) this.mObservers.get(index)).onItemRangeMoved(fromPosition, toPosition, 1);
            --index;
        }
    }

    /** Reports changed items with an optional payload. */
    public final void d(int positionStart, int itemCount, Object payload) {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((AdapterChangeObserver) this.mObservers.get(index)).onItemRangeChanged(positionStart, itemCount, payload);
            --index;
        }
    }

    /** Reports inserted items. */
    public final void e(int positionStart, int itemCount) {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((AdapterChangeObserver) this.mObservers.get(index)).onItemRangeInserted(positionStart, itemCount);
            --index;
        }
    }

    /** Reports removed items. */
    public final void f(int positionStart, int itemCount) {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((AdapterChangeObserver) this.mObservers.get(index)).onItemRangeRemoved(positionStart, itemCount);
            --index;
        }
    }

    /** Reports a change of the state restoration policy. */
    public final void g() {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((AdapterChangeObserver) this.mObservers.get(index)).onStateRestorationPolicyChanged();
            --index;
        }
    }
}
