/*
 * Job node that always reports cancelling and hands a throwable to its FailureCallback at most
 * once per instance. A private volatile int, changed only through the static field updater,
 * records whether the handler already ran.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InvokeOnCancelling
extends AbstractJobNode {
    /**
     * The updater looks up the field by its string name, so renaming _invoked$volatile makes class
     * initialization fail.
     */
    public static final AtomicIntegerFieldUpdater _invoked$volatile$FU = AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling.class, "_invoked$volatile");
    public final FailureCallback handler;
    private volatile int _invoked$volatile;

    public InvokeOnCancelling(FailureCallback failureCallback) {
        this.handler = failureCallback;
        // Starts at 0, so the first handleException call wins the compare-and-set.
        this._invoked$volatile = 0;
    }

    @Override
    public final boolean isCancelling() {
        return true;
    }

    // Passes the throwable on only for the first call
    @Override
    public final void handleException(Throwable throwable) {
        // Compare-and-set from 0 to 1 lets exactly one caller through, even when calls race on
        // several threads.
        if (!_invoked$volatile$FU.compareAndSet(this, 0, 1)) return;
        this.handler.transform(throwable);
    }
}
