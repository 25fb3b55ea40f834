/*
 * Wraps a ContextNode together with a Throwable. All four operations forward to the wrapped node
 * and return its result, so the failure is only reachable through this object's field.
 */
package unnamed;

/**
 * A context that carries a failure next to a wrapped context. Every operation delegates to the
 * wrapped context, so the failure never shows up in lookups, folds or combination.
 */
public final class DownstreamExceptionContext implements ContextNode {
    public final ContextNode context;
    public final Throwable failure;

    public DownstreamExceptionContext(ContextNode context, Throwable th) {
        this.context = context;
        this.failure = th;
    }

    @Override
    public final ContextNode minusKey(ContextKey contextKey) {
        return this.context.minusKey(contextKey);
    }

    @Override
    public final ContextNode plus(ContextNode contextNode) {
        // The result comes from the wrapped node alone, so neither this wrapper nor its failure
        // appears in the combined context.
        return this.context.plus(contextNode);
    }

    @Override
    public final Object fold(Object initial, PairCombiner operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        return this.context.get(contextKey);
    }
}
