package unnamed;

import android.util.Base64;
import android.widget.Toast;

import com.jalredex.vegacoder.PreviewActivity;

/**
 * Decodes base64 data and saves the bytes to Downloads, showing a toast when saving fails.
 */
public final class SaveExportTask
implements Runnable {
    public final DownloaderBridge owner;
    public final String base64Data;
    public final String fileName;
    public final String extension;

    public SaveExportTask(DownloaderBridge downloaderBridge, String base64Data, String fileName, String extension) {
        this.owner = downloaderBridge;
        this.base64Data = base64Data;
        this.fileName = fileName;
        this.extension = extension;
    }

    @Override
    public final void run() {
        String data = this.base64Data;
        String extension = this.extension;
        PreviewActivity previewActivity = this.owner.activity;
        // Touches the activity class; the value itself is not used.
        int flag = PreviewActivity.NO_FLAGS;
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which is
            // caught below.
            byte[] bytes = Base64.decode(data, 0);
            String name = this.fileName;
            if (name == null || name.isEmpty()) {
                // A null or empty name becomes "export_<millis>" plus the suffix that
                // extensionForMime gives for extension.
                name = "export_" + System.currentTimeMillis() + PreviewActivity.extensionForMime(extension);
            }
            previewActivity.saveToDownloads(bytes, name);
        }
        catch (Exception exception) {
            // Only Exception is caught. A null message shows as "Save failed: null".
            Toast.makeText(previewActivity, "Save failed: " + exception.getMessage(), 0).show();
        }
    }
}
