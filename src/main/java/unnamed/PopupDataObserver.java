/*
 * Keeps a ListPopupWindow in step with its adapter. Data changes show it again only while it is
 * already showing, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;
import androidx.appcompat.widget.ListPopupWindow;

public final class PopupDataObserver
extends DataSetObserver {
    public final ListPopupWindow popup;

    public PopupDataObserver(ListPopupWindow dropdownPopup) {
        this.popup = dropdownPopup;
    }

    @Override
    public final void onChanged() {
        ListPopupWindow popup = this.popup;
        if (!popup.popupWindow.isShowing()) return;
        popup.show();
    }

    @Override
    public final void onInvalidated() {
        this.popup.dismiss();
    }
}
