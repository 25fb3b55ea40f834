/*
 * Robolectric tests that drive MainActivity's drawers, settings dialog, console, editing bars,
 * colour picker and back handling through its own views. Each test checks what an action leaves
 * behind: the last script sent to the editor WebView, the next activity started, stored
 * preferences or a toast. Every test starts from the default shared preferences with the update
 * and notification addresses overridden. The activity is then built with start, which can hand it
 * a file to open. The helpers idle the main looper after each action, because the activity posts
 * its work. Shadows keep only the latest script and a queue of started intents, so assertions read
 * them right after each step.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.ai.VegaAiActivity;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import unnamed.EditorBridge;

/**
 * Issue 4, points 6-11: the drawers' items, the settings dialog, the console, the editing bars,
 * the colour picker and back, driven through the editor screen's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * A separate temporary folder for each test, so the file names used by newFile never clash
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Robolectric records activity starts from any context on the application shadow, which is
     * where nextStarted reads them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same store the activity reads, so tests can seed settings before start and check what
     * the activity wrote.
     */
    private SharedPreferences prefs;

    @Before
    public void pointBackgroundChecksAtAClosedLocalPort() {
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes at once, so both addresses are already stored when the activity starts.
        prefs.edit().putString("update_check_url", "http://127.0.0.1:9/u.json")
                .putString("notifications_url", "http://127.0.0.1:9/n.json").commit();
    }

    private MainActivity start(File file) {
        // Environment.isExternalStorageManager() reads the first external volume, which the host lacks.
        ShadowEnvironment.addExternalDir("sdcard");
        Intent intent = new Intent(app, MainActivity.class);
        if (file != null) intent.putExtra("OPEN_FILE_PATH", file.getAbsolutePath());
        // setup takes the activity to resumed; the idle that follows flushes work it posted while
        // starting.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private File file(String name, String text) throws Exception {
        // newFile refuses a name that already exists, so each name is used once per test.
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static void navigate(MainActivity a, int id) {
        Menu left = a.leftNavigationView.getMenu();
        // The left drawer's menu is searched first; any id not found there is run on the right
        // drawer's menu.
        Menu menu = left.findItem(id) != null ? left : ((NavigationView) a.findViewById(R.id.rightNavigationView)).getMenu();
        menu.performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses back and lets a drawer's slide finish. */
    private static void back(MainActivity a) {
        // Goes through the back dispatcher, so the activity's own back callback decides what
        // closes.
        a.getOnBackPressedDispatcher().onBackPressed();
        settle(a);
    }

    private static void settle(MainActivity a) {
        // Advancing the clock by a second lets the drawer animation frames run; computeScroll then
        // finishes the drawer's settle, and the last idle runs the callbacks that settle posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        a.drawerLayout.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    private static String js(MainActivity a) {
        // Only the most recent script is kept, so a chained action is checked by its final call.
        return shadowOf(a.editorWebView).getLastEvaluatedJavascript();
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so a loop can check starts one after another;
        // null means nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static CharSequence title(AlertDialog d) {
        // Throws if the dialog has no AppCompat title view, so it is used only on titled dialogs.
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText();
    }

    // ---- 6. Navigation drawers ----

    @Test
    public void drawerItemsStartTheirScreensAndShareTheCode() throws Exception {
        MainActivity a = start(file("a.js", "let x = 1;"));
        // Each row holds a drawer item id, the screen it must start, and the boolean extra that
        // must be true, or null for none.
        Object[][] screens = {{R.id.action_recent, FileManagerActivity.class, "SHOW_RECENT"},
                {R.id.action_bookmarks, FileManagerActivity.class, "SHOW_BOOKMARKS"},
                {R.id.action_extensions, ExtensionManagerActivity.class, null},
                {R.id.action_ai_agent, VegaAiActivity.class, null}, {R.id.action_about, AboutActivity.class, null},
                {R.id.action_help, HelpActivity.class, null}, {R.id.action_support, SupportActivity.class, null}};
        for (Object[] s : screens) {
            navigate(a, (Integer) s[0]);
            Intent started = nextStarted();
            assertEquals(((Class<?>) s[1]).getName(), started.getComponent().getClassName());
            if (s[2] != null) assertTrue(started.getBooleanExtra((String) s[2], false));
        }
        navigate(a, R.id.action_share);
        // Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the open file's
        // text.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("let x = 1;", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuButtonOpensTheLeftDrawerWithProjectsAndStorageEntries() {
        MainActivity a = start(null);
        ViewGroup toolbar = a.findViewById(R.id.mainToolbar);
        // The toolbar's navigation icon is one of its ImageButton children, so clicking each of
        // them opens the start drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(a);
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        MenuItem internal = null;
        Menu menu = a.leftNavigationView.getMenu();
        // Exactly one Internal Storage entry is expected; it is picked through MenuBuilder so that
        // the drawer's selection listener runs.
        for (int i = 0; i < menu.size(); i++) {
            if ("Internal Storage".equals(menu.getItem(i).getTitle().toString())) {
                assertNull(internal);
                internal = menu.getItem(i);
            }
        }
        ((MenuBuilder) menu).performItemAction(internal, 0);
        settle(a);
        Intent started = nextStarted();
        assertEquals(FileManagerActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getStringExtra("INITIAL_PATH"));
        // Choosing a storage entry also closes the drawer.
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        navigate(a, R.id.action_new_project);
        assertEquals("Projects", title(latestDialog()));
    }

    @Test
    public void storageItemsAskForAccessFirst() {
        // The app-op mode is set to errored for this uid before start, so the bookmarks item
        // starts nothing and shows a prompt instead; its positive button opens the all-files
        // access settings screen.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(92, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity a = start(null);
        navigate(a, R.id.action_bookmarks);
        assertNull(nextStarted());
        AlertDialog d = latestDialog();
        assertEquals("Storage Access", title(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, nextStarted().getAction());
    }

    @Test
    public void drawerToolsPrettifyLintAndClearTheOpenFile() throws Exception {
        File f = file("Main.java", "class Main { }\n");
        MainActivity a = start(f);
        navigate(a, R.id.action_prettify);
        assertEquals("formatDocument();", js(a));
        // The linter shows the console and prints a header naming the file. The expected line is
        // taken from themeManager.lintCode on the same text, so the test does not hard-code lint
        // rules.
        navigate(a, R.id.action_run_linter);
        assertEquals(View.VISIBLE, a.consoleLayout.getVisibility());
        String lint = a.consoleOutput.getText().toString();
        assertTrue(lint.contains("Lint: Main.java\n" + a.themeManager.lintCode("class Main { }\n", "Java").get(0) + "\n"));
        // Clearing empties both the page and the tab's stored content.
        navigate(a, R.id.action_clear_workspace);
        assertEquals("setEditorContent('');", js(a));
        assertEquals("", a.getActiveFile().getContent());
    }

    // ---- 7. Settings dialog ----

    private AlertDialog openSettings(MainActivity a) {
        navigate(a, R.id.action_settings_right);
        AlertDialog d = latestDialog();
        // The title is checked here so that a wrong dialog fails before any control is used.
        assertEquals("Editor Settings & Advanced Options", title(d));
        return d;
    }

    @Test
    public void settingsSwitchesAreStoredAndSentToTheEditor() {
        MainActivity a = start(null);
        AlertDialog d = openSettings(a);
        // Rows hold a switch id, its preference key, and the editor function it must call, or null
        // when only the preference changes.
        Object[][] switches = {{R.id.switchShowHiddenFiles, "show_hidden_files", null},
                {R.id.switchLocalWebServer, "local_web_server_enabled", null},
                {R.id.switchPreviewDesktopViewport, "preview_desktop_viewport", null},
                {R.id.switchLineNumbers, "show_line_numbers", "setLineNumbers"},
                {R.id.switchWordWrap, "word_wrap", "setWordWrap"},
                {R.id.switchPinLineNumbers, "pin_line_numbers", "setPinLineNumbers"},
                {R.id.switchCursorBlink, "cursor_blink", "setCursorBlink"},
                {R.id.switchAutoSave, "auto_save_tab", null},
                {R.id.switchVcodeAutoClosing, "Vcode_autoclosing", "setAutoClosing"},
                {R.id.switchVcodeFolding, "Vcode_folding", "setFolding"},
                {R.id.switchVcodeWhitespace, "Vcode_whitespace", "setRenderWhitespace"},
                {R.id.switchVcodeMinimap, "Vcode_minimap", "setMinimap"}};
        for (Object[] s : switches) {
            SwitchCompat toggle = d.findViewById((Integer) s[0]);
            toggle.performClick();
            boolean on = toggle.isChecked();
            // The default passed is the opposite of the switch, so a key that was never written
            // fails the check.
            assertEquals((String) s[1], on, prefs.getBoolean((String) s[1], !on));
            // For example, word wrap turned on must send exactly "setWordWrap(true);".
            if (s[2] != null) assertEquals(s[2] + "(" + on + ");", js(a));
        }
    }

    @Test
    public void fontSizeButtonsStepTheSizeAndSendIt() {
        MainActivity a = start(null);
        AlertDialog d = openSettings(a);
        // From the default 14: plus sends 15 and updates the label, and two presses of minus reach
        // 13, which is stored as a float.
        d.findViewById(R.id.btnFontPlus).performClick();
        assertEquals("setFontSize(15);", js(a));
        assertEquals("15", ((TextView) d.findViewById(R.id.tvFontSize)).getText().toString());
        d.findViewById(R.id.btnFontMinus).performClick();
        d.findViewById(R.id.btnFontMinus).performClick();
        assertEquals(13f, prefs.getFloat("font_size", 0), 0);
        assertEquals("setFontSize(13);", js(a));
    }

    @Test
    public void fontSizeStaysWithin10And32() {
        MainActivity a = start(null);
        // Stored after start but before the dialog opens; plus at 32 keeps 32.
        prefs.edit().putFloat("font_size", 32f).commit();
        AlertDialog d = openSettings(a);
        d.findViewById(R.id.btnFontPlus).performClick();
        assertEquals(32f, prefs.getFloat("font_size", 0), 0);
        // Changed while the dialog is open: the result can stay 10 only if minus works from the
        // stored value and stops at the lower bound.
        prefs.edit().putFloat("font_size", 10f).commit();
        d.findViewById(R.id.btnFontMinus).performClick();
        assertEquals(10f, prefs.getFloat("font_size", 0), 0);
    }

    @Test
    public void settingsSpinnersShowAndSetEncodingLineEndingTabsAndTheme() {
        // Stored before start so that both the activity fields and the spinners load them:
        // US-ASCII is position 3, "\r\n" is position 1, width 8 is position 2.
        prefs.edit().putString("selected_encoding", "US-ASCII").putString("selected_line_ending", "\r\n").putInt("tab_width", 8).commit();
        MainActivity a = start(null);
        AlertDialog d = openSettings(a);
        Spinner encoding = d.findViewById(R.id.spinnerEncoding);
        Spinner tabs = d.findViewById(R.id.spinnerTabIndentation);
        assertEquals(3, encoding.getSelectedItemPosition());
        assertEquals(1, ((Spinner) d.findViewById(R.id.spinnerLineEndings)).getSelectedItemPosition());
        assertEquals(2, tabs.getSelectedItemPosition());
        assertEquals("US-ASCII", a.fileEncoding);
        assertEquals("\r\n", a.lineEnding);
        assertEquals(8, prefs.getInt("tab_width", 0));
        // New choices: encoding 1 stores UTF-16, line ending 0 sets "\n", and tab position 3
        // stores use_tabs and sends a width of 4 with tabs on.
        encoding.setSelection(1);
        ((Spinner) d.findViewById(R.id.spinnerLineEndings)).setSelection(0);
        tabs.setSelection(3);
        Spinner themes = d.findViewById(R.id.spinnerTheme);
        // The last theme entry lines up with the last THEME extension, which selecting it must
        // enable.
        themes.setSelection(themes.getCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals("UTF-16", prefs.getString("selected_encoding", null));
        assertEquals("\n", a.lineEnding);
        assertTrue(prefs.getBoolean("use_tabs", false));
        assertTrue(a.themeManager.getExtensionsByType(unnamed.ExtensionType.THEME).get(themes.getCount() - 1).isEnabled());
        // contains is used because the combined script sent after these changes holds more than
        // the tab call.
        assertTrue(js(a).contains("setTabOptions(4,true);"));
    }

    @Test
    public void settingsButtonsClearThePreviewCacheAndResetSettings() {
        MainActivity a = start(null);
        // Seeded after start; reset must remove editor settings such as word_wrap while keeping
        // bookmarks.
        prefs.edit().putBoolean("word_wrap", true).putString("bookmarks_json", "[\"Folder: /x\"]").commit();
        AlertDialog d = openSettings(a);
        d.findViewById(R.id.btnClearPreviewCache).performClick();
        assertEquals("Live Preview Cache, Storage & Cookies Cleared", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.btnResetSettings).performClick();
        assertFalse(prefs.contains("word_wrap"));
        assertTrue(prefs.contains("bookmarks_json"));
        // After a reset, the editor receives the default word wrap of off.
        assertTrue(js(a).contains("setWordWrap(false);"));
    }

    // ---- 8. Console ----

    @Test
    public void consoleRunsClearsClosesAndTakesCommands() throws Exception {
        File f = file("index.html", "<h1>Hi</h1>");
        MainActivity a = start(f);
        navigate(a, R.id.action_run_linter);
        // Run passes the page's HTML and the file's parent folder as the preview's base path.
        click(a, R.id.btnConsoleRun);
        Intent run = nextStarted();
        assertEquals(PreviewActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("<h1>Hi</h1>", run.getStringExtra("extra_html_code"));
        assertEquals(f.getParent(), run.getStringExtra("extra_base_path"));
        ((EditText) a.findViewById(R.id.etConsoleInput)).setText("hello");
        // Unknown input is echoed after "> " and answered with an error line.
        click(a, R.id.btnConsoleSend);
        assertTrue(a.consoleOutput.getText().toString().endsWith("> hello\nUnknown command: hello\n"));
        click(a, R.id.btnConsoleClear);
        // Clearing leaves only the banner lines plus a confirmation.
        assertEquals("Vega Coder Console v1.0\nReady.\nConsole cleared.\n", a.consoleOutput.getText().toString());
        ((EditText) a.findViewById(R.id.etConsoleInput)).setText("run");
        click(a, R.id.btnConsoleSend);
        assertEquals(PreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a, R.id.btnConsoleClose);
        assertEquals(View.GONE, a.consoleLayout.getVisibility());
    }

    // ---- 9. Editing ----

    @Test
    public void editingBarsSendTheirScripts() {
        MainActivity a = start(null);
        // A new EditorBridge over the active tab and WebView fires a selection change as the page
        // would, which shows the selection toolbar.
        new EditorBridge(a, a.getActiveFile(), a.editorWebView).onSelectionChange(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutSelectionToolbar).getVisibility());
        // Each row holds a button id and the exact script it must send.
        Object[][] buttons = {{R.id.btnSelCopy, "copySelectedText();"}, {R.id.btnSelCut, "cutSelectedText();"},
                {R.id.btnSelDelete, "deleteSelectedText();"}, {R.id.btnSelTab, "indentSelection();"},
                {R.id.btnSelSelectAll, "selectAllText();"}, {R.id.btnSelUntab, "outdentSelection();"},
                {R.id.btnBottomUndo, "triggerUndo();"}, {R.id.btnBottomRedo, "triggerRedo();"},
                {R.id.btnBottomTab, "insertText('\\t');"}, {R.id.btnArrowLeft, "moveCursor('left');"},
                {R.id.btnArrowUp, "moveCursor('up');"}, {R.id.btnArrowDown, "moveCursor('down');"},
                {R.id.btnArrowRight, "moveCursor('right');"}};
        for (Object[] b : buttons) {
            click(a, (Integer) b[0]);
            assertEquals(b[1], js(a));
        }
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip text holds a double quote, so paste must send it as a quoted, escaped string.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "a\"b"));
        click(a, R.id.btnSelPaste);
        assertEquals("insertText(\"a\\\"b\");", js(a));
        // Overwrites the last script, so the next check proves that the bottom paste sent its own
        // insert rather than leaving the earlier one in place.
        a.editorWebView.evaluateJavascript("x", null);
        click(a, R.id.btnBottomPaste);
        assertEquals("insertText(\"a\\\"b\");", js(a));
        click(a, R.id.btnBottomRun);
        assertEquals(PreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void symbolBarInsertsSymbolsAndToggles() {
        MainActivity a = start(null);
        ViewGroup symbols = a.findViewById(R.id.symbolContainer);
        for (int i = 0; i < symbols.getChildCount(); i++) {
            TextView key = (TextView) symbols.getChildAt(i);
            key.performClick();
            String s = key.getText().toString();
            // TAB sends an escaped tab, a single quote is escaped with a backslash, and any other
            // key is sent literally inside single quotes.
            assertEquals(s.equals("TAB") ? "insertText('\\t');" : s.equals("'") ? "insertText('\\'');" : "insertText('" + s + "');", js(a));
        }
        // Starts from whatever visibility the bar has; two toggles must restore it.
        int shown = a.symbolScrollView.getVisibility();
        click(a, R.id.btnToggleSymbols);
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, a.symbolScrollView.getVisibility());
        click(a, R.id.btnToggleSymbols);
        assertEquals(shown, a.symbolScrollView.getVisibility());
    }

    @Test
    public void keyboardToggleSwitchesReadOnlyMode() {
        MainActivity a = start(null);
        // Keyboard mode starts on. Turning it off sends read-only, stores false, and returns no
        // input connection, so no input method can type into the page.
        assertTrue(a.keyboardModeActive);
        click(a, R.id.btnToggleKeyboard);
        assertEquals("setReadOnly(true);", js(a));
        assertEquals("Read-Only Mode Active", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("keyboard_mode_active", true));
        assertNull(a.editorWebView.onCreateInputConnection(new EditorInfo()));
        click(a, R.id.btnToggleKeyboard);
        assertEquals("setReadOnly(false);", js(a));
        assertEquals("Edit Mode Active", ShadowToast.getTextOfLatestToast());
    }

    // ---- 10. Colour picker ----

    @Test
    public void colourPickerEditsTheColourAndAppliesItBack() {
        MainActivity a = start(null);
        // Called as the page would call it; 7 and 14 are the range that the chosen colour later
        // replaces.
        new EditorBridge(a, a.getActiveFile(), a.editorWebView).showColorPicker("#FF0000", 7, 14);
        ShadowLooper.idleMainLooper();
        AlertDialog d = latestDialog();
        assertEquals("Visual Custom Color Picker", title(d));
        // Fixed positions in the picker body: the hex row is child 0 (EditText at 1), the red row
        // is child 2, the blue row is child 4 (each slider at 1), and the swatches are child 7.
        ViewGroup body = (ViewGroup) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        EditText hex = (EditText) ((ViewGroup) body.getChildAt(0)).getChildAt(1);
        SeekBar red = (SeekBar) ((ViewGroup) body.getChildAt(2)).getChildAt(1);
        SeekBar blue = (SeekBar) ((ViewGroup) body.getChildAt(4)).getChildAt(1);
        assertEquals(255, red.getProgress());
        // Typing hex moves the sliders: #0000ff gives red 0 and blue 255.
        hex.setText("#0000ff");
        assertEquals(0, red.getProgress());
        assertEquals(255, blue.getProgress());
        // Moving the blue slider rewrites the hex field from its new value in uppercase.
        blue.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("#0000" + Integer.toHexString(blue.getProgress()).toUpperCase(), hex.getText().toString());
        ViewGroup swatches = (ViewGroup) body.getChildAt(7);
        // Swatch 1 sets #98C379, so red becomes 0x98 (152); positive then replaces the range with
        // the quoted colour.
        swatches.getChildAt(1).performClick();
        assertEquals("#98C379", hex.getText().toString());
        assertEquals(0x98, red.getProgress());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("replaceRange(7, 14, \"#98C379\");", js(a));
    }

    // ---- 11. Back ----

    @Test
    public void backExitsThroughThePromptAndTheSessionComesBack() throws Exception {
        MainActivity a = start(file("app.py", "print(1)\n"));
        // A second tab with no path, so its text can only come back from the saved session.
        a.openNewTab("notes.md", "# n", "Markdown", null);
        back(a);
        AlertDialog d = latestDialog();
        assertEquals("Exit VCoder?", title(d));
        // Negative stays in the editor and brings the soft keyboard back.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        assertTrue(shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        back(a);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        // Built without an intent, the new activity must restore both tabs, the selection on tab 1
        // and the unsaved text.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, next.openFiles.size());
        assertEquals(1, next.selectedTab);
        assertEquals("# n", next.getActiveFile().getContent());
        assertEquals("print(1)\n", next.openFiles.get(0).getContent());
    }

    @Test
    public void backClosesDrawersThenConsoleBeforeAsking() {
        MainActivity a = start(null);
        a.consoleLayout.setVisibility(View.VISIBLE);
        // Both drawers open without animation, and the console is shown, before any back press.
        a.drawerLayout.openDrawer(GravityCompat.START, false);
        a.drawerLayout.openDrawer(GravityCompat.END, false);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Back closes the start drawer first, then the end drawer, then the console, each without
        // a dialog; only the fourth press asks to exit.
        back(a);
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.END));
        back(a);
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.END));
        assertEquals(View.VISIBLE, a.consoleLayout.getVisibility());
        back(a);
        assertEquals(View.GONE, a.consoleLayout.getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        back(a);
        assertEquals("Exit VCoder?", title(latestDialog()));
    }

    // ---- Rules ----

    @Test
    public void parseColorArgbReadsEachFormAndNeverThrows() {
        // Results are alpha, red, green, blue. Three digits double each one (#f00 gives
        // 255,255,0,0), spaces are trimmed, and eight digits put alpha first (0x80 is 128).
        assertArrayEquals(new int[] {255, 255, 0, 0}, MainActivity.parseColorArgb("#f00"));
        assertArrayEquals(new int[] {255, 97, 175, 239}, MainActivity.parseColorArgb(" #61AFEF "));
        assertArrayEquals(new int[] {128, 1, 2, 3}, MainActivity.parseColorArgb("#80010203"));
        // rgb() gets an alpha of 255; RGBA ignores case, 300 is capped at 255, and alpha 0.5
        // becomes 128 of 255.
        assertArrayEquals(new int[] {255, 10, 20, 30}, MainActivity.parseColorArgb("rgb(10, 20, 30)"));
        assertArrayEquals(new int[] {128, 255, 0, 0}, MainActivity.parseColorArgb("RGBA(300,0,0,0.5)"));
        for (String bad : new String[] {"#12", "#zzzzzz", "rgb(1,2"}) {
            // Malformed input gives opaque black instead of throwing.
            assertArrayEquals(bad, new int[] {255, 0, 0, 0}, MainActivity.parseColorArgb(bad));
        }
    }

    @Test
    public void detectLanguageNamesByExtension() {
        // Only the last extension counts, matched without case, so x.min.js is JavaScript; a name
        // with no dot is Plain Text.
        assertEquals("Java", MainActivity.detectLanguage("Main.JAVA"));
        assertEquals("C / C++", MainActivity.detectLanguage("a.hpp"));
        assertEquals("JavaScript", MainActivity.detectLanguage("x.min.js"));
        assertEquals("Plain Text", MainActivity.detectLanguage("Makefile"));
    }
}
