/*
 * Answers inset queries by translating the compat type mask to platform types and wrapping the
 * platform insets back into InsetsCompat.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompatApi30 extends WindowInsetsCompatImpl {

    public static final WindowInsetsCompat EMPTY =
            WindowInsetsCompat.toWindowInsetsCompat(InsetsType.consumedInsets(), null); // a consumed instance

    public WindowInsetsCompatApi30(
            WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public InsetsCompat getInsets(int typeMask) {
        // The mask goes through toPlatformType first, because the platform call takes platform
        // type bits.
        return InsetsCompat.fromPlatform(platformInsets.getInsets(InsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public InsetsCompat getInsetsIgnoringVisibility(int typeMask) {
        // Same path as getInsets, but the platform reports the insets regardless of their current
        // visibility.
        return InsetsCompat.fromPlatform(
                platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatformType(typeMask)));
    }

    // Intentionally empty.
    @Override
    public final void onViewAttached(View view) {
    }
}
