/*
 * Handles two kinds of storage permission result for the main activity, chosen by requestCode.
 * Either success path opens the file manager at the folder that was waiting for access, or at the
 * workspace folder if none was. It also clears the pending folder so a later grant does not reopen
 * it.
 */
package unnamed;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.jalredex.vegacoder.MainActivity;

import java.io.File;

public final class PermissionResultHandler implements ActivityResultCallback {
    public final int requestCode;
    public final MainActivity activity;

    public PermissionResultHandler(final MainActivity activity, final int requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(final Object value) {
        int i = this.requestCode;
        MainActivity activity = this.activity;
        switch (i) {
            case 0: {
                // Request code 0 expects value to be a Boolean grant result and unboxes it
                // directly.
                if ((Boolean) value) {
                    Toast.makeText(activity, "Storage permission granted", Toast.LENGTH_SHORT).show();
                    File folder = activity.pendingStorageFile != null ? activity.pendingStorageFile : activity.workspaceFolder;
                    activity.pendingStorageFile = null;
                    activity.showFileManager(folder);
                } else {
                    Toast.makeText(activity, "Storage permission is required to browse files", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                // Any other request code ignores value and decides by asking the activity for its
                // current storage access.
                if (activity.hasStorageAccess()) {
                    Toast.makeText(activity, "All Files Access granted", Toast.LENGTH_SHORT).show();
                    File folder = activity.pendingStorageFile != null ? activity.pendingStorageFile : activity.workspaceFolder;
                    activity.pendingStorageFile = null;
                    activity.showFileManager(folder);
                } else {
                    Toast.makeText(activity, "All Files Access permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
