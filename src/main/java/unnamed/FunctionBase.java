/*
 * Extends BaseCallback with getArity, which each implementer answers for itself.
 */
package unnamed;

/**
 * A function that also reports its arity, the number of arguments it takes.
 */
public interface FunctionBase extends BaseCallback {
    int getArity();
}
