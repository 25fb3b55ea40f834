/*
 * Positive-button listener whose kind picks the action; activity and argument are untyped and cast
 * at click time to the types that branch expects, so a pair built for the other kind fails with
 * ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.PreviewActivity;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

/**
 * Positive button of two dialogs. Kind 1: FileManagerActivity's delete confirmation, which deletes
 * the listed files. Kind 3: PreviewActivity's "Enter URL to Load", which loads the typed URL and
 * keeps it first in the URL history.
 */
public final class LoadUrlListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object activity;
    public final Object argument;

    public LoadUrlListener(int kind, Object activity, Object argument) {
        this.kind = kind;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only 1 selects the delete branch; every other kind, including 3, takes the URL branch.
        switch (kind) {
            case 1: {
                FileManagerActivity fm = (FileManagerActivity) activity;
                List<File> files = (List<File>) argument;
                // Counts only deletions that deleteRecursively reports as successful, so the toast
                // may show fewer than were listed.
                int count = 0;
                for (File f : files) {
                    if (FileManagerActivity.deleteRecursively(f)) count++;
                }
                // Deleted files can no longer be pasted.
                fm.clipboardItems.removeAll(files);
                fm.updatePasteBar();
                Toast.makeText(fm, "Deleted " + count + " item(s)", Toast.LENGTH_SHORT).show();
                // Leaves selection mode after the delete, before the list is refreshed.
                fm.fileAdapter.setSelectionMode(false);
                // Relists as the Refresh button does.
                fm.refreshButton.performClick();
                return;
            }
            default: {
                PreviewActivity preview = (PreviewActivity) activity;
                String url = ((AutoCompleteTextView) argument).getText().toString().trim();
                // After trim, blank input returns without touching history or the web view.
                if (url.isEmpty()) return;
                // A bare host such as "localhost:8080" is loaded over http.
                if (!url.contains("://")) url = "http://" + url;
                // Removing before inserting at 0 keeps each URL once and moves it to the front;
                // history [a, b] with url b becomes [b, a].
                preview.urlHistory.remove(url);
                preview.urlHistory.add(0, url);
                // The whole history is rewritten as one JSON array string, replacing the stored
                // value; apply saves asynchronously.
                JSONArray history = new JSONArray();
                for (String s : preview.urlHistory) history.put(s);
                PreferenceManager.getDefaultSharedPreferences(preview).edit()
                        .putString("preview_url_history", history.toString()).apply();
                // Loads after the history is saved, so the URL is recorded whether or not the page
                // loads.
                preview.webView.loadUrl(url);
            }
        }
    }
}
