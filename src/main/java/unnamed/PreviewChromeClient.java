/*
 * Bridges WebView chrome events to PreviewActivity: console text goes to an ActivityLogTask run on
 * the calling thread, and file requests park the WebView callback on the activity behind a themed
 * dialog.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.PreviewActivity;

/**
 * WebChromeClient of the preview: page console messages go to the DevTools Console, and an
 * {@code <input type=file>} asks whether to pick with the in-app browser or the system picker.
 */
public final class PreviewChromeClient extends WebChromeClient {
    public final PreviewActivity activity;

    public PreviewChromeClient(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        new ActivityLogTask(activity, consoleMessage.message(), 0).run();
        // Returning true marks the message as handled, so WebView skips its default console
        // logging.
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Kept on the activity because the dialog listeners receive only the activity; a later
        // request replaces any stored callback.
        activity.fileChooserCallback = filePathCallback;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Choose File From");
        builder.setItems(new String[]{"In-app File Browser", "System File Picker"}, new PreviewDialogClickListener(activity, 0));
        builder.setNegativeButton("Cancel", new PreviewDialogClickListener(activity, 1));
        // The page waits for an answer, so the dialog is left only through a choice or Cancel.
        builder.setCancelable(false);
        ThemeManager.applyDialogTheme(builder.create(), activity);
        // Returning true tells WebView that filePathCallback will be answered later.
        return true;
    }
}
