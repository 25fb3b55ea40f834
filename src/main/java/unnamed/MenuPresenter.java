/*
 * Interface a menu presenter implements so menu code can attach it with a Context and MenuBuilder,
 * refresh its views, route item and submenu selection, report on its items, close it, and save or
 * restore its state as a Parcelable.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;

/**
 * Contract for a presenter bound to a MenuBuilder: attach, select items, close, and save or
 * restore state.
 */
public interface MenuPresenter {
  int getId();

  void attachMenu(Context context, MenuBuilder menuBuilder);

  void updateMenuViews();

  boolean selectItem(MenuItemImpl item);

  void bindToMenu(SelectionListener selectionListener);

  boolean isItemSelectable(MenuItemImpl item);

  boolean hasMenuItems();

  void closeMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing);

  boolean selectSubMenu(SubMenuBuilder subMenuBuilder);

  Parcelable saveState();

  void restoreState(Parcelable state);
}
