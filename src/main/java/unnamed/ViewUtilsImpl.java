/*
 * Sets a view's layout bounds, visibility and matrices through helper classes. Each operation has
 * a static flag that turns it off after its first NoSuchMethodError, so later calls skip it
 * without error. On API 28, visibility is instead written straight into the mViewFlags field by
 * reflection. That field is looked up once and cached in ViewUtilsBase.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtilsImpl extends ViewUtilsBase {
    /**
     * These flags are static, so one failure turns the operation off for every instance; each
     * starts as true.
     */
    public static boolean matrixSupported = true;
    public static boolean groupMatrixSupported = true;
    public static boolean layoutSupported = true;
    public static boolean visibilitySupported = true;

    public void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        if (layoutSupported) {
            try {
                ViewLayoutUtils.setLeftTopRightBottom(v, left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                layoutSupported = false;
            }
        }

    }

    public void setViewVisibility(View v, int visibility) {
        if (Build.VERSION.SDK_INT == 28) {
            // On API 28 the visibility bits are written into mViewFlags by reflection.
            if (!ViewUtilsBase.viewFlagsFetched) {
                try {
                    ViewUtilsBase.viewFlagsField = View.class.getDeclaredField("mViewFlags");
                    ViewUtilsBase.viewFlagsField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
                }
                // The flag is set even when the lookup fails, so the lookup is never tried again
                // and viewFlagsField stays null.
                ViewUtilsBase.viewFlagsFetched = true;
            }

            // With no field available, the call does nothing on this API level.
            if (ViewUtilsBase.viewFlagsField != null) {
                try {
                    int viewFlags = ViewUtilsBase.viewFlagsField.getInt(v);
                    // The mask -13 is ~12, which clears bits 2 and 3, where the public constants
                    // INVISIBLE (4) and GONE (8) live; for example, flags 9 with INVISIBLE give 9
                    // & ~12 = 1, then 1 | 4 = 5.
                    ViewUtilsBase.viewFlagsField.setInt(v, viewFlags & -13 | visibility);
                } catch (IllegalAccessException e) {
                }
            }
        } else if (visibilitySupported) {
            try {
                // On other API levels, the helper call is used until it throws NoSuchMethodError.
                ViewVisibilityUtils.setViewVisibility(v, visibility);
            } catch (NoSuchMethodError e) {
                visibilitySupported = false;
            }
        }

    }

    public void setViewMatrix(View v, Matrix matrix) {
        if (matrixSupported) {
            try {
                ViewMatrixUtils.setViewMatrix(v, matrix);
            } catch (NoSuchMethodError e) {
                matrixSupported = false;
            }
        }

    }

    public void setGroupMatrix(ViewGroup group, Matrix matrix) {
        if (groupMatrixSupported) {
            try {
                ViewMatrixUtils.setGroupMatrix(group, matrix);
            } catch (NoSuchMethodError e) {
                groupMatrixSupported = false;
            }
        }

    }


}
