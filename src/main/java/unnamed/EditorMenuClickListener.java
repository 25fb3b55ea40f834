package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.R;

/**
 * One listener class serves many buttons. action picks the behavior, and any value outside 0..26
 * runs the console command.
 */
public final class EditorMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    /**
     * The preferences the settings dialog writes; action 9 removes these and no others.
     */
    static final String[] SETTINGS_KEYS = {
            "show_hidden_files", "local_web_server_enabled", "preview_desktop_viewport",
            "show_line_numbers", "word_wrap", "pin_line_numbers", "cursor_blink", "auto_save_tab",
            "Vcode_autoclosing", "Vcode_folding", "Vcode_whitespace", "Vcode_minimap", "font_size",
            "tab_width", "use_tabs", "selected_encoding", "selected_line_ending"};

    public EditorMenuClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Editor actions are sent as JavaScript and skipped while editorWebView is null. The null
        // callback means their results are ignored.
        switch (this.action) {
            case 0:
                if (((MainActivity) this.activity).editorWebView != null) {
                    MainActivity mainActivity = (MainActivity) this.activity;
                    mainActivity.editorWebView.evaluateJavascript("copySelectedText();", null);
                    // 0 is Toast.LENGTH_SHORT, here and in the other toasts.
                    Toast.makeText(mainActivity, "Copied", 0).show();
                }
                return;
            case 1:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("cutSelectedText();", null);
                }
                return;
            case 2:
                ((MainActivity) this.activity).pasteFromClipboard();
                return;
            case 3:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("deleteSelectedText();", null);
                }
                return;
            case 4:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("indentSelection();", null);
                }
                return;
            case 5:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("selectAllText();", null);
                }
                return;
            case 6:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("outdentSelection();", null);
                }
                return;
            case 7:
                MainActivity mainActivity2 = (MainActivity) this.activity;
                // Prompts for a file name. The listener built with 1 handles Create, and Cancel
                // has no listener.
                EditText editText = new EditText(mainActivity2);
                editText.setHint("e.g. Script.py, Main.cpp, styles.css");
                NewItemClickListener createListener = new NewItemClickListener(mainActivity2, editText, 1);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity2);
                dialogBuilder.setTitle("Create New File Tab");
                dialogBuilder.setIcon(R.mipmap.ic_launcher_round);
                dialogBuilder.setView(editText);
                dialogBuilder.setPositiveButton("Create", createListener);
                dialogBuilder.setNegativeButton("Cancel", null);
                // This method never calls show(); display of the dialog is left to
                // applyDialogTheme.
                ThemeManager.applyDialogTheme(dialogBuilder.create(), mainActivity2);
                return;
            case 8:
                MainActivity mainActivity3 = (MainActivity) this.activity;
                // Clears web storage and cookies for every WebView in the app, not only the
                // preview. removeAllCookies runs asynchronously with no callback, so the toast can
                // appear first. An exception is shown as a failure.
                try {
                    WebStorage.getInstance().deleteAllData();
                    CookieManager.getInstance().removeAllCookies(null);
                    Toast.makeText(mainActivity3, "Live Preview Cache, Storage & Cookies Cleared", 0).show();
                } catch (Exception e) {
                    Toast.makeText(mainActivity3, "Could not clear the cache: " + e.getMessage(), 0).show();
                }
                return;
            // commit() removes the settings keys synchronously, so the editors refresh from the
            // defaults. Bookmarks, projects, tabs and other stored state are kept. persistState
            // runs only after that.
            case 9:
                SharedPreferences.Editor editor = ((MainActivity) this.activity).prefs.edit();
                for (String key : SETTINGS_KEYS) {
                    editor.remove(key);
                }
                editor.commit();
                ((MainActivity) this.activity).refreshAllEditors();
                ((MainActivity) this.activity).persistState();
                Toast.makeText((MainActivity) this.activity, "Settings reset to defaults", 0).show();
                return;
            // Same call as action 19.
            case 10:
                ((MainActivity) this.activity).runCode();
                return;
            case 11:
                MainActivity mainActivity4 = (MainActivity) this.activity;
                // 8388611 is Gravity.START. A closed (or missing) start drawer takes the branch
                // that refreshes the storage menu before opening it.
                if (mainActivity4.drawerLayout.isDrawerOpen(8388611)) {
                    mainActivity4.drawerLayout.closeDrawer(8388611);
                } else {
                    mainActivity4.refreshStorageMenu();
                    mainActivity4.drawerLayout.openDrawer(8388611);
                }
                return;
            // Same call as action 14.
            case 12:
                MainActivity mainActivity5 = (MainActivity) this.activity;
                mainActivity5.showFileDetails(mainActivity5.getActiveFile());
                return;
            // setText replaces all console output with the banner, then the cleared note is
            // appended.
            case 13:
                ((MainActivity) this.activity).consoleOutput.setText("Vega Coder Console v1.0\nReady.\n");
                ((MainActivity) this.activity).appendConsole("Console cleared.\n");
                return;
            case 14:
                MainActivity mainActivity6 = (MainActivity) this.activity;
                mainActivity6.showFileDetails(mainActivity6.getActiveFile());
                return;
            case 15:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("triggerUndo();", null);
                }
                return;
            case 16:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("moveCursor('down');", null);
                }
                return;
            case 17:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("triggerRedo();", null);
                }
                return;
            // The doubled backslash reaches JavaScript as \t, so a tab character is inserted.
            case 18:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("insertText('\\t');", null);
                }
                return;
            case 19:
                ((MainActivity) this.activity).runCode();
                return;
            case 20:
                ((MainActivity) this.activity).pasteFromClipboard();
                return;
            case 21:
                MainActivity mainActivity7 = (MainActivity) this.activity;
                // 0 is VISIBLE and 8 is GONE. Any other state, including INVISIBLE, becomes
                // visible.
                if (mainActivity7.symbolScrollView.getVisibility() == 0) {
                    mainActivity7.symbolScrollView.setVisibility(8);
                } else {
                    mainActivity7.symbolScrollView.setVisibility(0);
                }
                return;
            // GONE hides the console and also frees its layout space.
            case 22:
                ((MainActivity) this.activity).consoleLayout.setVisibility(8);
                return;
            case 23:
                MainActivity mainActivity8 = (MainActivity) this.activity;
                // The mode is flipped before being applied. The new value is committed
                // synchronously, and the toast reports the new mode.
                mainActivity8.keyboardModeActive = !mainActivity8.keyboardModeActive;
                mainActivity8.applyKeyboardMode();
                mainActivity8.prefs.edit().putBoolean("keyboard_mode_active", mainActivity8.keyboardModeActive).commit();
                mainActivity8.persistState();
                Toast.makeText(mainActivity8, mainActivity8.keyboardModeActive ? "Edit Mode Active" : "Read-Only Mode Active", 0).show();
                return;
            case 24:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("moveCursor('left');", null);
                }
                return;
            case 25:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("moveCursor('right');", null);
                }
                return;
            case 26:
                if (((MainActivity) this.activity).editorWebView != null) {
                    ((MainActivity) this.activity).editorWebView.evaluateJavascript("moveCursor('up');", null);
                }
                return;
            default:
                ((MainActivity) this.activity).runConsoleCommand();
                return;
        }
    }
}
