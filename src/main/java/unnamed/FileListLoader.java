/*
 * Refreshes a file list screen. It reloads the directory into the shared entries list and filters
 * it by the search text and the hidden-files setting. It then sorts the result, hands it to the
 * list adapter, and shows or hides the empty message. It touches views, so it must run on the UI
 * thread.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class FileListLoader implements Runnable {
    public final MainActivity activity;
    public final File directory;
    public final ArrayList entries;
    public final EditText searchField;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    public FileListLoader(MainActivity activity, File directory, ArrayList entries, EditText searchField, RecyclerView recyclerView, TextView emptyView) {
        this.activity = activity;
        this.directory = directory;
        this.entries = entries;
        this.searchField = searchField;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public final void run() {
        // listFiles returns null when the path is not a readable directory; that case leaves
        // entries empty and shows the empty message.
        File[] list = directory.listFiles();
        ArrayList cache = entries;
        cache.clear();
        if (list != null) {
            Collections.addAll(cache, list);
        }

        EditText search = searchField;
        String query = (search != null ? search.getText().toString().trim() : "").toLowerCase(Locale.ROOT);
        // The placeholder text counts as no query, so every file passes the name filter.
        if (query.equalsIgnoreCase("search files and folders...") || query.equalsIgnoreCase("search files and folders")) {
            query = "";
        }

        MainActivity activity = this.activity;
        boolean showHidden = activity.prefs.getBoolean("show_hidden_files", true);
        ArrayList filtered = new ArrayList();

        for (Object obj : cache) {
            File file = (File) obj;
            // Hidden means either the file system flag or a leading dot, so ".git" is dropped when
            // the setting is off.
            if (!showHidden && (file.isHidden() || file.getName().startsWith("."))) {
                continue;
            }

            // Case-insensitive substring match: the query "src" keeps "MySrc.java".
            if (query.isEmpty() || file.getName().toLowerCase(Locale.ROOT).contains(query)) {
                filtered.add(file);
            }
        }

        filtered.sort(new FileSortComparator(2));

        RecyclerView rv = recyclerView;
        if (rv.getAdapter() != null) {
            ((FileManagerAdapter) rv.getAdapter()).setItems(filtered);
        }

        TextView emptyView = this.emptyView;
        // The empty message also shows when files exist but none of them pass the filters.
        if (list != null && !filtered.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setText("Directory is empty");
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
