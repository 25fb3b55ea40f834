/*
 * Relays a PopupWindow dismissal to the owner's notifyDismissed. It holds no state beyond the
 * owner given at construction.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * Forwards popup dismissal to its owner.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final PopupOwner owner;

    public PopupDismissListener(PopupOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.notifyDismissed();
    }
}
