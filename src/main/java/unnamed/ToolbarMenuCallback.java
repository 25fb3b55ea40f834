/*
 * Passes menu mode changes from a toolbar's menu on to the parties registered on that toolbar, and
 * declines every item selection. On a mode change, each fragment manager holder prepares the menu
 * unless an action bar listener reports showing, and the toolbar's own callback, if set, then gets
 * the change.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuCallback implements MenuCallback, MenuActionListener {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        // Returning false leaves every selection unhandled by this callback.
        return false;
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        Toolbar toolbar = this.toolbar;

        // Holders only prepare the menu while the listener does not report it as showing
        ActionBarListener listener = toolbar.b.actionBarListener;
        if (listener == null || !listener.isShowing()) {
            CopyOnWriteArrayList<FragmentManagerHolder> holders = toolbar.H.holders;
            for (FragmentManagerHolder holder : holders) {
                holder.fragmentManager.prepareMenu(menu);
            }
        }

        ToolbarCallback callback = toolbar.P;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }
}
