/*
 * Callback type with one operation that merges two values into one.
 */
package unnamed;

public interface PairCombiner extends BaseCallback {
    Object combine(Object left, Object right);
}
