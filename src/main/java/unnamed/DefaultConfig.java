package unnamed;

/**
 * Holder for the shared mode default, which is always SharedMode.DEFAULT.
 */
public abstract class DefaultConfig {
    public static final SharedMode defaultMode = SharedMode.DEFAULT;

    static {
        // Reading the field makes sure AppSettings is initialized.
        int defaultValue = AppSettings.defaultValue;
    }
}
