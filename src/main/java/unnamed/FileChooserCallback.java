package unnamed;

import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.jalredex.vegacoder.PreviewActivity;

import java.util.List;

/**
 * Forwards file chooser picks to the page's pending callback exactly once.
 */
public final class FileChooserCallback implements ActivityResultCallback<List<Uri>> {
    public final Object activity;

    public FileChooserCallback(Object obj) {
        this.activity = obj;
    }

    @Override
    public void onActivityResult(List<Uri> obj) {
        PreviewActivity previewActivity = (PreviewActivity) activity;
        List<Uri> filesSelected = (List) obj;

        // With no pending callback the result is dropped.
        if (previewActivity.fileChooserCallback != null) {
            if (filesSelected != null && !filesSelected.isEmpty()) {
                Uri[] uris = filesSelected.toArray(new Uri[0]);
                previewActivity.fileChooserCallback.onReceiveValue(uris);
                Toast.makeText(previewActivity, "File attached to webpage", 0).show();
            } else {
                // An empty or null pick is sent as null, which the WebView takes as a cancelled
                // chooser.
                previewActivity.fileChooserCallback.onReceiveValue(null);
            }
            // Cleared so a later result is never delivered to the same callback twice.
            previewActivity.fileChooserCallback = null;
        }
    }
}
