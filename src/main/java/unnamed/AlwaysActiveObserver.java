package unnamed;

public final class AlwaysActiveObserver extends ActiveStateTracker {
    public AlwaysActiveObserver(androidx.lifecycle.b owner, StateCallback callback) {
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
