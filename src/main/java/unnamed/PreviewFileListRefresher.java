/*
 * Each constructor fills only its own job's fields and leaves the rest null, so run reads only the
 * fields of the branch it takes. The announcement job registers this same object as the dialog's
 * positive listener, so onClick later reads the actionUrl given at construction. The list job
 * rebuilds everything on each run: it reads the folder again, filters the entries, sorts them and
 * installs a new adapter.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Two UI jobs. Kind 1 shows an announcement in MainActivity, whose button opens its link. Kind 0
 * rebuilds the list of PreviewActivity's file picker for folder, filtered by the search text.
 */
public final class PreviewFileListRefresher implements Runnable, DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity mainActivity;
    public final String title;
    public final String message;
    public final String actionUrl;
    public final String buttonText;
    public final PreviewActivity previewActivity;
    public final File folder;
    public final EditText searchInput;
    /**
     * The dialog slot, handed on with previewActivity to the ThemeManager that the adapter's rows
     * receive.
     */
    public final AlertDialog[] holders;
    public final RecyclerView list;
    public final TextView emptyView;

    public PreviewFileListRefresher(MainActivity activity, String title, String message, String actionUrl, String buttonText, int kind) {
        this.kind = kind;
        this.mainActivity = activity;
        this.title = title;
        this.message = message;
        this.actionUrl = actionUrl;
        this.buttonText = buttonText;
        this.previewActivity = null;
        this.folder = null;
        this.searchInput = null;
        this.holders = null;
        this.list = null;
        this.emptyView = null;
    }

    public PreviewFileListRefresher(PreviewActivity activity, File folder, EditText searchInput, AlertDialog[] holders, RecyclerView list, TextView emptyView) {
        // This constructor always sets kind 0, the file-list job.
        this.kind = 0;
        this.mainActivity = null;
        this.title = null;
        this.message = null;
        this.actionUrl = null;
        this.buttonText = null;
        this.previewActivity = activity;
        this.folder = folder;
        this.searchInput = searchInput;
        this.holders = holders;
        this.list = list;
        this.emptyView = emptyView;
    }

    @Override
    public void run() {
        if (kind == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(buttonText, this);
            // Close has no listener, so pressing it only dismisses the dialog.
            builder.setNegativeButton("Close", null);
            ThemeManager.applyDialogTheme(builder.create(), mainActivity);
            return;
        }
        // listFiles returns null when folder is not a readable directory. The null check then
        // leaves the list empty, and the empty text appears.
        File[] children = folder.listFiles();
        ArrayList<File> all = new ArrayList<>();
        if (children != null) {
            Collections.addAll(all, children);
        }
        // The query and the names are both lower-cased with Locale.ROOT, so matching ignores case
        // and does not depend on the device language. Example: " Main " becomes "main" and matches
        // "MainActivity.java". An empty query keeps every visible entry.
        String query = searchInput.getText().toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<File> shown = new ArrayList<>();
        for (File file : all) {
            // An entry is skipped when the file system marks it hidden or its name starts with a
            // dot, even if it matches the query.
            if (!file.isHidden() && !file.getName().startsWith(".")
                    && (query.isEmpty() || file.getName().toLowerCase(Locale.ROOT).contains(query))) {
                shown.add(file);
            }
        }
        // Kind 3 of both classes is the preview picker's: directories first, then by name.
        shown.sort(new FileSortComparator(3));
        // A fresh adapter is built on every run, so the list always shows the current folder
        // contents for the current query.
        FileManagerAdapter adapter = new FileManagerAdapter(shown, new ThemeManager(3, holders, previewActivity));
        list.setAdapter(adapter);
        // The same "empty" text also appears when the folder has entries but none of them match
        // the query.
        if (shown.isEmpty()) {
            emptyView.setText("This folder is empty");
            emptyView.setVisibility(TextView.VISIBLE);
        } else {
            emptyView.setVisibility(TextView.GONE);
        }
    }

    /** The announcement's button: opens its link, if it has one, in another app. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null or empty link, the button only closes the dialog.
        if (actionUrl != null && !actionUrl.isEmpty()) {
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl)));
        }
    }
}
