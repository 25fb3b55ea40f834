/*
 * Static pass-throughs to the PopupWindow setters for the epicenter bounds and for clipping to the
 * screen; each forwards its argument unchanged.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static void setEpicenterBounds(final PopupWindow popupWindow, final Rect epicenterBounds) {
        popupWindow.setEpicenterBounds(epicenterBounds);
    }

    public static void setClippedToScreen(final PopupWindow popupWindow, final boolean isClippedToScreen) {
        popupWindow.setIsClippedToScreen(isClippedToScreen);
    }
}
