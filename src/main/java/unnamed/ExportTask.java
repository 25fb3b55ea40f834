/*
 * Carries the arguments for one deferred UI job and performs it when run, on whichever thread runs
 * the Runnable. Action 0 closes a dialog and shows a short toast. Action 2 pushes an open file's
 * text and language into an editor web view and then tells the main activity the editor is ready.
 * The export branch splits a data URL into bytes and hands them, with a file name, to the preview
 * activity to save.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;
import com.jalredex.vegacoder.PreviewActivity;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Runs one of three jobs chosen by action. The fields are untyped and cast per branch, so they must
 * match the action or run throws ClassCastException.
 */
public final class ExportTask implements Runnable {
    /**
     * Picks the branch in run; the export constructor sets it to 3.
     */
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Arguments must be in the order the branch casts them: for action 0 a dialog, the main
     * activity and a message; for action 2 the editor bridge, the open file and the editor view.
     */
    public ExportTask(Object first, Object second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The file name goes into second and the data URL into third, matching the casts in the export
     * branch.
     */
    public ExportTask(DownloaderBridge jsInterface, String dataUrl, String fileName) {
        this.action = 3;
        this.first = jsInterface;
        this.third = dataUrl;
        this.second = fileName;
    }

    @Override
    public final void run() {
        // Every action other than 0 or 2 runs the export branch.
        switch (this.action) {
            case 0:
                {
                    AlertDialog dialog = (AlertDialog) this.first;
                    Context activity = (MainActivity) this.second;
                    String message = (String) this.third;
                    // Dismiss is skipped when the dialog is already hidden; the toast is shown
                    // either way.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                {
                    EditorBridge listener = (EditorBridge) this.first;
                    OpenFile file = (OpenFile) this.second;
                    WebView editor = (EditorWebView) this.third;
                    // JSONObject.quote turns the text into a quoted, escaped string literal, so
                    // quotes or newlines in the file cannot break the script; null content becomes
                    // setEditorContent("").
                    editor.evaluateJavascript("setEditorContent("
                            + JSONObject.quote(file.getContent() != null ? file.getContent() : "") + ");", null);
                    // String.valueOf turns a null language into the text null, which is then
                    // quoted.
                    editor.evaluateJavascript("setEditorLanguage("
                            + JSONObject.quote(String.valueOf(file.getLanguage())) + ");", null);
                    MainActivity activity = listener.activity;
                    // Runs once both scripts are queued, not once they finish, since
                    // evaluateJavascript returns before the script has run.
                    activity.onEditorReady(editor);
                    return;
                }
            default:
                {
                    DownloaderBridge jsInterface = (DownloaderBridge) this.first;
                    String dataUrl = (String) this.third;
                    String fileName = (String) this.second;
                    PreviewActivity activity = jsInterface.activity;
                    try {
                        // Data URL: header before the comma, payload after it
                        int indexOf = dataUrl.indexOf(",");
                        // A comma missing (-1) or at index 0 skips saving with no toast.
                        if (indexOf > 0) {
                            String header = dataUrl.substring(0, indexOf);
                            // For data:text/plain,a%20b the header is data:text/plain and the
                            // payload a%20b, which Uri.decode turns into a b; header.substring(5)
                            // drops the data: prefix, so extensionForMime gets text/plain.
                            String payload = dataUrl.substring(indexOf + 1);
                            // Payloads without ";base64" are percent-decoded and stored as UTF-8.
                            activity.saveToDownloads(header.contains(";base64") ? Base64.decode(payload, Base64.DEFAULT)
                                    : Uri.decode(payload).getBytes(StandardCharsets.UTF_8),
                                    fileName != null && !fileName.trim().isEmpty() ? fileName.trim()
                                    : "download_" + System.currentTimeMillis() + PreviewActivity.extensionForMime(header.substring(5)));
                        }
                    } catch (Exception ex) {
                        // Base64 decode errors, a header shorter than five characters and
                        // exceptions from saveToDownloads all end here and show the exception
                        // message.
                        Toast.makeText(activity, "Export failed: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
        }
    }
}
