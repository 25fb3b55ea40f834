/*
 * Forwards to PopupWindow.getMaxAvailableHeight, the space available to a popup around an anchor
 * view after a y offset, optionally ignoring bottom decorations.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowCompat {
    public static int getMaxAvailableHeight(PopupWindow popupWindow, View view, int yOffset, boolean ignoreBottomDecorations) {

        return popupWindow.getMaxAvailableHeight(view, yOffset, ignoreBottomDecorations);
    }

}
