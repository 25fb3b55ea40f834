/*
 * Receives calls from the preview page's scripts and wraps each call, with its arguments, in a
 * Runnable posted to the activity's UI thread. The methods return at once, before that work runs.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.jalredex.vegacoder.PreviewActivity;

/**
 * JavaScript interface of the preview page, registered as "VegaDownloader". The page calls it from
 * the bridge thread, so each call hands its job to the UI thread.
 */
public final class DownloaderBridge {
    public final PreviewActivity activity;

    public DownloaderBridge(PreviewActivity activity) {
        this.activity = activity;
    }

    /** Called by the tap inspector with the outerHTML of the touched element. */
    @JavascriptInterface
    public void showElementSource(String source) {
        // ModelDownloadTask kind 5 carries the element source to the UI thread.
        activity.runOnUiThread(new ModelDownloadTask(5, this, source));
    }

    /** Called by the download hook for an {@code <a download>} with a data: URL. */
    @JavascriptInterface
    public void saveDataUrlWithFileName(String dataUrl, String fileName) {
        activity.runOnUiThread(new ExportTask(this, dataUrl, fileName));
    }

    /** Called with the Base64 content of a blob: URL the page fetched itself. */
    @JavascriptInterface
    public void saveBlobFile(String base64Data, String fileName, String mimeType) {
        // Only strings and primitives cross the bridge, so binary blob content arrives as Base64
        // text with its name and MIME type.
        activity.runOnUiThread(new SaveExportTask(this, base64Data, fileName, mimeType));
    }
}
