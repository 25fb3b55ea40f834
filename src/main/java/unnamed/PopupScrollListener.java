package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class PopupScrollListener implements AbsListView.OnScrollListener {
    public final DropdownPopup popup;

    public PopupScrollListener(DropdownPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        PopupWindow window = this.popup.popupWindow;
        // Scroll state 1 is SCROLL_STATE_TOUCH_SCROLL, and input method mode 2 is
        // INPUT_METHOD_NOT_NEEDED.
        if (scrollState == 1 && window.getInputMethodMode() != 2 && window.getContentView() != null) {
            DeferredAction deferredAction = this.popup.resizeAction;
            // The pending post is removed before running, so the resize does not fire twice.
            this.popup.handler.removeCallbacks(deferredAction);
            deferredAction.run();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
