/*
 * Concrete view holder that adds nothing beyond its BaseItemHolder parent.
 */
package unnamed;

import android.view.View;

public final class ItemHolder extends BaseItemHolder {

  public ItemHolder(View itemView) {
    super(itemView);
  }
}
