/*
 * PopupWindow dismiss listener with an empty onDismiss, so closing the popup runs no extra code.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * Dismiss listener that does nothing when the popup closes.
 */
public final class PopupMenuDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
    }
}
