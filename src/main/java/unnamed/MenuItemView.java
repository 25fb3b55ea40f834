/*
 * Contract for views that show and hand back one MenuItemEntry.
 */
package unnamed;

public interface MenuItemView {

  void setItemData(MenuItemEntry itemData);

  MenuItemEntry getItemData();
}
