/*
 * Represents the empty context as one shared singleton holding no elements. Lookups find nothing,
 * removing a key or folding leaves the input unchanged, and adding a context returns that context
 * itself.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyCoroutineContext implements ContextNode, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final ContextNode minusKey(ContextKey contextKey) {
        return this;
    }

    @Override
    public final ContextNode plus(ContextNode context) {
        // Empty is the identity for plus, so the other context comes back as is.
        return context;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final Object fold(Object initial, PairCombiner operation) {
        return initial;
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        return null;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
