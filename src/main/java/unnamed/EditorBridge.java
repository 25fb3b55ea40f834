/*
 * Exposes callbacks to JavaScript running in an editor WebView and relays them to the activity.
 * Methods marked @JavascriptInterface are invoked on a WebView background thread, so each one that
 * touches UI posts a task to the activity's UI thread instead of acting directly. Only
 * getClipboardText answers synchronously with a value. The open file and editor host given at
 * construction are shared with the tasks it posts.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;

@SuppressWarnings("unused")
public final class EditorBridge {

    public final MainActivity activity;
    public final OpenFile openFile;
    public final EditorWebView editorHost;

    public EditorBridge(MainActivity activity, OpenFile openFile, EditorWebView editorHost) {
        this.activity = activity;
        this.openFile = openFile;
        this.editorHost = editorHost;
    }

    @JavascriptInterface
    public void onEditorReady() {
        activity.runOnUiThread(new ExportTask(this, openFile, editorHost, 2));
    }

    @JavascriptInterface
    public void onContentChange(String content) {
        // Content is stored on every change. The modified flag and the posted UI task happen only
        // for the first change after the file was last marked unmodified, so fast typing posts one
        // task rather than one per keystroke.
        openFile.setContent(content);
        if (!openFile.isModified()) {
            openFile.setModified(true);
            activity.runOnUiThread(new ModifiedStateTask(7, this));
        }
    }

    @JavascriptInterface
    public void onSelectionChange(boolean hasSelection) {
        activity.runOnUiThread(new SelectionTask(this, hasSelection));
    }

    @JavascriptInterface
    public void onCursorMove(int line, int col) {
        activity.runOnUiThread(new ColorPickerTask(this, line, col, openFile));
    }

    @JavascriptInterface
    public void showColorPicker(String hexColor, int start, int end) {
        activity.runOnUiThread(new ColorPickerTask(this, hexColor, start, end));
    }

    @JavascriptInterface
    public void copyToClipboard(String text) {
        activity.runOnUiThread(new ModelDownloadTask(4, this, text));
    }

    @JavascriptInterface
    public String getClipboardText() {
        Context  ctx = activity;
        ClipboardManager cm = (ClipboardManager)
                ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is returned, coerced to text. A missing clipboard service, no
        // clip, no items or a null coercion each yield an empty string rather than null.
        if (cm != null && cm.hasPrimaryClip()) {
            ClipData cd = cm.getPrimaryClip();
            if (cd != null && cd.getItemCount() > 0) {
                CharSequence cs = cd.getItemAt(0).coerceToText(ctx);
                return cs != null ? cs.toString() : "";
            }
        }
        return "";
    }

    @JavascriptInterface
    public void onInteractionMode(boolean hasSelection) {
    }

    @JavascriptInterface
    public void onRequestShowKeyboard() {
        activity.runOnUiThread(new ModelDownloadTask(3, this, editorHost));
    }

    @JavascriptInterface
    public void onRequestHideKeyboard() {
        activity.runOnUiThread(new BackgroundTask(activity, 3));
    }

    @JavascriptInterface public void onScrollStarted() { }
    @JavascriptInterface public void onTapActivated()  { }
}
