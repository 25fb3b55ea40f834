package unnamed;

import android.view.MenuItem;

public interface MenuItemClickHandler2 {
  /**
   * Same signature as MenuItem.OnMenuItemClickListener.onMenuItemClick.
   */
  boolean onMenuItemClick(MenuItem item);
}
