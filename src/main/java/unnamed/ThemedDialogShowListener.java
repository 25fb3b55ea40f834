/*
 * Applies a ColorScheme to an AlertDialog at the moment it is shown. It first themes the window's
 * decor view through ThemeManager, then gives the positive, negative and neutral buttons the
 * scheme's button text and background colours. It runs on show because AlertDialog buttons are
 * only available once the dialog is shown.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class ThemedDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final ColorScheme dialogStyle;

    public ThemedDialogShowListener(final AlertDialog dialog, final ColorScheme dialogStyle) {
        this.dialog = dialog;
        this.dialogStyle = dialogStyle;
    }

    @Override
    public void onShow(final DialogInterface di) {
        // A dialog without a window skips the view theming but still has its buttons coloured.
        final View decorView = this.dialog.getWindow() != null ? this.dialog.getWindow().getDecorView() : null;
        final ColorScheme colors = this.dialogStyle;
        if (decorView != null) {
            ThemeManager.applyThemeToView(decorView, colors);
        }

        // getButton gives null for a button the dialog lacks, e.g. a dialog with only Create and
        // Cancel leaves the neutral slot untouched.
        final Button positive = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setTextColor(colors.buttonText);
            positive.setBackgroundColor(colors.buttonBg);
        }

        Button negative = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setTextColor(colors.buttonText);
            negative.setBackgroundColor(colors.buttonBg);
        }

        Button neutral = this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (neutral != null) {
            neutral.setTextColor(colors.buttonText);
            neutral.setBackgroundColor(colors.buttonBg);
        }
    }
}
