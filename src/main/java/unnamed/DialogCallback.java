/*
 * Refreshes the file dialog after an entry was created in it. dialogs is a one-element array, so
 * the dialog can be stored after this callback is built. If it is still null, the file manager
 * opens on the workspace folder instead.
 */
package unnamed;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.R;

import java.io.File;

/**
 * Runs after a folder (kind 0) or file (kind 1) was created from the in-editor file dialog:
 * closes that dialog and opens it again on the same folder, so the listing shows the new entry.
 */
public final class DialogCallback implements Runnable {
    public final MainActivity activity;
    public final AlertDialog[] dialogs;

    public DialogCallback(MainActivity activity, AlertDialog[] dialogs, int kind) {
        this.activity = activity;
        this.dialogs = dialogs;
    }

    @Override
    public void run() {
        AlertDialog dialog = dialogs[0];
        File folder = activity.workspaceFolder;
        if (dialog != null) {
            // The dialog may show another folder than the workspace: reopen it where it was.
            folder = new File(((TextView) dialog.findViewById(R.id.tvCurrentPath)).getText().toString());
            // The old dialog is dismissed before showFileManager, so it does not stay open beneath
            // the new listing.
            dialog.dismiss();
        }
        activity.showFileManager(folder);
    }
}
