/*
 * Wraps a non-null value with a nonzero kind and a key; require either keeps this holder or swaps
 * in a FailedValueHolder.
 */
package unnamed;

public final class ValueHolder extends ConstructorWrapper {
    public final Object value;
    public final int kind;
    public final ProfileHelper key;

    public ValueHolder(Object value, int kind, ProfileHelper key) {
        // getClass() throws NullPointerException on a null value, and throw null does the same for
        // kind 0.
        value.getClass();
        if (kind != 0) {
            this.value = value;
            this.kind = kind;
            this.key = key;
        } else {
            throw null;
        }
    }

    @Override
    public final ConstructorWrapper require(String message, Transformer supplier) {
        Object obj = this.value;
        // True from the supplier keeps this holder; false returns a FailedValueHolder carrying the
        // value, message, key and kind.
        return ((Boolean) supplier.transform(obj)) ? this : new FailedValueHolder(obj, message, this.key, this.kind);
    }

    @Override
    public final Object compute() {
        return this.value;
    }
}
