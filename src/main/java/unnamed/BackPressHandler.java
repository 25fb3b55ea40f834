package unnamed;

import android.content.Context;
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

    public final Object host;

    public BackPressHandler(Context ctx, int kind) {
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
                FileManagerActivity _this = (FileManagerActivity) host;
                ArrayList storageRoots = _this.storageRoots;
                FileManagerAdapter adapter = _this.fileAdapter;
                // Selection mode takes priority, so the first back press only leaves selection.
                if (adapter != null && adapter.isSelectionMode) {
                    adapter.setSelectionMode(false);
                    return;
                }
                File file;
                // Recent and bookmark views jump to the first storage root instead of going up.
                // With no roots the activity finishes.
                if (!_this.recentMode && !_this.bookmarkMode) {
                    file = _this.currentDir;
                    if (file != null) {
                        String currentDirPath = file.getAbsolutePath();
                        // A storage root is not left by going up; the activity finishes instead.
                        boolean atStorageRoot = false;
                        int size = storageRoots.size();
                        for (int index = 0; index < size; ++index) {
                            String val = ((FolderEntry) storageRoots.get(index)).path;
                            // The BOOKMARKS_MODE and RECENT_MODE entries are not real paths and
                            // never count as a root.
                            if (!"BOOKMARKS_MODE".equals(val) && !"RECENT_MODE".equals(val) && currentDirPath.equals(val)) {
                                atStorageRoot = true;
                                break;
                            }
                        }

                        // Going up also stops at "/", "/storage" and "/storage/emulated", at a
                        // missing parent, and at an unreadable parent. All of these fall through
                        // to finish().
                        if (!atStorageRoot && file.getParentFile() != null && !"/".equals(currentDirPath) && !"/storage".equals(currentDirPath) && !"/storage/emulated".equals(currentDirPath)) {
                            file = _this.currentDir.getParentFile();
                            if (file != null && file.canRead()) {
                                _this.navigateTo(file);
                                return;
                            }
                        }
                    }
                } else if (!storageRoots.isEmpty()) {
                    _this.storageSpinner.setSelection(0);
                    file = new File(((FolderEntry) storageRoots.get(0)).path);
                    _this.navigateTo(file);
                    return;
                }

                _this.finish();
                break;
            case 2:
                MainActivity _this2 = (MainActivity) host;
                DrawerLayout drawer = _this2.drawerLayout;
                if (drawer != null) {
                    // 8388611 is Gravity.START and 8388613 is Gravity.END, so the start drawer is
                    // closed before the end drawer.
                    if (drawer.isDrawerOpen(8388611)) {
                        _this2.drawerLayout.closeDrawer(8388611);
                        return;
                    }
                }
                DrawerLayout rightDrawer = _this2.drawerLayout;
                if (rightDrawer != null) {
                    if (rightDrawer.isDrawerOpen(8388613)) {
                        _this2.drawerLayout.closeDrawer(8388613);
                        return;
                    }
                }
                // Each press handles only one layer, in this order: drawers, then the console,
                // then the keyboard, then the exit prompt.
                if (_this2.consoleLayout != null && _this2.consoleLayout.getVisibility() == View.VISIBLE) {
                    _this2.consoleLayout.setVisibility(View.GONE);
                } else if (_this2.keyboardModeActive && MainActivity.isKeyboardVisible(_this2)) {
                    // The editor view also loses focus when the keyboard is hidden.
                    _this2.hideKeyboard();
                    View webView = _this2.editorWebView;
                    if (webView != null) {
                        webView.clearFocus();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_this2);
                    builder.setTitle("Exit VCoder?");
                    builder.setIcon(R.mipmap.ic_launcher_round);
                    builder.setMessage("Are you sure you want to exit the workspace? All open file tabs and session data are automatically preserved.");
                    // The activity is only left through this dialog's positive button; this
                    // handler never finishes MainActivity itself.
                    builder.setPositiveButton("Exit App", new MainDialogClickListener(_this2, 1));
                    builder.setNegativeButton("Cancel", new MainDialogClickListener(_this2, 2));
                    ThemeManager.applyDialogTheme(builder.create(), _this2);
                }
                break;
            case 3:
                PreviewActivity _this3 = (PreviewActivity) host;
                WebView _webView = _this3.webView;
                // Web history is consumed page by page before the activity finishes.
                if (_webView != null && _webView.canGoBack()) {
                    _this3.webView.goBack();
                } else {
                    _this3.finish();
                }
                break;
            default:
                VegaAiActivity _this4 = (VegaAiActivity) host;
                WebView aiWebView = _this4.webView;
                // Works the same as the PreviewActivity case: go back in web history first, then
                // finish.
                if (aiWebView != null && aiWebView.canGoBack()) {
                    _this4.webView.goBack();
                } else {
                    _this4.finish();
                }
        }

    }


}
