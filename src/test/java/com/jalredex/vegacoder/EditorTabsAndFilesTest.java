/*
 * Robolectric tests that drive MainActivity through its launch intent, drawer items, tab strip and
 * dialogs, then check the editor tabs, saving to disk, projects and the file dialog. Before each
 * test, a fresh temporary folder becomes external storage, so saved files and the projects folder
 * land where the test can read them. start builds the activity and keeps its controller; open
 * needs that controller to hand a second file to the running activity. The dialog helpers always
 * act on the dialog shown last. bridge fetches the object the page calls, so tests can call it
 * directly in place of the page. The main looper is idled after every action because the activity
 * posts its work rather than doing it inline.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.EditorBridge;

/** Issue 4, points 1-5: the editor page, tabs, save and save as, projects, the file dialog. */
@RunWith(RobolectricTestRunner.class)
public class EditorTabsAndFilesTest
{
    /**
     * JUnit recreates the folder for every test, so files and projects never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * sd is the external storage root; names saved without a folder, and the projects folder, are
     * expected directly under it.
     */
    private File sd;
    /**
     * Set by start and read by open and by the restart in the projects test, so start must run
     * first in every test.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void storage() throws Exception
    {
        sd = tmp.newFolder("sd");
        // Set before any activity is built, so the activity resolves its storage paths under sd
        // from the start.
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        ShadowEnvironment.addExternalDir("ext");
    }

    /**
     * Passing null starts with no file extra; the tests then expect one default tab, since adding
     * a tab afterwards gives two.
     */
    private MainActivity start(File file)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (file != null) intent.putExtra("OPEN_FILE_PATH", file.getAbsolutePath());
        // setup runs the activity up to resumed; the following idle flushes whatever it posted,
        // such as loading the file into its tab.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens file in the running editor, as another app handing it over would. */
    private void open(File file)
    {
        // newIntent delivers the intent to the existing activity, which must reuse it rather than
        // build a second one; otherwise the tab checks would look at the wrong activity.
        controller.newIntent(new Intent().putExtra("OPEN_FILE_PATH", file.getAbsolutePath()));
        idle();
    }

