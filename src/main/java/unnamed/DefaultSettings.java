package unnamed;

/**
 * Adds nothing to SettingsBase; both constructors only forward to it.
 */
public final class DefaultSettings extends SettingsBase {
    public DefaultSettings() {
    }

    public DefaultSettings(u90 insets) {
        super(insets);
    }
}
