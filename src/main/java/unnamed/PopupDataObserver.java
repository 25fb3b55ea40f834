package unnamed;

import android.database.DataSetObserver;

public final class PopupDataObserver
extends DataSetObserver {
    public final DropdownPopup popup;

    public PopupDataObserver(DropdownPopup dropdownPopup) {
        this.popup = dropdownPopup;
    }

    @Override
    public final void onChanged() {
        DropdownPopup popup = this.popup;
        // A data change re-shows the popup only while it is showing. Invalidation always dismisses
        // it.
        if (!popup.popupWindow.isShowing()) return;
        popup.show();
    }

    @Override
    public final void onInvalidated() {
        this.popup.dismiss();
    }
}