    private File file(File dir, String name, String text) throws Exception
    {
        File file = new File(dir, name);
        // Overwrites any existing file, and always writes UTF-8 so the expected bytes in the save
        // tests are known.
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private static void idle()
    {
        // Runs only tasks already due on the main looper; delayed work stays queued.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog()
    {
        // The cast fails if the latest dialog is not an AppCompat AlertDialog, so each helper that
        // uses it assumes the activity builds that kind.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first, pre-order search that returns the first match or null; leaf views skip the loop
     * because the condition checks instanceof ViewGroup before casting.
     */
    private static <T extends View> T find(View view, Class<T> type)
    {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Types into the dialog's first text field and presses its positive button. */
    private static void answer(String text)
    {
        AlertDialog dialog = dialog();
        // Assumes the dialog has at least one EditText; with none, find returns null and setText
        // throws.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void press(int button)
    {
        dialog().getButton(button).performClick();
        idle();
    }

    private static void drawer(MainActivity activity, int navigationView, int item)
    {
        ((NavigationView) activity.findViewById(navigationView)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Taps the item at position of the popup menu shown last. */
    private static void popupItem(int position)
    {
        // The popup is looked up on the application's shadow, which records the last popup window
        // from any activity; the list gets a null view and id 0, so its listener may rely only on
        // the position.
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        list.performItemClick(null, position, 0);
        idle();
    }

    private static RecyclerView list(AlertDialog dialog, int id)
    {
        // Returns null until the dialog has been shown and its content inflated.
        return dialog.findViewById(id);
    }

    private static List<String> names(RecyclerView list)
    {
        List<String> names = new ArrayList<>();
        // Reads only the rows currently attached to the RecyclerView, so it matches the adapter's
        // order only while every row fits on screen, as in these small folders.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvItemName)).getText().toString());
        }
        return names;
    }

    private static String path(AlertDialog dialog)
    {
        return ((TextView) dialog.findViewById(R.id.tvCurrentPath)).getText().toString();
    }

    private static EditorBridge bridge(MainActivity activity)
    {
        // This is the object registered under the name the page uses, so calling its methods here
        // stands for callbacks from the page.
        return (EditorBridge) shadowOf(activity.editorWebView).getJavascriptInterface("EditorBridge");
    }

    private static String tabTitle(MainActivity activity, int position)
    {
        RecyclerView tabs = activity.findViewById(R.id.rvFileTabs);
        // Child index equals tab position only while every tab is laid out, which holds for the
        // two or three tabs used here.
        return ((TextView) tabs.getChildAt(position).findViewById(R.id.tvTabName)).getText().toString();
    }

    private static void clickTab(MainActivity activity, int position, int id)
    {
        RecyclerView tabs = activity.findViewById(R.id.rvFileTabs);
        View row = tabs.getChildAt(position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    private void createProject(MainActivity activity, String name)
    {
        // The same drawer item opens the projects dialog; the name is set on its field before
        // pressing the positive button.
        drawer(activity, R.id.leftNavigationView, R.id.action_new_project);
        ((EditText) dialog().findViewById(R.id.etNewProjectName)).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    // ---- 1. The editor page ----

    @Test
    public void editorPageDefinesEveryFunctionJavaCallsAndCallsBackEveryBridgeMethod() throws Exception
    {
        // The cursor line is set before onEditorReady, so the only script sent is the cursor
        // restore, with the column 1 that the test expects.
        MainActivity activity = start(file(tmp.getRoot(), "a.css", "a {}\n"));
        activity.getActiveFile().setCursorLine(3);
        bridge(activity).onEditorReady();
        idle();
        assertEquals("setCursor(3,1);", shadowOf(activity.editorWebView).getLastEvaluatedJavascript());
        // Page load sends the settings script, which the test expects to begin with the default
        // font size 14 and line numbers on.
        shadowOf(activity.editorWebView).getWebViewClient().onPageFinished(activity.editorWebView, "file:///android_asset/editor.html");
        assertTrue(shadowOf(activity.editorWebView).getLastEvaluatedJavascript().startsWith("setFontSize(14);setLineNumbers(true);"));

        // The page text is searched for literal declarations, so a function assigned in any other
        // form would fail this check.
        String page = new String(activity.getAssets().open("editor.html").readAllBytes(), "UTF-8");
        for (String function : ("setEditorContent setEditorLanguage getEditorContent copySelectedText cutSelectedText"
                + " deleteSelectedText selectAllText indentSelection outdentSelection triggerUndo triggerRedo insertText"
                + " moveCursor formatDocument setFontSize setWordWrap setLineNumbers setMinimap setFolding setAutoClosing"
                + " setRenderWhitespace setTabOptions setCursorBlink setPinLineNumbers setReadOnly setThemeColors"
                + " setFontFamily replaceRange setCursor").split(" ")) {
            assertTrue(function, page.contains("function " + function + "("));
        }
        // Every method that the page can call (marked @JavascriptInterface) must be referenced as
        // EditorBridge.name( somewhere in the page.
        for (Method method : EditorBridge.class.getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                assertTrue(method.getName(), page.contains("EditorBridge." + method.getName() + "("));
            }
        }
    }

    // ---- 2. Tabs ----

    @Test
    public void openFilePathOpensATabAndAnOpenFileIsSelectedNotOpenedTwice() throws Exception
    {
        File one = file(tmp.getRoot(), "one.js", "1");
        MainActivity activity = start(one);
        // Opening a second file adds a tab and selects it; the language label comes from the .py
        // extension.
        open(file(tmp.getRoot(), "two.py", "2"));
        assertEquals(2, activity.openFiles.size());
        assertEquals("two.py", activity.workingFileName.getText().toString());
        assertEquals("Python", ((TextView) activity.findViewById(R.id.tvCurrentLanguage)).getText().toString());

        // Reopening a file that is already open adds no tab; it selects the existing tab and
        // rebinds the bridge to that same tab object.
        open(one);
        assertEquals(2, activity.openFiles.size());
        assertEquals(0, activity.selectedTab);
        assertSame(activity.openFiles.get(0), bridge(activity).openFile);
    }

    @Test
    public void addTabButtonOpensANamedUnsavedTab()
    {
        MainActivity activity = start(null);
        activity.findViewById(R.id.btnAddTab).performClick();
        idle();
        // The dialog asks for a name; the new tab gets a header comment naming the file, the
        // language from .java, no path and the Unsaved label.
        answer("Main.java");
        OpenFile tab = activity.getActiveFile();
        assertEquals(2, activity.openFiles.size());
        assertEquals("// New File: Main.java\n", tab.getContent());
        assertEquals("Java", tab.getLanguage());
        assertNull(tab.getFilePath());
        assertEquals("Unsaved", activity.workingFilePath.getText().toString());
    }

    @Test
    public void tappingATabShowsItsFileAndAutoSaveSavesTheTabLeft() throws Exception
    {
        File one = file(tmp.getRoot(), "one.txt", "1");
        File two = file(tmp.getRoot(), "two.txt", "2");
        MainActivity activity = start(one);
        open(two);
        // Marks tab 1 modified; switching away with auto-save on (the default) must write it to
        // disk and clear the flag.
        bridge(activity).onContentChange("2 changed");
        idle();
        clickTab(activity, 0, 0);
        assertEquals(0, activity.selectedTab);
        assertEquals("one.txt", activity.workingFileName.getText().toString());
        assertSame(activity.openFiles.get(0), bridge(activity).openFile);
        assertEquals("2 changed", new String(Files.readAllBytes(two.toPath()), "UTF-8"));
        assertFalse(activity.openFiles.get(1).isModified());

        // commit writes at once, and the next switch reads the setting then, so turning auto-save
        // off leaves tab 0 unsaved and still modified.
        activity.prefs.edit().putBoolean("auto_save_tab", false).commit();
        bridge(activity).onContentChange("1 changed");
        idle();
        clickTab(activity, 1, 0);
        assertEquals("1", new String(Files.readAllBytes(one.toPath()), "UTF-8"));
        assertTrue(activity.openFiles.get(0).isModified());
    }

    @Test
    public void closingAModifiedTabAsksToSaveDontSaveOrCancel() throws Exception
    {
        File one = file(tmp.getRoot(), "one.txt", "1");
        File two = file(tmp.getRoot(), "two.txt", "2");
        MainActivity activity = start(one);
        open(two);
        bridge(activity).onContentChange("2 changed");
        idle();
        // Closing a modified tab asks first; the three buttons are tried in turn: neutral cancels,
        // positive saves then closes, negative closes without saving.
        clickTab(activity, 1, R.id.btnCloseTab);
        assertEquals("Cancel", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(2, activity.openFiles.size());

        clickTab(activity, 1, R.id.btnCloseTab);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2 changed", new String(Files.readAllBytes(two.toPath()), "UTF-8"));
        assertEquals(1, activity.openFiles.size());

        bridge(activity).onContentChange("1 changed");
        idle();
        clickTab(activity, 0, R.id.btnCloseTab);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", new String(Files.readAllBytes(one.toPath()), "UTF-8"));
        // Closing the last tab leaves the list empty; no default tab is added back.
        assertTrue(activity.openFiles.isEmpty());
    }

    @Test
    public void fileNameOpensDetailsThatCopyThePath() throws Exception
    {
        File file = file(tmp.getRoot(), "notes.md", "a\nb");
        MainActivity activity = start(file);
        activity.workingFileName.performClick();
        idle();
        String message = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        // "a\nb" counts as two lines; the language comes from the .md extension.
        assertTrue(message, message.contains("Path: " + file.getAbsolutePath() + "\nLanguage: Markdown\nLines: 2"));
        // The positive button copies the file's full path to the clipboard.
        press(AlertDialog.BUTTON_POSITIVE);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(file.getAbsolutePath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- 3. Save and Save As ----

    @Test
    public void drawerSaveWritesThePageTextWithTheChosenEncodingAndLineEnding() throws Exception
    {
        File file = file(tmp.getRoot(), "a.txt", "old");
        // Encoding and line ending are stored before start because the activity reads them when it
        // is created.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .edit().putString("selected_encoding", "UTF-16").putString("selected_line_ending", "\r\n").commit();
        MainActivity activity = start(file);
        bridge(activity).onContentChange("typed");
        idle();
        // A modified tab shows a marker after its name, which saving removes.
        assertEquals("a.txt \u2022", tabTitle(activity, 0));

        drawer(activity, R.id.rightNavigationView, R.id.action_save);
        // Save asks the page for its text first and writes only once the callback returns.
        assertEquals("getEditorContent();", shadowOf(activity.editorWebView).getLastEvaluatedJavascript());
        // evaluateJavascript callbacks receive a JSON-encoded string, so this value decodes to x,
        // newline, y.
        shadowOf(activity.editorWebView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"x\\ny\"");
        idle();
        // The newline becomes "\r\n" and the text is encoded as UTF-16. Java's UTF-16 encoder adds
        // a byte order mark, so the expected bytes are built with the same call.
        assertArrayEquals("x\r\ny".getBytes("UTF-16"), Files.readAllBytes(file.toPath()));
        assertEquals("a.txt", tabTitle(activity, 0));
        assertEquals("Saved: a.txt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerSaveOnANewTabAsksForANameAndWritesTheFile() throws Exception
    {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .edit().putString("selected_encoding", "UTF-16").putString("selected_line_ending", "\r\n").commit();
        MainActivity activity = start(null);
        // No idle is needed here because drawer idles after running the save item.
        bridge(activity).onContentChange("a\nb");
        drawer(activity, R.id.rightNavigationView, R.id.action_save);
        // A tab with no path asks for a name and saves under the storage root, with the same
        // encoding and line ending as above.
        answer("notes.txt");
        File saved = new File(sd, "notes.txt");
        assertArrayEquals("a\r\nb".getBytes("UTF-16"), Files.readAllBytes(saved.toPath()));
        assertEquals(saved.getAbsolutePath(), activity.getActiveFile().getFilePath());
        assertFalse(activity.getActiveFile().isModified());
        assertEquals("notes.txt", tabTitle(activity, 0));
    }

    // ---- 4. Projects ----

    @Test
    public void newProjectMakesItsFolderActivatesItAndOpensItsPage()
    {
        MainActivity activity = start(null);
        createProject(activity, "Site");
        // New projects go under "VCoder Projects" in storage; the test expects a starter page with
        // css and js files inside.
        File folder = new File(sd, "VCoder Projects/Site");
        assertTrue(new File(folder, "css/style.css").isFile() && new File(folder, "js/app.js").isFile());
        assertEquals("Site", activity.activeProject.getName());
        assertEquals(folder, activity.workspaceFolder);
        assertEquals(new File(folder, "index.html").getAbsolutePath(), activity.getActiveFile().getFilePath());
    }

    @Test
    public void projectRowsActivateToggleAiAndDeleteAndTheListSurvivesARestart()
    {
        MainActivity activity = start(null);
        createProject(activity, "P1");
        createProject(activity, "P2");
        // The same drawer item shows the manager; the newest project is listed first, so row 1 is
        // P1.
        drawer(activity, R.id.leftNavigationView, R.id.action_new_project);
        AlertDialog manager = dialog();
        RecyclerView rows = list(manager, R.id.rvProjects);
        rows.getChildAt(1).performClick();
        idle();
        assertEquals("P1", activity.activeProject.getName());
        assertEquals(new File(sd, "VCoder Projects/P1"), activity.workspaceFolder);
        // Activating a project also closes the manager.
        assertFalse(manager.isShowing());

        drawer(activity, R.id.leftNavigationView, R.id.action_new_project);
        rows = list(dialog(), R.id.rvProjects);
        // The AI button toggles P1 off and reports it in a toast.
        rows.getChildAt(1).findViewById(R.id.btnProjectAi).performClick();
        idle();
        assertEquals("Vega AI Deactivated for P1", ShadowToast.getTextOfLatestToast());
        // Row 0 is P2; after confirming, it leaves the list but its folder stays on disk.
        rows.getChildAt(0).findViewById(R.id.btnProjectDelete).performClick();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(new File(sd, "VCoder Projects/P2").isDirectory());

        // The first activity is torn down before the second starts, so the restored list, the AI
        // flag and the active project must all come from stored state.
        controller.pause().stop().destroy();
        MainActivity next = start(null);
        assertEquals(1, next.projects.size());
        assertFalse(next.projects.get(0).isAiActive());
        assertEquals("P1", next.activeProject.getName());
    }

    // ---- 5. The file dialog ----

    /** sub/, .hidden (1 byte), big.md (10) and small.txt (0) in a folder under the projects folder. */
    private File browsed() throws Exception
    {
        // The folder sits under the projects folder so that it also appears in the projects
        // dialog's folder list.
        File dir = new File(sd, "VCoder Projects/ws");
        new File(dir, "sub").mkdirs();
        file(dir, ".hidden", "h");
        file(dir, "big.md", "0123456789");
        file(dir, "small.txt", "");
        return dir;
    }

    /** Starts the editor and shows the file dialog on dir. */
    private MainActivity browse(File dir)
    {
        MainActivity activity = start(null);
        // Shows the file dialog directly, skipping the drawer, for tests that start inside it.
        activity.showFileManager(dir);
        idle();
        return activity;
    }

    @Test
    public void projectFolderRowOpensTheFileDialogThatListsSearchesAndSorts() throws Exception
    {
        File dir = browsed();
        MainActivity activity = start(null);
        drawer(activity, R.id.leftNavigationView, R.id.action_new_project);
        // ws is the only folder under the projects folder, so its row is child 0.
        list(dialog(), R.id.rvProjectFolders).getChildAt(0).performClick();
        idle();
        AlertDialog browser = dialog();
        assertEquals(dir.getAbsolutePath(), path(browser));
        RecyclerView rows = list(browser, R.id.rvDirectoryItems);
        // The default order puts folders first, then files by name.
        assertEquals(List.of("sub", ".hidden", "big.md", "small.txt"), names(rows));

        ((EditText) browser.findViewById(R.id.etFileManagerSearch)).setText("S");
        idle();
        assertEquals(List.of("sub", "small.txt"), names(rows));
        ((EditText) browser.findViewById(R.id.etFileManagerSearch)).setText("");
        ((Spinner) browser.findViewById(R.id.spinnerFileBrowserSort)).setSelection(2);
        idle();
        assertEquals(List.of("sub", "big.md", ".hidden", "small.txt"), names(rows));

        // The row's "more" offers Open and Delete; Delete takes the folder with its files.
        drawer(activity, R.id.leftNavigationView, R.id.action_new_project);
        list(dialog(), R.id.rvProjectFolders).getChildAt(0).findViewById(R.id.btnItemMore).performClick();
        idle();
        // Popup item 1 is Delete, and it removes the folder together with its files.
        popupItem(1);
        assertFalse(dir.exists());
        assertEquals("Deleted: ws", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuSwitchesToGridHidesHiddenFilesAndBookmarksTheFolder() throws Exception
    {
        File dir = browsed();
        MainActivity activity = browse(dir);
        AlertDialog browser = dialog();
        RecyclerView rows = list(browser, R.id.rvDirectoryItems);
        View options = browser.findViewById(R.id.btnFileBrowserOptions);
        // The options popup is reopened before each item: 1 switches to a grid, 2 hides dot-files,
        // 6 bookmarks the shown folder.
        options.performClick();
        popupItem(1);
        assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);
        options.performClick();
        popupItem(2);
        assertFalse(names(rows).contains(".hidden"));
        options.performClick();
        popupItem(6);
        // The bookmark list is stored as a JSON array whose entry is prefixed "Folder: "; org.json
        // escapes each slash, so the path is escaped the same way here.
        assertEquals("[\"Folder: " + dir.getAbsolutePath().replace("/", "\\/") + "\"]", activity.prefs.getString("bookmarks_json", null));
    }

    @Test
    public void rowTapsEnterFoldersAsTheWorkspaceGoUpAndOpenFiles() throws Exception
    {
        File dir = browsed();
        MainActivity activity = browse(dir);
        AlertDialog browser = dialog();
        // Row 0 is the sub folder; tapping it makes it the workspace and replaces the dialog with
        // a new one showing it.
        list(browser, R.id.rvDirectoryItems).getChildAt(0).performClick();
        idle();
        assertFalse(browser.isShowing());
        assertEquals(new File(dir, "sub"), activity.workspaceFolder);
        assertEquals(new File(dir, "sub").getAbsolutePath(), path(dialog()));

        // Up returns to the parent, which again becomes the workspace.
        dialog().findViewById(R.id.btnUpDirectory).performClick();
        idle();
        assertEquals(dir, activity.workspaceFolder);
        browser = dialog();
        // Row 3 is small.txt; tapping a file opens it in a tab and closes the dialog.
        list(browser, R.id.rvDirectoryItems).getChildAt(3).performClick();
        idle();
        assertEquals("small.txt", activity.getActiveFile().getFileName());
        assertFalse(browser.isShowing());
    }

    @Test
    public void newFileAndNewFolderButtonsCreateThemInTheShownFolder() throws Exception
    {
        File dir = browsed();
        MainActivity activity = browse(dir);
        // The header buttons make the item, then show the dialog again on the same folder.
        dialog().findViewById(R.id.btnFileBrowserNewFolder).performClick();
        idle();
        answer("lib");
        assertTrue(new File(dir, "lib").isDirectory());
        assertEquals(dir.getAbsolutePath(), path(dialog()));
        assertTrue(names(list(dialog(), R.id.rvDirectoryItems)).contains("lib"));

        // A file made this way is also opened in a tab.
        dialog().findViewById(R.id.btnFileBrowserNewFile).performClick();
        idle();
        answer("app.js");
        assertTrue(new File(dir, "app.js").isFile());
        assertEquals("app.js", activity.getActiveFile().getFileName());
        assertTrue(names(list(dialog(), R.id.rvDirectoryItems)).contains("app.js"));

        // The dialog's own buttons keep it open and refresh its list in place.
        AlertDialog browser = dialog();
        // The dialog's neutral button also makes a folder, but keeps the same dialog open and
        // updates its list.
        browser.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        answer("docs");
        assertTrue(new File(dir, "docs").isDirectory());
        assertTrue(browser.isShowing());
        assertTrue(names(list(browser, R.id.rvDirectoryItems)).contains("docs"));
    }

    @Test
    public void rowMenuOpensInTheEditorAndDeletesAfterConfirming() throws Exception
    {
        File dir = browsed();
        MainActivity activity = browse(dir);
        AlertDialog browser = dialog();
        RecyclerView rows = list(browser, R.id.rvDirectoryItems);
        // Row 2 is big.md; popup item 0 opens it and closes the dialog.
        rows.getChildAt(2).findViewById(R.id.btnItemMore).performClick();
        popupItem(0);
        assertEquals("big.md", activity.getActiveFile().getFileName());
        assertFalse(browser.isShowing());

        // A file inside sub, so the deletion below has to remove a folder that is not empty.
        file(new File(dir, "sub"), "inner.txt", "x");
        activity.showFileManager(dir);
        idle();
        rows = list(dialog(), R.id.rvDirectoryItems);
        // For the sub folder row, popup item 0 asks to delete the folder.
        rows.getChildAt(0).findViewById(R.id.btnItemMore).performClick();
        popupItem(0);
        assertEquals("Delete Folder", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(dir, "sub").exists());
        // rows is the list already shown; it must drop sub without a new dialog.
        assertFalse(names(rows).contains("sub"));
        assertEquals("Folder deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectButtonMakesTheShownFolderTheActiveProject() throws Exception
    {
        File dir = browsed();
        MainActivity activity = browse(dir);
        AlertDialog browser = dialog();
        // The project button registers the shown folder as a project, makes it active and its
        // folder the workspace, and closes the dialog.
        browser.findViewById(R.id.btnFileBrowserProject).performClick();
        idle();
        assertFalse(browser.isShowing());
        assertEquals(dir.getAbsolutePath(), activity.projects.get(0).getPath());
        assertSame(activity.projects.get(0), activity.activeProject);
        assertEquals(dir, activity.workspaceFolder);
        assertEquals("Selected Project: ws", ShadowToast.getTextOfLatestToast());
        // ws has no index.html and the saved tabs closed: a new tab shows, not a blank editor.
        assertEquals(1, activity.openFiles.size());
        assertEquals("Untitled.txt", activity.workingFileName.getText().toString());
        assertSame(activity.openFiles.get(0), bridge(activity).openFile);
    }

    @Test
    public void anUnreadableFolderOffersStorageAccessAndOpensOnceGranted()
    {
        MainActivity activity = start(null);
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        int uid = activity.getApplicationInfo().uid;
        // MANAGE_EXTERNAL_STORAGE is set to ignored for this app, and the folder does not exist
        // yet, so it cannot be read.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        File folder = new File(sd, "locked");
        activity.showFileManager(folder);
        idle();
        // Tapping the empty-folder text offers access; confirming launches the all-files access
        // settings screen for a result.
        dialog().findViewById(R.id.tvEmptyFolder).performClick();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());

        // The folder is created and access granted before the result arrives, so the returning
        // result shows the dialog again on this folder, now empty.
        folder.mkdir();
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(folder.getAbsolutePath(), path(dialog()));
        assertEquals("Directory is empty", ((TextView) dialog().findViewById(R.id.tvEmptyFolder)).getText().toString());
    }

    // ---- Rules and error paths ----

    @Test
    public void closingTabsMovesTheSelectionBackAndTheLastCloseLeavesNoPage() throws Exception
    {
        MainActivity activity = start(file(tmp.getRoot(), "one.txt", "1"));
        open(file(tmp.getRoot(), "two.txt", "2"));
        clickTab(activity, 1, R.id.btnCloseTab);
        // An unmodified tab still asks before closing, with a plain Close Tab prompt.
        assertEquals("Close Tab", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Closing the last tab moves the selection back to the one before it.
        assertEquals(0, activity.selectedTab);
        assertEquals("one.txt", activity.workingFileName.getText().toString());
        clickTab(activity, 0, R.id.btnCloseTab);
        press(AlertDialog.BUTTON_POSITIVE);
        // With no tabs left, the editor WebView is dropped and the file name is cleared.
        assertNull(activity.editorWebView);
        assertEquals("", activity.workingFileName.getText().toString());
    }

    @Test
    public void savingIntoAMissingFolderReportsTheErrorAndTheTabStaysModified() throws Exception
    {
        File folder = tmp.newFolder("gone");
        MainActivity activity = start(file(folder, "a.txt", "a"));
        bridge(activity).onContentChange("b");
        // The file and its folder are removed after opening, so the write on save fails.
        Files.delete(new File(folder, "a.txt").toPath());
        Files.delete(folder.toPath());
        drawer(activity, R.id.rightNavigationView, R.id.action_save);
        shadowOf(activity.editorWebView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"b\"");
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error saving file: "));
        // A failed write reports an error and leaves the tab modified.
        assertTrue(activity.getActiveFile().isModified());
    }

    @Test
    public void blankAndTakenNamesAreRefusedAndEmptyListsSayWhy() throws Exception
    {
        File dir = browsed();
        MainActivity activity = browse(dir);
        AlertDialog browser = dialog();
        browser.findViewById(R.id.btnFileBrowserNewFolder).performClick();
        idle();
        // Taken names are refused with a toast: sub for a new folder, big.md for a new file.
        answer("sub");
        assertEquals("Folder already exists", ShadowToast.getTextOfLatestToast());
        browser.findViewById(R.id.btnFileBrowserNewFile).performClick();
        idle();
        answer("big.md");
        assertEquals("File already exists", ShadowToast.getTextOfLatestToast());
        ((EditText) browser.findViewById(R.id.etFileManagerSearch)).setText("zzz");
        idle();
        assertEquals("No matching files found", ((TextView) browser.findViewById(R.id.tvEmptyFolder)).getText().toString());

        drawer(activity, R.id.rightNavigationView, R.id.action_save);
        // A name of only a space counts as blank: the prompt stays open and the tab gets no path.
        answer(" ");
        assertEquals("Please enter a valid file name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertNull(activity.getActiveFile().getFilePath());
    }

    @Test
    public void aBlankProjectNameIsRefusedAndReselectingTheActiveProjectKeepsTheTabs()
    {
        MainActivity activity = start(null);
        // A name of only spaces is refused, and no project is added.
        createProject(activity, "  ");
        assertEquals("Project name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.projects.isEmpty());

        createProject(activity, "P1");
        activity.findViewById(R.id.btnAddTab).performClick();
        idle();
        answer("extra.txt");
        drawer(activity, R.id.leftNavigationView, R.id.action_new_project);
        // Tapping the project that is already active only toasts; the two open tabs stay as they
        // are.
        list(dialog(), R.id.rvProjects).getChildAt(0).performClick();
        idle();
        assertEquals("Project 'P1' is already active", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.openFiles.size());
    }
}
