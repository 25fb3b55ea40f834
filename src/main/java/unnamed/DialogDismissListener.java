/*
 * A View click listener that closes the given AlertDialog. The constructor accepts a kind, but
 * dismissing is the only behavior.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Kind 0: a button inside a dialog that closes it (the image viewer's close button).
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissListener(int kind, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
