/*
 * Handles dialog clicks for a preview activity, choosing the action by op. A non-zero op always
 * passes null to onFileChosen.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalredex.vegacoder.PreviewActivity;

public final class PreviewDialogClickListener implements DialogInterface.OnClickListener {
    public final int op;
    public final PreviewActivity activity;

    public PreviewDialogClickListener(PreviewActivity activity, int op) {
        this.op = op;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (op) {
            case 0: {
                // For op 0, item 0 opens the file manager, and any other item launches the picker
                // for all MIME types.
                if (which == 0) {
                    this.activity.showFileManager(null);
                }

                else this.activity.filePickerLauncher.launch(new String[]{"*/*"});
                break;
            }

            default: {
                this.activity.onFileChosen(null);
            }
        }
    }
}
