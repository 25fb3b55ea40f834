/*
 * Starts multi-select in a file list on a long press. It finds the pressed row's file from the
 * holder's current adapter position, then switches the shared adapter into selection mode and
 * selects that file.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public final class AdapterLongClickListener implements View.OnLongClickListener {
    public final FileManagerAdapter adapter;
    public final FileViewHolder viewHolder;
    public AdapterLongClickListener(final FileManagerAdapter adapter, final FileViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }
    
    @Override
    public final boolean onLongClick(final View view) {
        final FileManagerAdapter adapter = this.adapter;
        final int bindingAdapterPosition = this.viewHolder.getBindingAdapterPosition();
        // A holder with no adapter position leaves the long press unhandled.
        if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        final File file = adapter.items.get(bindingAdapterPosition);
        // Only the press that enters selection mode is consumed. Once the adapter is already
        // selecting, false is returned and the long press counts as unhandled.
        if (!adapter.isSelectionMode) {
            adapter.setSelectionMode(true);
            adapter.toggleSelection(file);
            return true;
        }
        return false;
    }
}
