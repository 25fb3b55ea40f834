/*
 * Shows a list of files and folders as RecyclerView rows and tracks which of them the user has
 * picked. Each bind writes the row's name, an icon chosen by extension, a detail line, theme
 * colours, indentation and the selection visuals. For a folder the detail line is its child count
 * and last-modified time; for a file it is a readable size and that time. Selection lives in
 * selectedFiles and isSelectionMode. setSelectionMode and toggleSelection change them, rebind
 * every row, and report the new count to the listener. Row taps, long presses and the more button
 * are handed to listener objects that receive this adapter and the holder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public final class FileManagerAdapter extends RecyclerView.Adapter<FileViewHolder> {

    /**
     * The adapter owns this list: the constructor and setItems copy references into it, so later
     * changes to the caller's list do not reach the rows.
     */
    public final ArrayList<File> items = new ArrayList<>();
    /**
     * Uses File equality, which compares paths, so two File objects for the same path count as one
     * selection. setItems does not clear it, so selections can outlive a list change.
     */
    public final HashSet<File> selectedFiles = new HashSet<>();
    public boolean isSelectionMode = false;
    /**
     * When true, every non-directory row gets the up-arrow indicator and the wider 28dp start
     * padding instead of 12dp.
     */
    public boolean showParentEntry = false;
    public final FileActionListener listener;

    /**
     * One formatter in the default locale is reused for every bind instead of being built per row.
     */
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault());

    /**
     * A null initial list leaves the adapter empty. The listener may be null, and each callback
     * checks it first.
     */
    public FileManagerAdapter(ArrayList<File> initial, FileActionListener listener) {
        if (initial != null) items.addAll(initial);
        this.listener = listener;
    }

    /**
     * A null list clears the rows. notifyDataSetChanged rebinds all rows because no per-item diff
     * is computed.
     */
    public final void setItems(ArrayList<File> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Turning the mode off also drops every selection. The listener is told the count even when it
     * did not change, which is 0 after disabling.
     */
    public final void setSelectionMode(boolean enabled) {
        isSelectionMode = enabled;

        if (!enabled) {
            selectedFiles.clear();
        }

        notifyDataSetChanged();

        if (listener != null) {
            listener.onSelectionChanged(selectedFiles.size());
        }
    }

    /**
     * Adding a file never turns selection mode on; callers must enable it through
     * setSelectionMode.
     */
    public final void toggleSelection(File file) {
        if (selectedFiles.contains(file)) {
            selectedFiles.remove(file);
        } else {
            selectedFiles.add(file);
        }

        // Removing the last selected file leaves selection mode, so the next rebind hides the
        // checkboxes and brings back the more buttons.
        if (selectedFiles.isEmpty()) {
            isSelectionMode = false;
        }

        notifyDataSetChanged();

        if (listener != null) {
            listener.onSelectionChanged(selectedFiles.size());
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself. The child views are looked up
        // once here so each bind can use the holder's fields.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_manager, parent, false);

        FileViewHolder holder = new FileViewHolder(view);
        
        holder.itemContainer = view.findViewById(R.id.layoutItemContainer);
        holder.selectCheckBox = view.findViewById(R.id.cbSelect);
        holder.subItemIndicator = view.findViewById(R.id.ivSubItemIndicator);
        holder.itemIcon = view.findViewById(R.id.ivItemIcon);
        holder.itemName = view.findViewById(R.id.tvItemName);
        holder.itemDetails = view.findViewById(R.id.tvItemDetails);
        holder.moreButton = view.findViewById(R.id.btnItemMore);

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int pos) {
        File file = items.get(pos);
        final TextView nameTextView = holder.itemName;
        final CheckBox checkBox = holder.selectCheckBox;
        final TextView detailTextView = holder.itemDetails;
        final ImageView iconView = holder.itemIcon;
        final ImageView subIndicator = holder.subItemIndicator;
        final ImageButton moreBtn = holder.moreButton;
        final View container = holder.itemContainer;

        nameTextView.setText(file.getName());
        Context context = holder.itemView.getContext();
        int paddingStartDp = 12;
        int paddingEndDp = 28;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds to nearest. At density 2.625, 12dp gives 31.5 + 0.5,
        // truncated to 32px, and 28dp gives 74px.
        int paddingStartPx = (int) (paddingStartDp * density + 0.5f);
        int paddingEndPx = (int) (paddingEndDp * density + 0.5f);

        // Both branches set the visibility and the start padding because rows are recycled.
        // Without the reset, an indented row would keep its indent when reused for a folder.
        if (showParentEntry && !file.isDirectory()) {
            subIndicator.setVisibility(View.VISIBLE);
            subIndicator.setImageResource(R.drawable.ic_arrow_up);
            container.setPadding(
                    paddingEndPx,
                    container.getPaddingTop(),
                    container.getPaddingRight(),
                    container.getPaddingBottom());
        } else {
            subIndicator.setVisibility(View.GONE);
            container.setPadding(
                    paddingStartPx,
                    container.getPaddingTop(),
                    container.getPaddingRight(),
                    container.getPaddingBottom());
        }

        // File.lastModified returns 0 when the time cannot be read, so such rows show the epoch
        // time.
        Date date = new Date(file.lastModified());
        String formattedDate = dateFormat.format(date);
        ColorScheme scheme = ThemeManager.getInstance().buildColorScheme();

        int iconRes = R.drawable.ic_file;
        // Lower-casing with Locale.ROOT makes the extension checks case-insensitive without
        // locale-specific case rules. For example, "Main.JAVA" becomes "main.java" and matches the
        // Java branch.
        String name = file.getName().toLowerCase(Locale.ROOT);

        if (file.isDirectory()) {
            iconRes = R.drawable.ic_folder;
            iconView.setImageResource(iconRes);
            // Folders always get this fixed tint, whatever the theme scheme says.
            iconView.setColorFilter(Color.parseColor("#E5C07B"));

            // The folder is listed on every bind. listFiles returns null when the folder cannot be
            // read, and that case shows as "0 items".
            File[] children = file.listFiles();
            int childCount = children != null ? children.length : 0;

            detailTextView.setText(
                    String.format(Locale.getDefault(), "%d items \u2022 %s", childCount, formattedDate));

        } else {
            // Only the first matching suffix sets the icon. A name that matches no branch keeps
            // ic_file and is tinted below.
            if (name.endsWith(".apk") || name.endsWith(".aab") || name.endsWith(".jks") || name.endsWith(".keystore")) {
                iconRes = R.drawable.ic_ext_android;
            }
            else if (name.endsWith(".java") || name.endsWith(".jar") || name.endsWith(".class")) {
                iconRes = R.drawable.ic_ext_java;
            }
            else if (name.endsWith(".kt") || name.endsWith(".kts")) {
                iconRes = R.drawable.ic_ext_kotlin;
            }
            else if (name.endsWith(".js") || name.endsWith(".jsx") || name.endsWith(".mjs")) {
                iconRes = R.drawable.ic_ext_js;
            }
            else if (name.endsWith(".ts") || name.endsWith(".tsx")) {
                iconRes = R.drawable.ic_ext_ts;
            }
            else if (name.endsWith(".py") || name.endsWith(".pyw")) {
                iconRes = R.drawable.ic_ext_python;
            }
            else if (name.endsWith(".php")) {
                iconRes = R.drawable.ic_ext_php;
            }
            else if (name.endsWith(".html") || name.endsWith(".htm") || name.endsWith(".xhtml")) {
                iconRes = R.drawable.ic_ext_html;
            }
            else if (name.endsWith(".css") || name.endsWith(".scss") || name.endsWith(".less") || name.endsWith(".styl") || name.endsWith(".sass")) {
                iconRes = R.drawable.ic_ext_css;
            }
            else if (name.endsWith(".json")) {
                iconRes = R.drawable.ic_ext_json;
            }
            else if (name.endsWith(".xml")) {
                iconRes = R.drawable.ic_ext_xml;
            }
            else if (name.endsWith(".c") || name.endsWith(".cpp") || name.endsWith(".cc") || name.endsWith(".cxx") || name.endsWith(".h") || name.endsWith(".hpp")) {
                iconRes = R.drawable.ic_ext_cpp;
            }
            else if (name.endsWith(".sql") || name.endsWith(".db") || name.endsWith(".sqlite")) {
                iconRes = R.drawable.ic_ext_sql;
            }
            else if (name.endsWith(".txt") || name.endsWith(".md") || name.endsWith(".markdown") || name.endsWith(".log")) {
                iconRes = R.drawable.ic_ext_txt;
            }
            else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif") || name.endsWith(".svg") || name.endsWith(".webp") || name.endsWith(".ico") || name.endsWith(".bmp")) {
                iconRes = R.drawable.ic_ext_image;
            }
            else if (name.endsWith(".mp3") || name.endsWith(".wav") || name.endsWith(".ogg") || name.endsWith(".m4a") || name.endsWith(".flac") || name.endsWith(".aac")) {
                iconRes = R.drawable.ic_ext_audio;
            }
            else if (name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".avi") || name.endsWith(".webm") || name.endsWith(".mov") || name.endsWith(".3gp") || name.endsWith(".flv")) {
                iconRes = R.drawable.ic_ext_video;
            }
            else if (name.endsWith(".zip") || name.endsWith(".rar") || name.endsWith(".7z") || name.endsWith(".tar") || name.endsWith(".gz")) {
                iconRes = R.drawable.ic_ext_zip;
            }

            iconView.setImageResource(iconRes);

            String size;
            long bytes = file.length();

            // A zero length, which File.length also reports for a missing file, is handled here
            // because log10(0) is negative infinity.
            if (bytes <= 0) {
                size = "0 B";
            } else {
                final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
                // The unit index is floor(log10(bytes) / log10(1024)). For 1536 bytes that is
                // 3.186 / 3.010, which truncates to 1, so the text is 1536 / 1024 = "1.5 KB". For
                // 500 bytes the index is 0 and the text is "500.0 B".
                int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
                size = String.format(Locale.getDefault(), "%.1f %s",
                        bytes / Math.pow(1024, digitGroups), units[digitGroups]);
            }

            detailTextView.setText(size + " \u2022 " + formattedDate);

            // Only the generic file icon takes the theme tint; extension icons keep their own
            // colours. The filter is cleared in the other case so a recycled row does not carry
            // over a folder or theme tint.
            if (iconRes == R.drawable.ic_file) {
                iconView.setColorFilter(scheme.iconTint);
            } else {
                iconView.clearColorFilter();
            }
        }

        nameTextView.setTextColor(scheme.panelText);
        detailTextView.setTextColor(scheme.inputHint);
        moreBtn.setColorFilter(scheme.iconTint);

        boolean isSelected = selectedFiles.contains(file);

        // Each branch sets the checkbox, the more button and the background, so a recycled row
        // never shows stale selection state. Selected rows are highlighted only while the mode is
        // on.
        if (isSelectionMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(isSelected);
            moreBtn.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(isSelected ? scheme.matchedTextBg : Color.TRANSPARENT);
        } else {
            checkBox.setVisibility(View.GONE);
            moreBtn.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // New listeners are attached on every bind. The row and the more button share
        // FileItemClickListener and are told apart by 0 and 1.
        holder.itemView.setOnClickListener(new FileItemClickListener(this, holder, 0));

        holder.itemView.setOnLongClickListener(new AdapterLongClickListener(this, holder));

        moreBtn.setOnClickListener(new FileItemClickListener(this, holder, 1));
    }
}
