/*
 * Keeps a ListPopupWindow's pending resize in step with touch scrolling: when the user starts
 * dragging the list while the window has content and its input method mode is not
 * INPUT_METHOD_NOT_NEEDED, the queued resizeAction runs at once.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;
import androidx.appcompat.widget.ListPopupWindow;

public final class PopupScrollListener implements AbsListView.OnScrollListener {
    public final ListPopupWindow popup;

    public PopupScrollListener(ListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        PopupWindow window = this.popup.popupWindow;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && window.getInputMethodMode() != PopupWindow.INPUT_METHOD_NOT_NEEDED && window.getContentView() != null) {
            DeferredAction deferredAction = this.popup.resizeAction;
            // Removing the queued copy first keeps the action from running a second time later
            // from the handler.
            this.popup.handler.removeCallbacks(deferredAction);
            deferredAction.run();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
