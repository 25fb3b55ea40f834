/*
 * Acts on one file row of the in-editor browser. The refresher it holds is used to rebuild the
 * list after a delete, and its RecyclerView tag leads to the dialog that is closed after a file is
 * opened.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.jalredex.vegacoder.MainActivity;

import java.io.File;

/**
 * The "more" popup of a row in the in-editor file dialog, by item id: 1/5 delete the folder/file
 * after a confirmation, 2/6 bookmark it, 3 open it in the editor and close the dialog, 4 open it
 * with another app, 10 make it the active AI model.
 */
public final class FileBrowserRowMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;
    public final File file;
    public final FileBrowserRefresher refresher;

    public FileBrowserRowMenuListener(MainActivity activity, File file, FileBrowserRefresher refresher) {
        this.activity = activity;
        this.file = file;
        this.refresher = refresher;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MainActivity activity = this.activity;
        File file = this.file;
        switch (item.getItemId()) {
            case 1:
            case 5: {
                // Only id 1 labels the prompt as a folder. The delete itself checks isDirectory to
                // choose its toast text.
                String kind = item.getItemId() == 1 ? "Folder" : "File";
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Delete " + kind);
                builder.setMessage("Delete \"" + file.getName() + "\"? This cannot be undone.");
                // The delete constructor fixes action 2 and passes the name to show if the delete
                // fails.
                builder.setPositiveButton("Delete", new FileBrowserDialogListener(activity, file, refresher, file.getName()));
                builder.setNegativeButton("Cancel", null);
                ThemeManager.applyDialogTheme(builder.create(), activity);
                return true;
            }
            case 2:
            case 6:
                activity.addBookmark(file);
                return true;
            case 3: {
                activity.openFile(file);
                // The tag must be an AlertDialog array, or the cast throws. An empty slot just
                // skips the dismiss.
                AlertDialog dialog = ((AlertDialog[]) refresher.recyclerView.getTag())[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
                return true;
            }
            case 4:
                activity.openWithExternalApp(file);
                return true;
            case 10: {
                // The same default preferences a tap on a model file sets.
                SharedPreferences preferences = activity.prefs;
                // Two separate edits are applied one after the other: first the absolute path,
                // then the bare file name.
                preferences.edit().putString("ai_local_model_path", file.getAbsolutePath()).apply();
                preferences.edit().putString("ai_model_id", file.getName()).apply();
                Toast.makeText(activity, "AI Model Activated in Vega Coder:\n" + file.getName(), Toast.LENGTH_LONG).show();
                return true;
            }
            default:
                // Unknown ids return false, leaving the click unhandled.
                return false;
        }
    }
}
