/*
 * Comparator whose ordering depends on kind. Kind 0 sorts SortEntry by ascending rank, kind 1
 * sorts ViewEntry objects, and any other value sorts Views by ascending top edge. Each kind casts
 * both arguments, so the collection must hold that kind's type.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

public final class SortComparator implements Comparator {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0:
                SortEntry firstEntry = (SortEntry) o1;
                SortEntry secondEntry = (SortEntry) o2;
                return firstEntry.rank - secondEntry.rank;
            case 1:
                ViewEntry first = (ViewEntry) o1;
                ViewEntry second = (ViewEntry) o2;
                // entries without a RecyclerView go last
                if ((first.recyclerView == null) != (second.recyclerView == null)) {
                    return first.recyclerView == null ? 1 : -1;
                }
                // Among entries that agree on having a RecyclerView, flagged entries come first.
                // With equal flags, higher priority comes first, then lower position. Example:
                // priorities 5 and 3 give 3 - 5 = -2, so the entry with priority 5 sorts first.
                if (first.flag == second.flag) {
                    int res = second.priority - first.priority;
                    if (res == 0) {
                        return first.position - second.position;
                    }
                    return res;
                }
                return first.flag ? -1 : 1;
            default:
                View v1 = (View) o1;
                View v2 = (View) o2;
                return v1.getTop() - v2.getTop();
        }
    }
}
