/*
 * Callback interface with one method mapping an object to a result.
 */
package unnamed;

public interface Transformer extends BaseCallback {
    public abstract Object transform(Object obj);
}
