/*
 * Click listener that forwards the stored file and refresh callback to one of two MainActivity
 * file-browser handlers, chosen by the mode fixed at construction.
 */
package unnamed;

import android.view.View;

import com.jalredex.vegacoder.MainActivity;

import java.io.File;

/** @noinspection NewClassNamingConvention*/
public final class FileActionClickListener implements View.OnClickListener {
    /** @noinspection FieldCanBeLocal*/
    public final int mode;
    public final MainActivity activity;
    public final File file;
    public final FileBrowserRefresher callback;

    public FileActionClickListener(MainActivity activity, File currentDir, FileBrowserRefresher refreshCallback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.file = currentDir;
        this.callback = refreshCallback;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 picks the primary action; any other value, not just 1, falls to the secondary
        // action.
        switch (mode) {
            case 0:
                this.activity.onFileBrowserPrimaryAction(this.file, this.callback);
                break;
            default:
                this.activity.onFileBrowserSecondaryAction(this.file, this.callback);
                break;
        }
    }
}
