/*
 * Handles one popup menu item for a file. It first dismisses the dialog held in slot 0 of dialogs,
 * then hands the file to the MainActivity reached through host.secondary.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;

import java.io.File;

/**
 * Menu action that opens the file: directories in the file manager, anything else through
 * openFile.
 */
public final class ProjectFolderOpenListener implements MenuItem.OnMenuItemClickListener {
    public final ThemeManager host;
    public final AlertDialog[] dialogs;
    public final File file;

    public ProjectFolderOpenListener(ThemeManager themeManager, AlertDialog[] dialogHolder, File file) {
        this.host = themeManager;
        this.dialogs = dialogHolder;
        this.file = file;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Slot 0 may be empty, and a null dialog is simply skipped. The dialog is dismissed before
        // the file manager or editor opens.
        AlertDialog dialog = dialogs[0];
        if (dialog != null) {
            dialog.dismiss();
        }

        File targetFile = file;
        // host.secondary must be a MainActivity, otherwise the cast throws ClassCastException.
        if (targetFile.isDirectory()) {
            ((MainActivity) host.secondary).showFileManager(targetFile);
        } else {
            ((MainActivity) host.secondary).openFile(targetFile);
        }

        // Returning true marks the menu click as handled.
        return true;
    }
}
