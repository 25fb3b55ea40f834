/*
 * Reacts to clicks in a file browser that MainActivity's save flow uses. Clicking a folder makes
 * it the workspace folder and saves state. It then dismisses the dialog held in dialogs[0] and
 * opens the save-as dialog again in that folder. Clicking a file only copies its name into the
 * input field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;

import java.io.File;

public final class FileSelectionListener implements FileActionListener {

    public final MainActivity activity;

    /**
     * Only slot 0 is read, and only at click time; when that slot is null, nothing is dismissed.
     */
    public final AlertDialog[] dialogs;

    public final OpenFile file;

    public final Runnable onDismiss;

    public final EditText input;

    public FileSelectionListener(MainActivity activity, AlertDialog[] dialogs, OpenFile file, Runnable onDismiss, EditText input) {
        this.activity = activity;
        this.dialogs = dialogs;
        this.file = file;
        this.onDismiss = onDismiss;
        this.input = input;
    }

    /**
     * Options clicks are ignored.
     */
    @Override
    public final void onFileOptionsClicked(File dir, View view) {
    }

    @Override
    public final void onFileClicked(File file) {
        if (file.isDirectory()) {
            File dir = file.getAbsoluteFile();
            activity.workspaceFolder = dir;
            // The new workspace folder is persisted before the dialogs change.
            activity.persistState();
            AlertDialog dropdown = dialogs[0];
            if (dropdown != null) {
                dropdown.dismiss();
            }
            activity.showSaveAsDialog(file.getAbsoluteFile(), this.file, this.onDismiss);
        } else {
            // Plain files do not close the dialog; they only fill in the file name.
            this.input.setText(file.getName());
        }
    }


}
