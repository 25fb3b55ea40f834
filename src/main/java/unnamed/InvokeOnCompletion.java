/*
 * Unlike InvokeOnCancelling there is no once-only flag here, so each handleException call runs the
 * handler again, even for repeated throwables.
 */
package unnamed;

/**
 * Job node that passes every handled throwable to handler.transform and never reports cancelling.
 */
public final class InvokeOnCompletion extends AbstractJobNode {
    public final FailureCallback handler;

    public InvokeOnCompletion(FailureCallback failureCallback) {
        this.handler = failureCallback;
    }

    @Override
    public boolean isCancelling() {
        return false;
    }

    @Override
    public void handleException(Throwable th) {
        this.handler.transform(th);
    }
}
