/*
 * Handles a menu click according to action. Action 0 opens the file manager at an optional path,
 * or first requests storage permission, and then closes the drawer. Any other action deletes a
 * folder and reports the result in a toast. Every click returns true.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.MainActivity;

import java.io.File;

/**
 * General purpose delegating menu click listener
 */
public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public final int action;
    public final Object host;
    public final Object data;

    public MenuItemClickHandler(int type, Object host, Object data) {
        action = type;
        this.host = host;
        this.data = data;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (action) {
            case 0: {
                MainActivity mainActivity = (MainActivity) host;
                String path = (String) data;
                // Without storage access, the path goes to the permission request as a File, or as
                // null when no path was given.
                if (!mainActivity.hasStorageAccess()) {
                    mainActivity.requestStoragePermission(false, path != null ? new File(path) : null);
                } else {
                    Intent fileIntent = new Intent(mainActivity, FileManagerActivity.class);
                    // The extra is only added for a non-null path; otherwise the file manager
                    // starts without INITIAL_PATH.
                    if (path != null) {
                        fileIntent.putExtra("INITIAL_PATH", path);
                    }
                    mainActivity.startActivity(fileIntent);
                }

                // Runs in both branches, so the drawer closes even while permission is being
                // requested.
                mainActivity.drawerLayout.closeDrawers();
                return true;
            }
            default: {
                ThemeManager themeManager = (ThemeManager) host;
                File folder = (File) data;
                // The host's secondary field must hold a MainActivity for the toasts and the
                // refresh.
                MainActivity mainActivity = (MainActivity) themeManager.secondary;
                // A folder goes with its files. If the delete fails, the manager is not refreshed.
                // The click still counts as handled.
                if (FileManagerActivity.deleteRecursively(folder)) {
                    Toast.makeText(mainActivity, "Deleted: " + folder.getName(), Toast.LENGTH_SHORT).show();
                    mainActivity.showProjectManager();
                } else {
                    Toast.makeText(mainActivity, "Could not delete: " + folder.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        return true;
    }
}
