/*
 * Handles clicks on a file list row, with the mode given at construction choosing the action. Mode
 * 0 is a row tap: it toggles the file's selection while the adapter is in selection mode, and
 * otherwise reports the file to the adapter's listener. Any other mode reports an options tap
 * along with the clicked view. Both paths look up the file by the holder's current binding
 * position in the adapter's items list.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public final class FileItemClickListener implements View.OnClickListener {
    public final int mode;
    public final FileManagerAdapter adapter;
    public final FileViewHolder holder;

    public FileItemClickListener(FileManagerAdapter fileManagerAdapter, FileViewHolder fileViewHolder, int mode) {
        this.mode = mode;
        this.adapter = fileManagerAdapter;
        this.holder = fileViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        RecyclerView.ViewHolder holder = this.holder;
        FileManagerAdapter adapter = this.adapter;
        switch (mode) {
            case 0: {
                int position = holder.getBindingAdapterPosition();
                // A holder not bound to an adapter position ignores the click.
                if (position != RecyclerView.NO_POSITION) {
                    File file = adapter.items.get(position);
                    if (adapter.isSelectionMode) {
                        adapter.toggleSelection(file);
                    } else {
                        FileActionListener listener = adapter.listener;
                        // With no listener set, a tap outside selection mode does nothing.
                        if (listener != null) {
                            listener.onFileClicked(file);
                        }
                    }
                }
                return;
            }
            default: {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    FileActionListener listener = adapter.listener;
                    if (listener != null) {
                        listener.onFileOptionsClicked(adapter.items.get(position), view);
                    }
                }
                return;
            }
        }
    }
}
