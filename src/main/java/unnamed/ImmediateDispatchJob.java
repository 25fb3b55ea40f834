package unnamed;

public final class ImmediateDispatchJob extends ActiveStateTracker {
    public ImmediateDispatchJob(androidx.lifecycle.b owner, StateCallback callback) {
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
