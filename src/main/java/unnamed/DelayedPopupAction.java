/*
 * A Runnable posted for a ListPopupWindow. Mode 0 hides the list selection and asks for a new
 * layout. Any other mode shows the popup again when the list has more items than child views, as
 * long as the child count does not go above listMaxChildren.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;
import androidx.appcompat.widget.ListPopupWindow;

public final class DelayedPopupAction implements Runnable {

    public final int mode;

    public final ListPopupWindow owner;

    public DelayedPopupAction(ListPopupWindow owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int action = this.mode;
        ListPopupWindow controller = this.owner;

        switch (action) {
            case 0:
                DropDownListView list = controller.listView;
                if (list != null) {
                    list.setListSelectionHidden(true);
                    list.requestLayout();
                }
                break;
            default:
                View listView = controller.listView;
                // For example, with 20 items, 8 child views and a listMaxChildren of 10, the popup
                // is shown again; it is not shown when the list is detached or when every item
                // already has a view.
                if (listView != null && listView.isAttachedToWindow() && controller.listView.getCount() > controller.listView.getChildCount()) {
                    int count = controller.listView.getChildCount();
                    if (count <= controller.listMaxChildren) {
                        // The input method mode is set to not needed before show.
                        controller.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        controller.show();
                    }
                }
        }

    }

}
