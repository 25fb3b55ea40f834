/*
 * Forwards dialog cancellation to the fragment's own onCancel, passing the fragment's mDialog
 * rather than the interface that fired the event.
 */
package unnamed;

import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment fragment;

    public DialogCancelListener(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogFragment fragment = this.fragment;

        // Skipped when mDialog is null.
        if (fragment.mDialog != null) {
            fragment.onCancel(fragment.mDialog);
        }
    }
}
