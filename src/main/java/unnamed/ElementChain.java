/*
 * An immutable context built as a linked chain. Each node holds one element plus a fold, which is
 * the rest of the context, and the innermost fold is a single element. fold visits elements from
 * the innermost outward. get searches from this node inward. minusKey rebuilds only the nodes it
 * has to. equals compares the chain lengths and then checks that every element can be found by its
 * key in the other chain.
 */
package unnamed;

import java.io.Serializable;

public final class ElementChain implements ElementContext, Serializable {

    public final ElementContext fold;

    public final ContextElement element;

    public ElementChain(ContextElement element, ElementContext fold) {
        // The getClass calls throw on a null argument, so both fields are never null.
        fold.getClass();
        element.getClass();
        this.fold = fold;
        this.element = element;
    }

    @Override
    public final Object fold(Object initial, ContextOperation operation) {
        // The inner context is folded first, so operation receives this node's element last.
        return operation.combine(fold.fold(initial, operation), element);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ElementChain) {
                ElementChain other = (ElementChain) o;

                // Compare chain lengths first, then look up every element of this chain in the other.
                int otherSize = 2;
                ElementChain value = other;
                while (value.fold instanceof ElementChain) {
                    value = (ElementChain) value.fold;
                    ++otherSize;
                }

                int thisSize = 2;
                value = this;
                while (value.fold instanceof ElementChain) {
                    value = (ElementChain) value.fold;
                    ++thisSize;
                }

                if (thisSize == otherSize) {
                    ElementChain chain = this;
                    while (true) {
                        ContextElement element = chain.element;
                        if (!AnimatedProperty.isEqual(other.get(element.getKey()), element)) {
                            return false;
                        }
                        ElementContext next = chain.fold;
                        if (!(next instanceof ElementChain)) {
                            // The tail that ends the chain is a single element, and it is checked
                            // last.
                            ContextElement last = (ContextElement) next;
                            return AnimatedProperty.isEqual(other.get(last.getKey()), last);
                        }
                        chain = (ElementChain) next;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final ElementContext plus(ElementContext context) {
        return AbstractQueuedState.combine(this, context);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        key.getClass();

        ElementChain chain = this;

        while (true) {
            // A non-null match from this node's element ends the search.
            ContextElement found = chain.element.get(key);
            if (found != null) {
                return found;
            }

            ElementContext fold = chain.fold;
            if (fold instanceof ElementChain) {
                chain = (ElementChain) fold;
            } else {
                // Once the chain runs out, the tail answers the lookup itself.
                return fold.get(key);
            }
        }
    }

    @Override
    public final ElementContext minusKey(ContextKey key) {
        key.getClass();

        ContextElement element = this.element;
        ContextElement found = element.get(key);
        ElementContext fold = this.fold;
        ElementContext result;
        // When this node's element matches the key, the node is dropped and the rest of the
        // context stands as the result.
        if (found != null) {
            result = fold;
        } else {
            result = fold.minusKey(key);
            // If removing the key from the tail changed nothing, this node is returned unchanged
            // and nothing new is allocated.
            if (result == fold) {
                result = this;
            } else {
                // If the tail reduced to kf.b, only this element is left, so the element itself
                // becomes the result rather than a one-node chain.
                if (result != kf.b) {
                    return new ElementChain(element, result);
                }

                result = element;
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // The hash is the tail's hash plus this element's hash.
        int hash = this.fold.hashCode() + this.element.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        String prefix = "[";
        StringAccumulator output = new StringAccumulator(0);
        // The whole chain is folded into one string, starting from an empty string and using
        // StringAccumulator, and the result is wrapped in square brackets.
        String folded = (String) this.fold("", output);
        return prefix + folded + "]";
    }

}
