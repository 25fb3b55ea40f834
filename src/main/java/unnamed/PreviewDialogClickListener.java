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
        int op = this.op;
        switch (op) {
            case 0: {
                if (which == 0) {
                    int NO_FLAGS = PreviewActivity.NO_FLAGS;
                    this.activity.showFileManager(null);
                }

                else this.activity.filePickerLauncher.launch(new String[]{"*/*"});
                break;
            }

            // Any other op reports no chosen file, whichever button was pressed.
            default: {
                int NO_FLAGS = PreviewActivity.NO_FLAGS;
                this.activity.onFileChosen(null);
            }
        }
    }
}
