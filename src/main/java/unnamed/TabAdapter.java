/*
 * Shows the open files as tabs and tints each one by whether it is the selected position.
 * Selection lives only in selectedPosition, and select() redraws every row so that both the old
 * and the new tab change color. Each holder gets three TabClickListener instances when it is
 * created, one each for the row, the title and the close button. Colors come from the activity's
 * theme manager on every bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.OpenFile;
import com.jalredex.vegacoder.R;

import java.util.ArrayList;

/**
 * The editor's tab strip. items is the activity's openFiles list itself, so the activity changes
 * it and then notifies. A modified file shows a dot after its name.
 */
public final class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {
    public final ArrayList<OpenFile> items;
    public final ActivityHolder container;
    /**
     * Starts at 0, so the first tab shows as active before any select call, and select does no
     * range check: a value outside the list leaves every tab inactive.
     */
    public int selectedPosition;

    public TabAdapter(ArrayList<OpenFile> items, ActivityHolder container) {
        this.items = items;
        this.container = container;
    }

    public void select(int position) {
        selectedPosition = position;
        // Every row is rebound, because the tab that loses the selection must repaint as well as
        // the one that gains it.
        notifyDataSetChanged();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab, parent, false);
        TabViewHolder holder = new TabViewHolder(view);
        // Attached once per holder rather than on each bind. The third argument, 0, 1 or 2,
        // differs for the row, the title and the close button.
        view.setOnClickListener(new TabClickListener(this, holder, 0));
        holder.title.setOnClickListener(new TabClickListener(this, holder, 1));
        holder.closeButton.setOnClickListener(new TabClickListener(this, holder, 2));
        return holder;
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        OpenFile file = items.get(position);
        holder.title.setText(file.isModified() ? file.getFileName() + " \u2022" : file.getFileName());
        // Built on every bind, so a theme change shows on all tabs once the adapter is notified.
        ColorScheme colors = container.activity.themeManager.buildColorScheme();
        boolean active = position == selectedPosition;
        holder.itemView.setBackgroundColor(active ? colors.tabActiveBg : colors.tabInactiveBg);
        holder.title.setTextColor(active ? colors.tabActiveText : colors.tabInactiveText);
        holder.closeButton.setColorFilter(active ? colors.tabActiveText : colors.tabInactiveText);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
