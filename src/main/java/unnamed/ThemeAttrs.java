package unnamed;

/**
 * Styleable values are read by index into this array, so entry order matters.
 */
public abstract class ThemeAttrs {
    // Styleable attribute ids.
    public static final int[] attrs = {
            2130903509
    };
}
