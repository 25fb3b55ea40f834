/*
 * Binds a list of Extension objects to item_extension rows in a RecyclerView, in one of two modes
 * chosen at construction. In store mode each row shows an Install button that is disabled once the
 * extension is installed. In local mode the action button toggles the extension, and a remove
 * button appears for extensions that are not built in. Every click calls the FontRequestHolder
 * callback with the row's Extension; the adapter never changes items itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.R;
import com.jalredex.vegacoder.extensions.Extension;

import java.util.ArrayList;

/**
 * Rows of ExtensionManagerActivity. Store rows offer Install; local rows offer Enable or Disable,
 * and Remove for extensions that are not built in. Button clicks go to the callback.
 */
public final class ExtensionAdapter extends RecyclerView.Adapter<ExtensionAdapter.ViewHolder> {
    /**
     * Held by reference, so the owner must notify the adapter after changing the list for the rows
     * to update.
     */
    public final ArrayList<Extension> items;
    public final boolean isStore;
    public final FontRequestHolder callback;

    public ExtensionAdapter(ArrayList<Extension> items, boolean isStore, FontRequestHolder callback) {
        this.items = items;
        this.isStore = isStore;
        this.callback = callback;
    }

    /**
     * The views of one item_extension row.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView meta;
        public final TextView description;
        public final TextView type;
        public final Button actionButton;
        public final Button removeButton;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvExtName);
            meta = view.findViewById(R.id.tvExtMeta);
            description = view.findViewById(R.id.tvExtDesc);
            type = view.findViewById(R.id.tvExtType);
            actionButton = view.findViewById(R.id.btnExtAction);
            removeButton = view.findViewById(R.id.btnExtRemove);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extension, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Extension ext = items.get(position);
        holder.name.setText(ext.getName());
        // For example, version 1.0.0 by Developer shows as v1.0.0 • Developer.
        holder.meta.setText("v" + ext.getVersion() + " • " + ext.getAuthor());
        holder.description.setText(ext.getDescription());
        holder.type.setText(ext.getType().name());

        if (isStore) {
            holder.actionButton.setText(ext.isInstalled() ? "Installed" : "Install");
            holder.actionButton.setEnabled(!ext.isInstalled());
            // The lambda captures this row's Extension, and every bind sets a new listener, so a
            // recycled holder never acts on a previous item.
            holder.actionButton.setOnClickListener(v -> callback.installExtension(ext));
            // Set on every bind, because a recycled holder keeps its last visibility.
            holder.removeButton.setVisibility(View.GONE);
            return;
        }

        // An enabled theme, syntax style or font can only be replaced by enabling another one.
        boolean exclusive = ext.getType() == ExtensionType.THEME
                || ext.getType() == ExtensionType.SYNTAX_HIGHLIGHTING
                || ext.getType() == ExtensionType.FONT;
        if (!ext.isEnabled()) {
            holder.actionButton.setText("Enable");
            holder.actionButton.setEnabled(true);
        } else {
            // An enabled THEME row shows a disabled Enabled button, while an enabled CODE_UTILITY
            // row shows an active Disable button.
            holder.actionButton.setText(exclusive ? "Enabled" : "Disable");
            holder.actionButton.setEnabled(!exclusive);
        }
        holder.actionButton.setOnClickListener(v -> callback.toggleExtension(ext));
        // Visibility is reset on every bind, since rows are recycled between built-in and
        // removable extensions.
        holder.removeButton.setVisibility(ext.isBuiltIn() ? View.GONE : View.VISIBLE);
        holder.removeButton.setOnClickListener(v -> callback.removeExtension(ext));
    }
}
