/*
 * Watches touches for a list popup, scheduling the popup's runner on a press inside its showing
 * window and cancelling it on release.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import androidx.appcompat.widget.ListPopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final ListPopupWindow popup;

    public PopupTouchListener(ListPopupWindow dropdownPopup) {
        this.popup = dropdownPopup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PopupWindow popupWindow;
        ListPopupWindow dropdownPopup = this.popup;
        Runnable runnable = dropdownPopup.popupRunner;
        Handler handler = dropdownPopup.handler;
        PopupWindow popupWindow2 = dropdownPopup.popupWindow;
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Action 0 is ACTION_DOWN; it counts only inside 0..width-1 and 0..height-1, so x = 300 on
        // a 300-wide window misses.
        if (action != 0 || popupWindow2 == null || !popupWindow2.isShowing() || x < 0 || x >= (popupWindow = dropdownPopup.popupWindow).getWidth() || y < 0 || y >= popupWindow.getHeight()) {
            if (action == 1) {
                handler.removeCallbacks(runnable);
            }
            return false;
        }
        // Fires after 250 ms unless an up event (action 1) removes it first; false lets the touch
        // reach other handlers.
        handler.postDelayed(runnable, 250L);
        return false;
    }
}
