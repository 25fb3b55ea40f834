/*
 * Fills in a list item's accessibility node with collection-item info. Its row index is the
 * adapter position minus the earlier items whose view type is 2 or 3. Spans and column index are
 * fixed at 1, and selection comes from the view's current state.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ItemAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final RecyclerHost holder;
    public final int position;
    public final boolean selectable;

    public ItemAccessibilityDelegate(RecyclerHost viewHolder, int position, boolean selectable) {
        this.holder = viewHolder;
        this.position = position;
        this.selectable = selectable;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        ListAdapterState adapterState = holder.adapterState;
        // With position 5 and items of type 2 at index 1 and type 3 at index 3, the loop gives 5 -
        // 2 = 3. The scan costs one pass over all earlier items each time a node is built.
        int consecutiveCount = position;
        // Items of view type 2 or 3 before this one are not counted.
        for (int i = 0; i < position; ++i) {
            if (adapterState.adapter.getItemViewType(i) == 2
                    || adapterState.adapter.getItemViewType(i) == 3) {
                --consecutiveCount;
            }
        }
        // The boolean passed before view.isSelected() is the constructor's selectable flag. The
        // selected state is read each time the node is built.
        info.platformInfo.setCollectionItemInfo(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                        consecutiveCount,
                        1,
                        1,
                        1,
                        selectable,
                        view.isSelected()));
    }
}
