/*
 * Stores int-to-object pairs in two parallel arrays, copies both arrays on clone, and prints its
 * used entries as {key=value, ...}.
 */
package unnamed;

/**
 * A map from int keys to object values
 */
public final class IntKeyMap implements Cloneable {
    /**
     * keys and values are parallel arrays, and only the first size entries are in use.
     */
    public int[] keys;
    public int size;
    public Object[] values;

    /**
     * Picks the first n from 4 upward where 2^n - 12 reaches 40: n=6 gives 52, so each array
     * starts with 52 / 4 = 13 slots.
     */
    public IntKeyMap() {
        int n = 4;
        int i;
        while (true) {
            if (n < 32) {
                i = (1 << n) - 12;
                if (40 <= i) break;
                ++n;
            } else {
                i = 40;
                break;
            }
        }
        final int n2 = i / 4;
        this.keys = new int[n2];
        this.values = new Object[n2];
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        final Object clone = super.clone();
        final IntKeyMap mapping = (IntKeyMap) clone;
        // super.clone shares the arrays, so each one is copied; the value objects themselves stay
        // shared.
        mapping.keys = this.keys.clone();
        mapping.values = this.values.clone();
        return mapping;
    }

    @Override
    public final String toString() {
        if (this.size <= 0) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.keys[i]);
            sb.append('=');
            final Object o = this.values[i];
            // A map stored as its own value prints as a marker, which keeps append from recursing
            // into toString.
            if (o != this) {
                sb.append(o);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
