/*
 * Builds a CloseTabListener for position with code 0 and passes it into the save path as a
 * callback. The tab therefore closes only through that callback after the save, not right away.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;

/**
 * "Save" of the unsaved-changes dialog shown when a modified tab is closed: saves the tab (asking
 * for a name and folder when it was never saved), then closes it.
 */
public final class SaveTabListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final OpenFile file;
    public final int position;

    public SaveTabListener(MainActivity activity, OpenFile file, int position) {
        this.activity = activity;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tab's content is kept current by the editor bridge, so it is written as stored.
        CloseTabListener closeTab = new CloseTabListener(activity, position, 0);
        // A null path marks a tab never written to disk. It first needs a name and folder, and the
        // dialog starts in workspaceFolder.
        if (file.getFilePath() == null) {
            activity.showSaveAsDialog(activity.workspaceFolder, file, closeTab);
        } else {
            activity.saveFile(file, closeTab);
        }
    }
}
