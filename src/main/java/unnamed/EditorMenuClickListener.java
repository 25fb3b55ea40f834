/*
 * Routes clicks from editor toolbar and menu views to editor actions, with one listener instance
 * per action code fixed at construction. Most codes forward a JavaScript call to the activity's
 * editor WebView and do nothing when that view is null. Others call MainActivity methods, toggle
 * panels, open a create-file dialog, clear WebView storage or reset stored settings. Some codes
 * share an effect: 2 and 20 paste, 10 and 19 run code, and 12 and 14 show file details. Any code
 * outside 0 to 26 runs the console command.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.R;

public final class EditorMenuClickListener implements View.OnClickListener {
    /**
     * Each branch reads the activity's views and preferences at click time, which is why the
     * WebView is null-checked on every click rather than once.
     */
    public final MainActivity activity;
    /**
     * Selects the onClick branch and cannot change later, so each clickable view that needs a
     * different action needs its own instance.
     */
    public final int action;

    /**
     * The preferences the settings dialog writes; action 9 removes these and no others.
     */
    static final String[] SETTINGS_KEYS = {
            "show_hidden_files", "local_web_server_enabled", "preview_desktop_viewport",
            "show_line_numbers", "word_wrap", "pin_line_numbers", "cursor_blink", "auto_save_tab",
            "Vcode_autoclosing", "Vcode_folding", "Vcode_whitespace", "Vcode_minimap", "font_size",
            "tab_width", "use_tabs", "selected_encoding", "selected_line_ending"};

    public EditorMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                if (activity.editorWebView != null) {
                    // evaluateJavascript runs asynchronously and is given a null callback, so
                    // nothing here learns whether the call succeeded. These cases rely on the
                    // editor page defining each named function.
                    activity.editorWebView.evaluateJavascript("copySelectedText();", null);
                    // The toast appears whenever the WebView exists, whether or not any text was
                    // selected.
                    Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("cutSelectedText();", null);
                }
                return;
            case 2:
                activity.pasteFromClipboard();
                return;
            case 3:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("deleteSelectedText();", null);
                }
                return;
            case 4:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("indentSelection();", null);
                }
                return;
            case 5:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("selectAllText();", null);
                }
                return;
            case 6:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("outdentSelection();", null);
                }
                return;
            case 7:
                // The EditText is handed to NewItemClickListener with mode 1, which receives the
                // Create button's click; Cancel only dismisses the dialog.
                EditText editText = new EditText(activity);
                editText.setHint("e.g. Script.py, Main.cpp, styles.css");
                NewItemClickListener createListener = new NewItemClickListener(activity, editText, 1);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Create New File Tab");
                dialogBuilder.setIcon(R.mipmap.ic_launcher_round);
                dialogBuilder.setView(editText);
                dialogBuilder.setPositiveButton("Create", createListener);
                dialogBuilder.setNegativeButton("Cancel", null);
                // create() builds the dialog without showing it, and the result is passed with the
                // activity to ThemeManager.applyDialogTheme.
                ThemeManager.applyDialogTheme(dialogBuilder.create(), activity);
                return;
            case 8:
                // Clears web storage and cookies for every WebView in the app, not only the
                // preview. removeAllCookies runs asynchronously with no callback, so the toast can
                // appear first. An exception is shown as a failure.
                try {
                    WebStorage.getInstance().deleteAllData();
                    CookieManager.getInstance().removeAllCookies(null);
                    Toast.makeText(activity, "Live Preview Cache, Storage & Cookies Cleared", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity, "Could not clear the cache: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            // commit() removes the settings keys synchronously, so the editors refresh from the
            // defaults. Bookmarks, projects, tabs and other stored state are kept. persistState
            // runs only after that.
            case 9:
                SharedPreferences.Editor editor = activity.prefs.edit();
                // Only keys listed in SETTINGS_KEYS are reset. A new setting written by the
                // settings dialog must also be added to that array, or a reset will leave it in
                // place.
                for (String key : SETTINGS_KEYS) {
                    editor.remove(key);
                }
                editor.commit();
                activity.refreshAllEditors();
                activity.persistState();
                Toast.makeText(activity, "Settings reset to defaults", Toast.LENGTH_SHORT).show();
                return;
            case 10:
                activity.runCode();
                return;
            case 11:
                // A closed (or missing) start drawer takes the branch that refreshes the storage
                // menu before opening it.
                if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                    activity.drawerLayout.closeDrawer(Gravity.START);
                } else {
                    activity.refreshStorageMenu();
                    activity.drawerLayout.openDrawer(Gravity.START);
                }
                return;
            case 12:
                activity.showFileDetails(activity.getActiveFile());
                return;
            case 13:
                // setText replaces the whole console with the banner first, and then appendConsole
                // adds the cleared notice, so the console ends with both lines.
                activity.consoleOutput.setText("Vega Coder Console v1.0\nReady.\n");
                activity.appendConsole("Console cleared.\n");
                return;
            case 14:
                activity.showFileDetails(activity.getActiveFile());
                return;
            case 15:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("triggerUndo();", null);
                }
                return;
            case 16:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("moveCursor('down');", null);
                }
                return;
            case 17:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("triggerRedo();", null);
                }
                return;
            case 18:
                if (activity.editorWebView != null) {
                    // The Java literal '\\t' reaches the script as backslash-t, which the
                    // JavaScript string literal turns into a real tab character.
                    activity.editorWebView.evaluateJavascript("insertText('\\t');", null);
                }
                return;
            case 19:
                activity.runCode();
                return;
            case 20:
                activity.pasteFromClipboard();
                return;
            case 21:
                // Any other state, including INVISIBLE, becomes visible.
                if (activity.symbolScrollView.getVisibility() == View.VISIBLE) {
                    activity.symbolScrollView.setVisibility(View.GONE);
                } else {
                    activity.symbolScrollView.setVisibility(View.VISIBLE);
                }
                return;
            case 22:
                // This branch only hides the console; no case in this listener makes it visible
                // again.
                activity.consoleLayout.setVisibility(View.GONE);
                return;
            case 23:
                // The steps run in order: flip the flag, apply it to the UI, commit it under
                // keyboard_mode_active, then persistState. The toast reads the new value, so true
                // reports Edit Mode.
                activity.keyboardModeActive = !activity.keyboardModeActive;
                activity.applyKeyboardMode();
                activity.prefs.edit().putBoolean("keyboard_mode_active", activity.keyboardModeActive).commit();
                activity.persistState();
                Toast.makeText(activity, activity.keyboardModeActive ? "Edit Mode Active" : "Read-Only Mode Active", Toast.LENGTH_SHORT).show();
                return;
            case 24:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("moveCursor('left');", null);
                }
                return;
            case 25:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("moveCursor('right');", null);
                }
                return;
            case 26:
                if (activity.editorWebView != null) {
                    activity.editorWebView.evaluateJavascript("moveCursor('up');", null);
                }
                return;
            default:
                // Catch-all for every other action code, negatives included, so an unlisted code
                // runs the console command.
                activity.runConsoleCommand();
                return;
        }
    }
}
