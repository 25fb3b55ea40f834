/*
 * Refreshes the in-editor file browser in place. run re-reads directory into the shared files
 * list, builds a filtered and sorted copy, and passes it to the FileManagerAdapter already
 * attached. The search text, sort position and hidden-files preference are read fresh on each run.
 * The empty view then tells apart three cases: an unreadable folder, an empty folder, or filters
 * that matched nothing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Rebuilds the list for directory. It lists the files, filters by the hidden setting and the
 * search text, sorts, pushes the result to the adapter and updates the empty view.
 */
public final class FileBrowserRefresher implements Runnable {
    public final MainActivity activity;
    public final File directory;
    /**
     * A caller-owned list that run clears and refills, so any other holder of it sees the raw
     * listing after each run.
     */
    public final ArrayList files;
    public final EditText searchInput;
    public final Spinner sortSpinner;
    /**
     * FileBrowserRowMenuListener reads this view's tag as the one-slot dialog holder.
     */
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    public FileBrowserRefresher(MainActivity activity,File dir, ArrayList filesList, EditText searchInput, Spinner sortSpinner, RecyclerView recyclerView, TextView emptyText){
        this.activity = activity;
        this.directory = dir;
        this.files = filesList;
        this.searchInput = searchInput;
        this.sortSpinner = sortSpinner;
        this.recyclerView = recyclerView;
        this.emptyView = emptyText;
    }

    @Override
    public final void run() {
        File directory = this.directory;
        // listFiles returns null when the directory cannot be read. That case is reported
        // separately below from an empty folder.
        File[] listed = directory.listFiles();
        ArrayList files = this.files;
        // files is refilled on every run and always holds the full, unfiltered listing.
        files.clear();
        if (listed != null) {
            Collections.addAll(files, listed);
        }
        // Both the query and the names are lowercased with Locale.ROOT, so matching ignores case
        // the same way on every device locale.
        String query = searchInput.getText().toString().trim().toLowerCase(Locale.ROOT);
        // the search hint text counts as an empty query
        if (query.equalsIgnoreCase("search files and folders...") || query.equalsIgnoreCase("search files and folders")) {
            query = "";
        }
        // The spinner position is passed to FileBrowserSortComparator as the sort mode: 0 name,
        // 1 newest, 2 largest, 3 extension.
        int sortMode = sortSpinner.getSelectedItemPosition();
        MainActivity activity = this.activity;
        // The default is true, so hidden files are listed when no value was ever stored.
        boolean showHidden = activity.prefs.getBoolean("show_hidden_files", true);
        ArrayList filtered = new ArrayList<>();
        int size = files.size();
        int i = 0;
        while (i < size) {
            File file = (File) files.get(i);
            i++;
            // A file counts as hidden if isHidden is true or its name starts with a dot. Hidden
            // files are dropped only when show_hidden_files is false. Any other file must contain
            // the query as a substring.
            if (!showHidden && (file.isHidden() || file.getName().startsWith("."))
                    || !query.isEmpty() && !file.getName().toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            filtered.add(file);
        }
        filtered.sort(new FileBrowserSortComparator(sortMode));
        RecyclerView recyclerView = this.recyclerView;
        // With no adapter attached, nothing is displayed but the empty view is still updated. An
        // attached adapter must be a FileManagerAdapter, or the cast throws.
        if (recyclerView.getAdapter() != null) {
            ((FileManagerAdapter) recyclerView.getAdapter()).setItems(filtered);
        }
        TextView emptyView = this.emptyView;
        // For an unreadable folder without storage access, the empty view gets a click handler.
        // With access, only a generic message is shown.
        if (listed == null) {
            if (!activity.hasStorageAccess()) {
                emptyView.setText("Permission required to read this folder.\nTap here to grant storage permission.");
                emptyView.setOnClickListener(new ClickHandler(5, this, directory));
            } else {
                emptyView.setText("Directory is empty or inaccessible");
                emptyView.setOnClickListener(null);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Example: a folder holding only ".git" with hidden files off gives a non-empty files list
        // but an empty filtered list, so the text is "No matching files found".
        if (filtered.isEmpty()) {
            // This separates an empty folder from filters that removed everything. Clearing the
            // listener stops an earlier permission handler from lingering.
            emptyView.setText(files.isEmpty() ? "Directory is empty" : "No matching files found");
            emptyView.setOnClickListener(null);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
    }
}
