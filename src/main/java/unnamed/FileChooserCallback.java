/*
 * Hands the URIs picked through an activity-result launcher to the pending file-chooser callback
 * on PreviewActivity. It then clears that callback so each pending request is answered once.
 */
package unnamed;

import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.jalredex.vegacoder.PreviewActivity;

import java.util.List;

public final class FileChooserCallback implements ActivityResultCallback<List<Uri>> {
    public final PreviewActivity activity;

    public FileChooserCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(List<Uri> filesSelected) {
        if (activity.fileChooserCallback != null) {
            if (filesSelected != null && !filesSelected.isEmpty()) {
                Uri[] uris = filesSelected.toArray(new Uri[0]);
                activity.fileChooserCallback.onReceiveValue(uris);
                Toast.makeText(activity, "File attached to webpage", Toast.LENGTH_SHORT).show();
            } else {
                // A null or empty selection is answered with null rather than an empty array, and
                // no toast is shown.
                activity.fileChooserCallback.onReceiveValue(null);
            }
            // With the field cleared, a later result with no new pending callback fails the first
            // check and does nothing.
            activity.fileChooserCallback = null;
        }
    }
}
