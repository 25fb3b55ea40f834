/*
 * A click listener with two modes. Mode 0, inside ExtensionManagerActivity, moves a file picker up
 * to the parent of file and dismisses the dialog in dialogs[0]. Any other mode, inside
 * PreviewActivity, opens the file manager at file after dismissing that same dialog. The cast to
 * the activity type depends on the mode, so a wrong pairing fails at click time.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.PreviewActivity;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

import java.io.File;

public final class PathClickListener implements View.OnClickListener {

    public final int mode;

    public final Context host;

    public final File file;

    public final AlertDialog[] dialogs;

    public PathClickListener(Context ctx, File file, AlertDialog[] dialogs, int mode) {
        this.mode = mode;
        this.host = ctx;
        this.file = file;
        this.dialogs = dialogs;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        AlertDialog[] option = this.dialogs;
        File dir = this.file;
        Context ctx = this.host;
        switch (mode) {
            case 0:
                ExtensionManagerActivity activity = (ExtensionManagerActivity) ctx;
                File parent = dir.getParentFile();
                // Going up needs a readable parent; at the top of the tree, or when the parent is
                // unreadable, only a short toast is shown and the dialog stays open.
                if (parent != null && parent.canRead()) {
                    AlertDialog dropdown = option[0];
                    if (dropdown != null) {
                        dropdown.dismiss();
                    }
                    activity.showFilePicker(parent);
                } else {
                    Toast.makeText(activity, "Already at root directory", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                PreviewActivity previewActivity = (PreviewActivity) ctx;
                // A null file makes the click do nothing.
                if (dir != null) {
                    AlertDialog dropdown = option[0];
                    if (dropdown != null) {
                        dropdown.dismiss();
                    }
                    previewActivity.showFileManager(dir.getAbsoluteFile());
                }
        }

    }


}
