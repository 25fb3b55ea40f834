/*
 * List adapter that shows a MenuBuilder's items as ListMenuItemView rows and leaves out the
 * expanded item. In inline mode it lists all of menu.items after flagActionItems; otherwise it
 * lists only the non-action items. getCount and getItem shift around checkedPosition so the list
 * reads as if the expanded item were absent. notifyDataSetChanged recomputes checkedPosition
 * first, which keeps it in step when the menu changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public int checkedPosition = -1;
    public final boolean inlineMode;
    public final LayoutInflater inflater;
    public final MenuBuilder menu;
    /**
     * Set from outside. When true, each bound row is asked to show its icon.
     */
    public boolean forceIcons;
    public final int itemLayoutRes;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean useInline, int itemLayoutRes) {
        this.inlineMode = useInline;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        findCheckedItem();
    }

    /**
     * checkedPosition is the expanded item's index in the listed items (menu.items in inline mode,
     * else the non-action items), or -1 when no item is expanded.
     */
    public final void findCheckedItem() {
        MenuItemImpl expanded = menu.expandedItem;
        if (expanded != null) {
            menu.flagActionItems();
            ArrayList<MenuItemImpl> items = inlineMode ? menu.items : menu.getNonActionItems();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (items.get(i) == expanded) {
                    checkedPosition = i;
                    return;
                }
            }
        }
        checkedPosition = -1;
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items;
        if (inlineMode) {
            menu.flagActionItems();
            items = menu.items;
        } else {
            items = menu.getNonActionItems();
        }
        // skip the expanded item
        if (checkedPosition >= 0 && position >= checkedPosition) position++;
        // Example: with five items and the expanded one at index 2, adapter positions 0 to 3 map
        // to items 0, 1, 3 and 4.
        return items.get(position);
    }

    @Override
    public final int getCount() {
        MenuBuilder menu = this.menu;
        ArrayList<MenuItemImpl> items;
        if (inlineMode) {
            menu.flagActionItems();
            items = menu.items;
        } else {
            items = menu.getNonActionItems();
        }
        if (checkedPosition < 0) {
            return items.size();
        } else {
            // There is one row fewer than items while an item is expanded, matching the shift in
            // getItem.
            return items.size() - 1;
        }
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they change when the expanded item moves.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int groupId;
        int groupIdPrevious;
        View view;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, parent, false);
        }

        // A divider goes above a row whose group differs from the row before it. The first row
        // compares with its own group, so it never gets a divider. Both lookups go through
        // getItem, so the expanded item is skipped here too.
        groupId = getItem(position).groupId;
        final int previousPosition = position - 1;
        groupIdPrevious = previousPosition >= 0 ? getItem(previousPosition).groupId : groupId;
        ((ListMenuItemView) convertView).setGroupDividerEnabled(menu.isGroupDividersEnabled() && groupId != groupIdPrevious);
        view = convertView;
        if (forceIcons) {
            ((ListMenuItemView) view).setForceShowIcon(true);
        }
        ((MenuItemView) view).setItemData(getItem(position));
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The expanded position is recomputed before notifying, so views that then call getCount
        // and getItem see the new value.
        findCheckedItem();
        super.notifyDataSetChanged();
    }
}
