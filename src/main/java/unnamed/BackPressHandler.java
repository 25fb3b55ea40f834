/*
 * Handles the system back press for several activities and consumes it in every case. The first
 * matching step wins and returns. The file manager leaves selection mode, goes up one readable
 * directory, or jumps back to the first storage root from the recent or bookmark views, and
 * otherwise finishes. The main activity closes the start drawer, then the end drawer, then the
 * console, then the keyboard, and otherwise asks before exiting. The preview and AI screens go
 * back in their web view history, or finish when there is none.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.PreviewActivity;
import com.jalredex.vegacoder.R;
import com.jalredex.vegacoder.ai.VegaAiActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * kind 0 expects FileManagerActivity, 2 MainActivity and 3 PreviewActivity, and any other value
 * VegaAiActivity. A wrong pairing fails the cast.
 */
public final class BackPressHandler extends OnBackPressedCallback {

    public final int kind;

    /**
     * The activity this callback acts on, kept as Object and cast in handleOnBackPressed according
     * to kind.
     */
    public final Object host;

    public BackPressHandler(Context ctx, int kind) {
        // Passing true makes the callback enabled from construction, so it intercepts back presses
        // as soon as it is registered.
        super(true);
        this.kind = kind;
        this.host = ctx;
    }


    @Override
    public final void handleOnBackPressed() {
        int kind = this.kind;
        Object host = this.host;

        switch (kind) {
            case 0:
                FileManagerActivity fileManager = (FileManagerActivity) host;
                ArrayList storageRoots = fileManager.storageRoots;
                FileManagerAdapter adapter = fileManager.fileAdapter;
                // An active selection is cleared first, and that press does no navigation.
                if (adapter != null && adapter.isSelectionMode) {
                    adapter.setSelectionMode(false);
                    return;
                }
                File file;
                // Going up applies only to the normal folder view; recent and bookmark mode take
                // the branch below instead.
                if (!fileManager.recentMode && !fileManager.bookmarkMode) {
                    file = fileManager.currentDir;
                    if (file != null) {
                        String currentDirPath = file.getAbsolutePath();
                        // A storage root is not left by going up; the activity finishes instead.
                        boolean atStorageRoot = false;
                        int size = storageRoots.size();
                        for (int index = 0; index < size; ++index) {
                            String val = ((FolderEntry) storageRoots.get(index)).path;
                            // Entries whose path is one of the two mode strings are not real
                            // folders and never count as a root here.
                            if (!"BOOKMARKS_MODE".equals(val) && !"RECENT_MODE".equals(val) && currentDirPath.equals(val)) {
                                atStorageRoot = true;
                                break;
                            }
                        }

                        // Going up also stops at /, /storage and /storage/emulated; for example,
                        // from /storage/emulated the activity finishes instead of opening
                        // /storage.
                        if (!atStorageRoot && file.getParentFile() != null && !"/".equals(currentDirPath) && !"/storage".equals(currentDirPath) && !"/storage/emulated".equals(currentDirPath)) {
                            file = fileManager.currentDir.getParentFile();
                            // If the parent cannot be read, control falls through to finish.
                            if (file != null && file.canRead()) {
                                fileManager.navigateTo(file);
                                return;
                            }
                        }
                    }
                } else if (!storageRoots.isEmpty()) {
                    // The spinner is reset to its first entry so that it matches the root being
                    // opened next.
                    fileManager.storageSpinner.setSelection(0);
                    file = new File(((FolderEntry) storageRoots.get(0)).path);
                    fileManager.navigateTo(file);
                    return;
                }

                // Reached when nothing above returned: at a storage root, with no current
                // directory, with an unreadable parent, or in recent or bookmark mode with an
                // empty root list.
                fileManager.finish();
                break;
            case 2:
                MainActivity mainActivity = (MainActivity) host;
                DrawerLayout drawer = mainActivity.drawerLayout;
                if (drawer != null) {
                    // The start drawer is closed before the end drawer.
                    if (drawer.isDrawerOpen(Gravity.START)) {
                        mainActivity.drawerLayout.closeDrawer(Gravity.START);
                        return;
                    }
                }
                DrawerLayout rightDrawer = mainActivity.drawerLayout;
                if (rightDrawer != null) {
                    if (rightDrawer.isDrawerOpen(Gravity.END)) {
                        mainActivity.drawerLayout.closeDrawer(Gravity.END);
                        return;
                    }
                }
                // A visible console is hidden first; the keyboard check and the exit prompt apply
                // only when there is no visible console.
                if (mainActivity.consoleLayout != null && mainActivity.consoleLayout.getVisibility() == View.VISIBLE) {
                    mainActivity.consoleLayout.setVisibility(View.GONE);
                } else if (mainActivity.keyboardModeActive && MainActivity.isKeyboardVisible(mainActivity)) {
                    mainActivity.hideKeyboard();
                    View webView = mainActivity.editorWebView;
                    if (webView != null) {
                        webView.clearFocus();
                    }
                } else {
                    // The exit needs confirmation: the positive and negative buttons use
                    // MainDialogClickListener with modes 1 and 2, and the built dialog is handed
                    // to ThemeManager.applyDialogTheme.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("Exit VCoder?");
                    builder.setIcon(R.mipmap.ic_launcher_round);
                    builder.setMessage("Are you sure you want to exit the workspace? All open file tabs and session data are automatically preserved.");
                    builder.setPositiveButton("Exit App", new MainDialogClickListener(mainActivity, 1));
                    builder.setNegativeButton("Cancel", new MainDialogClickListener(mainActivity, 2));
                    ThemeManager.applyDialogTheme(builder.create(), mainActivity);
                }
                break;
            case 3:
                PreviewActivity previewActivity = (PreviewActivity) host;
                WebView previewWebView = previewActivity.webView;
                // The web view goes back one history entry while it can; the activity finishes
                // only when there is no history left.
                if (previewWebView != null && previewWebView.canGoBack()) {
                    previewActivity.webView.goBack();
                } else {
                    previewActivity.finish();
                }
                break;
            default:
                VegaAiActivity aiActivity = (VegaAiActivity) host;
                WebView aiWebView = aiActivity.webView;
                if (aiWebView != null && aiWebView.canGoBack()) {
                    aiActivity.webView.goBack();
                } else {
                    aiActivity.finish();
                }
        }

    }


}
