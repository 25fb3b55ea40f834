/*
 * Routes view layout and transition-visibility changes through one implementation chosen once by
 * API level. Also defines an indexed property for translation alpha.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
    public static ViewUtilsImpl IMPL;
    /**
     * Created once in the static block with type Float and index 6.
     */
    public static final IndexedProperty TRANSLATION_ALPHA;

    static {
        // API 29 and up use ViewUtilsApi29. Older levels use the base implementation.
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new ViewUtilsApi29();
        } else {
            IMPL = new ViewUtilsImpl();
        }
        TRANSLATION_ALPHA = new IndexedProperty(Float.class, "translationAlpha", 6);
        // constructed but not stored
        new IndexedProperty(Rect.class, "clipBounds", 7);
    }

    /**
     * Passes all four edges unchanged to the implementation chosen at class load.
     */
    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    /**
     * Forwards the value unchanged to the implementation's setViewVisibility.
     */
    public static void setTransitionVisibility(View view, int value) {
        IMPL.setViewVisibility(view, value);
    }
}
