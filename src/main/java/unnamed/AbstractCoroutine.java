/*
 * Base for a coroutine that is itself a Job. It links to the parent job found in its context and
 * puts itself into that context. Each resumeWith result becomes a completion attempt, which throws
 * if completion already happened. Cancellation exceptions go to the context's exception handler.
 */
package unnamed;

public abstract class AbstractCoroutine extends Job implements ContinuationCompletion, CoroutineScopeOwner {
    public final ContextNode context;

    public AbstractCoroutine(final ContextNode context, final boolean b) {
        super(b);
        // The parent must be attached before this.context is built, since the element is read from
        // the incoming context and not from the one that already holds this coroutine.
        initParentJob((JobElement) context.get(ProfileHelper.KEY));
        this.context = context.plus(this);
    }

    @Override
    public final void onCompletionInternal(final Object o) {
        if (o instanceof CompletedExceptionally) {
            final CompletedExceptionally cause = (CompletedExceptionally) o;
            CompletedExceptionally.HANDLED.get(cause);
        }
    }

    @Override
    public final ContextNode getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object o) {
        final Throwable a = ResultUtils.exceptionOrNull(o);
        if (a != null) {
            // A failed result becomes a CompletedExceptionally, so the state machine sees a
            // failure rather than a plain value.
            o = new CompletedExceptionally(a, false);
        }
        Object result;
        do {
            result = tryMakeCompleting(getState(), o);
            // A second completion is a caller error, and the exception carries the original cause
            // when there is one.
            if (result == CoroutineSymbols.COMPLETING_ALREADY) {
                String s = "Job " + this + " is already complete or completing, but is being completed with " + o;
                final CompletedExceptionally completed = o instanceof CompletedExceptionally ? (CompletedExceptionally) o : null;
                final Throwable cause = completed != null ? completed.cause : null;
                throw new IllegalStateException(s, cause);
            }
        } while (result == CoroutineSymbols.COMPLETING_RETRY);
        final Symbol completingState = CoroutineSymbols.COMPLETING_WAITING_CHILDREN;
    }

    @Override
    public final String nameString() {
        return this.getClass().getSimpleName().concat(" was cancelled");
    }

    @Override
    public final void onCancelling(final CompletionHandlerException exception) {
        CoroutineSymbols.handleException(this.context, exception);
    }
}
