/*
 * Turns WebView download requests from the preview into saved files, choosing by URL scheme. Data
 * URLs are decoded in Java and passed to saveToDownloads. Blob URLs are only readable inside the
 * page, so a script is injected that fetches the blob, reads it as base64 and hands it to
 * VegaDownloader.saveBlobFile. File URLs go to exportFile, while null URLs and other schemes are
 * ignored. Failures in the data and file branches are shown as a short toast.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.jalredex.vegacoder.PreviewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;

public final class ExportDownloadListener implements DownloadListener {
    public final PreviewActivity activity;

    public ExportDownloadListener(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first, because escaping them later would double the backslashes
        // added for quotes and line breaks; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (url != null) {
            PreviewActivity previewActivity = this.activity;
            if (url.startsWith("data:")) {
                try {
                    int indexOf = url.indexOf(",");
                    // A data URL without a comma, or with its comma at index 0, is ignored without
                    // a message.
                    if (indexOf > 0) {
                        String header = url.substring(0, indexOf);
                        String payload = url.substring(indexOf + 1);
                        // The ";base64" marker picks the decoding: "data:text/plain;base64,aGk="
                        // is base64-decoded, while "data:text/plain,a%20b" is percent-decoded and
                        // stored as the UTF-8 bytes of "a b".
                        byte[] data = header.contains(";base64") ? Base64.decode(payload, Base64.DEFAULT) : Uri.decode(payload).getBytes(StandardCharsets.UTF_8);
                        String fileName = PreviewActivity.extractFileName(contentDisposition);
                        if (fileName == null || fileName.isEmpty()) {
                            // Without a name from the Content-Disposition header, the current time
                            // in milliseconds plus an extension chosen from the MIME type forms
                            // the name.
                            fileName = "download_" + System.currentTimeMillis() + PreviewActivity.extensionForMime(mimeType);
                        }
                        previewActivity.saveToDownloads(data, fileName);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Toast.makeText(previewActivity, "Export failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (url.startsWith("blob:")) {
                String fileName = PreviewActivity.extractFileName(contentDisposition);
                if (fileName == null || fileName.isEmpty()) {
                    fileName = "export_" + System.currentTimeMillis() + PreviewActivity.extensionForMime(mimeType);
                }
                // The URL, file name and MIME type are escaped because they are spliced into
                // single-quoted script strings, and split(',')[1] drops the data URL header so
                // only the base64 payload reaches the bridge.
                String script = "fetch('" + escapeJs(url)
                        + "').then(r => r.blob()).then(b => {  var reader = new FileReader();  reader.onloadend = function() {    var base64 = reader.result.split(',')[1];    VegaDownloader.saveBlobFile(base64, '"
                        + escapeJs(fileName) + "', '" + escapeJs(mimeType)
                        + "');  };  reader.readAsDataURL(b);});";
                // The script's result is ignored, so a failed fetch or save inside the page
                // produces no toast here.
                previewActivity.webView.evaluateJavascript(script, null);
                return;
            }
            if (url.startsWith("file://")) {
                try {
                    // Errors, including a URL whose path is null, are shown as the data branch's.
                    previewActivity.exportFile(new File(Uri.parse(url).getPath()));
                } catch (Exception e) {
                    Toast.makeText(previewActivity, "Export failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
