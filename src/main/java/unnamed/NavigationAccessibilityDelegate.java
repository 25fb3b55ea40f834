/*
 * Attaches to a navigation menu view and, when accessibility info is built, reports the menu as a
 * single-column collection counting only items of view type 0 or 1.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.internal.NavigationMenuView;

public final class NavigationAccessibilityDelegate extends AccessibilityDelegateCompat {
  public final ListAdapterState presenter;

  public NavigationAccessibilityDelegate(
      ListAdapterState presenter, NavigationMenuView navigationMenuView) {
    super(navigationMenuView);
    this.presenter = presenter;
  }

  /** setup collectionInfo for the itemViews accessibility node info. */
  @Override
  public final void onInitializeAccessibilityNodeInfo(
      View host, AccessibilityNodeInfoCompat info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    // The item list is reached through presenter.adapter.state.adapter, and each index is
    // classified by that adapter's view type.
    ListAdapterState state = presenter.adapter.state;
    int visibleMenuItemsCount = 0;
    for (int i = 0; i < state.adapter.items.size(); i++) {
      int viewType = state.adapter.getItemViewType(i);
      if (viewType == 0 || viewType == 1) {
        visibleMenuItemsCount++;
      }
    }
    AccessibilityNodeInfo.CollectionInfo collectionInfo =
        AccessibilityNodeInfo.CollectionInfo.obtain(visibleMenuItemsCount, 1, false);
    info.nodeInfo.setCollectionInfo(collectionInfo);
  }
}
