package unnamed;

import android.view.MenuItem;

/**
 * Receives change and selection events from a MenuModel. Both methods get the menu that raised the
 * event.
 */
public interface MenuActionListener {

    /**
     * Called when the menu changes mode.
     *
     * @param menu Menu instance associated with the listener
     */
    void onMenuModeChange(MenuModel menu);

    /**
     * Called when the menu item is selected.
     *
     * @param menu Menu instance associated with the listener
     * @param item Selected item
     */
    boolean onMenuItemSelected(MenuModel menu, MenuItem item);
}
