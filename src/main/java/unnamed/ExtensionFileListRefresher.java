/*
 * Builds a fresh list of extension JSON files and folders each time it runs, then swaps in a new
 * adapter instead of updating the current one. run reads the folder, drops hidden and non-JSON
 * entries, keeps names that contain the search text, and sorts with FileSortComparator mode 0. The
 * result goes to a new FileManagerAdapter, whose row handler gets the activity and the shared
 * dialog holder. A null list or empty view is skipped, so the runnable works even when either view
 * is absent.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Rebuilds the extension file list for folder, filtered by the search text, and installs a new
 * adapter each run.
 */
public final class ExtensionFileListRefresher implements Runnable {
    public final ExtensionManagerActivity activity;
    public final File folder;
    public final EditText searchInput;
    /**
     * Dialog holder array passed unchanged to each new row handler, so the array, not its current
     * element, is what gets shared.
     */
    public final AlertDialog[] holders;
    public final RecyclerView list;
    public final TextView emptyView;

    public ExtensionFileListRefresher(ExtensionManagerActivity extensionManagerActivity, File file, EditText editText, AlertDialog[] dialogHolder, RecyclerView recyclerView, TextView textView) {
        this.activity = extensionManagerActivity;
        this.folder = file;
        this.searchInput = editText;
        this.holders = dialogHolder;
        this.list = recyclerView;
        this.emptyView = textView;
    }

    @Override
    public final void run() {
        ExtensionManagerActivity extensionManagerActivity = this.activity;
        // listFiles returns null for a missing or unreadable folder. That is treated as empty, so
        // the empty message appears.
        File[] children = this.folder.listFiles();
        ArrayList<File> all = new ArrayList<>();
        if (children != null) {
            Collections.addAll(all, children);
        }
        EditText editText = this.searchInput;
        // Locale.ROOT lowercasing keeps the case-insensitive match independent of the device
        // locale. A null search field means no filter.
        String query = (editText != null ? editText.getText().toString().trim() : "").toLowerCase(Locale.ROOT);
        ArrayList shown = new ArrayList();
        for (File file : all) {
            // Hidden and dot-prefixed entries are skipped. Directories are kept regardless of
            // extension, and files only if their name ends in ".json" in any case.
            if (!file.isHidden() && !file.getName().startsWith(".") && (file.isDirectory() || file.getName().toLowerCase(Locale.ROOT).endsWith(".json"))) {
                // The match is a substring of the lowercased name, so the query "ark" keeps
                // "Dark.json". Folders are matched by name as well.
                if (query.isEmpty() || file.getName().toLowerCase(Locale.ROOT).contains(query)) {
                    shown.add(file);
                }
            }
        }
        shown.sort(new FileSortComparator(0));
        FileManagerAdapter fileManagerAdapter = new FileManagerAdapter(shown, new ThemeManager(extensionManagerActivity, this.holders, 10));
        RecyclerView recyclerView = this.list;
        // Without a list there is nothing to show, but the empty view below is still updated.
        if (recyclerView != null) {
            recyclerView.setAdapter(fileManagerAdapter);
        }
        TextView textView = this.emptyView;
        if (textView != null) {
            // The text is set only in the empty case. When items exist, the view is hidden and
            // keeps whatever text it had.
            if (shown.isEmpty()) {
                textView.setText("No .json extension files found in this folder");
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
