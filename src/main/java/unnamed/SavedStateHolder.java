package unnamed;

/** @noinspection ALL */
public interface SavedStateHolder extends BaseCallback {
}
