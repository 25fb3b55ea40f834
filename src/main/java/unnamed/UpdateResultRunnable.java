/*
 * Holds the outcome of an update check. When run, it builds an AlertDialog from that outcome with
 * the activity as context, then hands the created dialog to ThemeManager.applyDialogTheme. All
 * fields are final and set once in the constructor.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.R;

/**
 * Posted to the main thread after a successful update check. Only when an update is available
 * does it show a dialog; its Update button opens updateUrl in a browser.
 */
public final class UpdateResultRunnable implements Runnable {
    public final boolean updateAvailable;
    public final String versionName;
    public final String releaseNotes;
    public final String updateUrl;
    public final MainActivity activity;
    public final String title;
    public final PackageInfo installed;

    public UpdateResultRunnable(boolean updateAvailable, String versionName, String releaseNotes, String updateUrl, MainActivity activity, String title, PackageInfo installed) {
        this.updateAvailable = updateAvailable;
        this.versionName = versionName;
        this.releaseNotes = releaseNotes;
        this.updateUrl = updateUrl;
        this.activity = activity;
        this.title = title;
        this.installed = installed;
    }

    @Override
    public void run() {
        // With no update there is no dialog at all, so the other fields are only read past this
        // point.
        if (!updateAvailable) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setIcon(R.mipmap.ic_launcher_round);
        // Example: installed 1.0, latest 2.0 and notes Faster give Installed: v1.0, Latest: v2.0,
        // a blank line, then Faster.
        builder.setMessage("Installed: v" + installed.versionName + "\nLatest: v" + versionName + "\n\n" + releaseNotes);
        // Without a URL there is nothing to open, so only Later is offered.
        if (!updateUrl.isEmpty()) {
            // The URL is parsed only when the button is clicked, and the Intent goes to whatever
            // app handles ACTION_VIEW for it.
            builder.setPositiveButton("Update", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))));
        }
        builder.setNegativeButton("Later", null);
        ThemeManager.applyDialogTheme(builder.create(), activity);
    }
}
