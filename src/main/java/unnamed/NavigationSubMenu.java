/*
 * Submenu whose item-change notices also go to its parent menu, so the parent refreshes whenever
 * this submenu's items or structure change.
 */
package unnamed;

import android.content.Context;

public final class NavigationSubMenu extends SubMenuBuilder {

    public NavigationSubMenu(Context context, MenuModel menuModel, MenuItemImpl item) {
        super(context, menuModel, item);
    }

    /**
     * Passes the flag on to the parent menu as well as to the superclass.
     */
    @Override
    public void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);

        this.parentMenu.onItemsChanged(structureChanged);
    }
}
