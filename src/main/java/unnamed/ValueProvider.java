package unnamed;

/**
 * A callback that also supplies a value through getValue.
 */
public interface ValueProvider extends BaseCallback {

  Object getValue();
}
