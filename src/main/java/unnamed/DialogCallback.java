package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;

/**
 * Runs after a folder (kind 0) or file (kind 1) was created from the in-editor file dialog:
 * closes that dialog and opens it again on the workspace folder, so the listing shows the new
 * entry.
 */
public final class DialogCallback implements Runnable {
    public final MainActivity activity;
    public final AlertDialog[] dialogs;
    public final int kind;

    public DialogCallback(MainActivity activity, AlertDialog[] dialogs, int kind) {
        this.activity = activity;
        this.dialogs = dialogs;
        this.kind = kind;
    }

    @Override
    public void run() {
        AlertDialog dialog = dialogs[0];
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.showFileManager(activity.workspaceFolder);
    }
}
