/*
 * Sends RecyclerView adapter change events to the AdapterDataObservers that the Observable base
 * keeps in mObservers. Every notify method walks that list from its last index down to 0. Each
 * call passes the arguments to the matching observer callback unchanged. With no observers, the
 * loop body never runs.
 */
package unnamed;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Observers are notified from last registered to first. Walking backwards lets an observer
 * unregister itself during a callback without skipping the rest.
 */
public final class AdapterDataObservable
extends Observable<RecyclerView.AdapterDataObserver> {
    /** Whether any observer is registered. */
    public final boolean hasObservers() {
        return !this.mObservers.isEmpty();
    }

    /** Reports a general data change. */
    public final void notifyChanged() {
        // mObservers is read here without a lock, so register and notify from the same thread.
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((RecyclerView.AdapterDataObserver) this.mObservers.get(index)).onChanged();
            --index;
        }
    }

    /** Reports that one item moved from one position to another. */
    public final void notifyItemMoved(int fromPosition, int toPosition) {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((RecyclerView.AdapterDataObserver) this.mObservers.get(index)).onItemRangeMoved(fromPosition, toPosition, 1);
            --index;
        }
    }

    /** Reports changed items with an optional payload. */
    public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((RecyclerView.AdapterDataObserver) this.mObservers.get(index)).onItemRangeChanged(positionStart, itemCount, payload);
            --index;
        }
    }

    /** Reports inserted items. */
    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((RecyclerView.AdapterDataObserver) this.mObservers.get(index)).onItemRangeInserted(positionStart, itemCount);
            --index;
        }
    }

    /** Reports removed items. */
    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((RecyclerView.AdapterDataObserver) this.mObservers.get(index)).onItemRangeRemoved(positionStart, itemCount);
            --index;
        }
    }

    /** Reports a change of the state restoration policy. */
    public final void notifyStateRestorationPolicyChanged() {
        int index = this.mObservers.size() - 1;
        while (index >= 0) {
            ((RecyclerView.AdapterDataObserver) this.mObservers.get(index)).onStateRestorationPolicyChanged();
            --index;
        }
    }
}
