/*
 * Wraps a view's root window insets in WindowInsetsCompat, returning null when the platform
 * reports none.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class RootInsetsHelper {
    public static WindowInsetsCompat getRootWindowInsetsCompat(View view) {
        WindowInsets windowInsets = view.getRootWindowInsets();
        if (windowInsets == null) {
            return null;
        }
        WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, null);
        WindowInsetsCompatImpl2 compatImpl = insets.a;
        // The implementation receives the wrapper and the root view before the wrapper is
        // returned.
        compatImpl.t(insets);
        View rootView = view.getRootView();
        compatImpl.d(rootView);
        compatImpl.m(rootView);
        compatImpl.n();
        return insets;
    }
}
