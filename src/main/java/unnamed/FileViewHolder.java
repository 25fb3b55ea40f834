/*
 * Keeps references to the child views of one file list row on the holder object, which
 * RecyclerView reuses from row to row.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item_file_manager row. FileManagerAdapter fills the view fields when it creates
 * the holder.
 */
public final class FileViewHolder extends RecyclerView.ViewHolder {
    public View itemContainer;
    public CheckBox selectCheckBox;
    public ImageView subItemIndicator;
    public ImageView itemIcon;
    public TextView itemName;
    public TextView itemDetails;
    public ImageButton moreButton;

    /**
     * Only the row view goes to the base class; every view field stays null until it is assigned
     * after construction.
     */
    public FileViewHolder(View itemView) {
        super(itemView);
    }
}
