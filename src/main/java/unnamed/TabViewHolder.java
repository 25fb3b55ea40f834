/*
 * Caches the title view and close button of one tab row, so binding does not search the row's
 * views again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.R;

/**
 * One file tab in the editor's tab strip: the title and its close button.
 */
public final class TabViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ImageButton closeButton;

    public TabViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout lacks an id, so the tab layout must hold both
        // of these views.
        title = itemView.findViewById(R.id.tvTabName);
        closeButton = itemView.findViewById(R.id.btnCloseTab);
    }
}
