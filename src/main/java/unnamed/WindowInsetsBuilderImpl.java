/*
 * Gives SettingsBase a final subclass that can be built empty or from a WindowInsetsCompat.
 */
package unnamed;

/**
 * Adds nothing to SettingsBase; both constructors only forward to it.
 */
public final class WindowInsetsBuilderImpl extends SettingsBase {
    public WindowInsetsBuilderImpl() {
    }

    public WindowInsetsBuilderImpl(WindowInsetsCompat insets) {
        super(insets);
    }
}
