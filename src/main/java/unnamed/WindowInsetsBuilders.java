/*
 * Creates platform WindowInsets.Builder instances, either empty or pre-filled from the given
 * insets.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsBuilders {
    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
