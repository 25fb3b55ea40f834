/*
 * Single-method callback that receives a clicked popup menu item and returns a boolean.
 */
package unnamed;

import android.view.MenuItem;

public interface PopupMenuItemClickListener {
  /**
   * Same signature as MenuItem.OnMenuItemClickListener.onMenuItemClick.
   */
  boolean onMenuItemClick(MenuItem item);
}
