/*
 * Pairs a LiveData with a StateCallback through ActiveStateTracker and overrides only the activity
 * check, so that check never depends on any state.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public final class AlwaysActiveObserver extends ActiveStateTracker {
    public AlwaysActiveObserver(LiveData owner, StateCallback callback) {
        super(owner, callback);
    }

    /**
     * Active unconditionally, whatever the owner's state.
     */
    @Override
    public final boolean shouldBeActive() {
        return true;
    }
}
