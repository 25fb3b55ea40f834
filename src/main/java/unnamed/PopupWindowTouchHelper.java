/*
 * Static pass-through that sets whether a PopupWindow is touch-modal.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowTouchHelper {
    public static void setTouchModal(final PopupWindow popupWindow, final boolean touchModal) {
        popupWindow.setTouchModal(touchModal);
    }
}
