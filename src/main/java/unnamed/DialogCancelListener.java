package unnamed;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final androidx.fragment.app.g fragment;

    public DialogCancelListener(androidx.fragment.app.g fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        androidx.fragment.app.g fragment = this.fragment;

        // Cancel is forwarded only while the fragment still holds a dialog; with mDialog null,
        // nothing is called.
        if (fragment.mDialog != null) {
            fragment.onCancel(fragment.mDialog);
        }
    }
}
