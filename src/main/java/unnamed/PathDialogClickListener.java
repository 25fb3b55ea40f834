/*
 * Handles a click in a dialog about a file path, with the action chosen by which constructor built
 * the listener. The (activity, path) order copies the path to the clipboard and shows a toast. The
 * (path, activity) order opens the trimmed path in PreviewActivity, and if that throws, tries any
 * app that can view it.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.PreviewActivity;

public final class PathDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final String path;

    /**
     * Sets type 0, the clipboard copy.
     */
    public PathDialogClickListener(MainActivity activity, String path) {
        type = 0;
        this.activity = activity;
        this.path = path;
    }

    /**
     * Same argument types in the other order; sets type 1, the preview.
     */
    public PathDialogClickListener(String path, MainActivity activity) {
        type = 1;
        this.path = path;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("File Path", path);

                // Without a clipboard service nothing is copied and no toast appears.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, "File path copied to clipboard", Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                // A null or blank path does nothing.
                if (path == null || path.trim().isEmpty()) {
                    return;
                }

                try {
                    Intent previewIntent = new Intent(activity, PreviewActivity.class);
                    // Sends empty HTML with the cache directory as base path; the page to show
                    // comes from the trimmed path, set as the intent's data URI.
                    previewIntent.putExtra("extra_html_code", "");
                    previewIntent.putExtra("extra_base_path", activity.getCacheDir().getAbsolutePath());
                    previewIntent.setData(Uri.parse(path.trim()));
                    previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    activity.startActivity(previewIntent);
                } catch (Exception e) {
                    // Falls back to a generic view intent; if that also fails, the error is
                    // dropped and nothing is shown to the user.
                    try {
                        Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path.trim()));
                        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        activity.startActivity(fallbackIntent);
                    } catch (Exception ignored) {
                    }
                }
        }
    }
}
