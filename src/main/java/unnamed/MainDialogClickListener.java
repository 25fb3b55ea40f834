/*
 * Handles a dialog button according to action. Action 0 requests broad storage access, action 1
 * saves state and closes the app's task, and any other value refocuses the editor web view and
 * shows the keyboard when keyboard mode is on.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.jalredex.vegacoder.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public MainDialogClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                // From Android 11, full storage access is granted on a settings screen rather than
                // by a runtime permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        Intent appAccessIntent =
                                new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        appAccessIntent.setData(
                                Uri.parse("package:" + mainActivity.getPackageName()));
                        mainActivity.allFilesAccessLauncher.launch(
                                appAccessIntent);
                        return;
                    } catch (Exception e) {
                        Intent allAppsAccessIntent =
                                new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        mainActivity.allFilesAccessLauncher.launch(allAppsAccessIntent);
                        return;
                    }
                }
                // Below Android 11, the runtime READ_EXTERNAL_STORAGE request is used instead.
                mainActivity.readStoragePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            case 1:
                // State is saved before finishAffinity, which finishes this activity and the ones
                // below it in the task.
                mainActivity.persistState();
                mainActivity.finishAffinity();
                return;
            default:
                View view = mainActivity.editorWebView;
                // Without keyboard mode or a web view, the button does nothing further.
                if (mainActivity.keyboardModeActive && view != null) {
                    view.requestFocus();
                    mainActivity.showSoftKeyboard();
                }
        }
    }
}
