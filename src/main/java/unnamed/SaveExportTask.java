/*
 * A Runnable that decodes a base64 payload and passes the bytes and a file name to the owner's
 * PreviewActivity.saveToDownloads. Any exception from decoding, naming or saving becomes a short
 * toast with its message instead of propagating.
 */
package unnamed;

import android.util.Base64;
import android.widget.Toast;

import com.jalredex.vegacoder.PreviewActivity;

public final class SaveExportTask
implements Runnable {
    public final DownloaderBridge owner;
    public final String base64Data;
    public final String fileName;
    public final String mimeType;

    public SaveExportTask(DownloaderBridge downloaderBridge, String base64Data, String fileName, String mimeType) {
        this.owner = downloaderBridge;
        this.base64Data = base64Data;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    @Override
    public final void run() {
        // The activity is read once and serves both as the saver and as the toast's context.
        PreviewActivity previewActivity = this.owner.activity;
        try {
            // Malformed input throws IllegalArgumentException, which is caught below.
            byte[] bytes = Base64.decode(this.base64Data, Base64.DEFAULT);
            String name = this.fileName;
            if (name == null || name.isEmpty()) {
                // A null or empty name becomes "export_<millis>" plus the suffix that
                // extensionForMime gives for mimeType.
                name = "export_" + System.currentTimeMillis() + PreviewActivity.extensionForMime(mimeType);
            }
            previewActivity.saveToDownloads(bytes, name);
        }
        catch (Exception exception) {
            // getMessage may be null, which appears as "null" in the toast.
            Toast.makeText(previewActivity, "Save failed: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
