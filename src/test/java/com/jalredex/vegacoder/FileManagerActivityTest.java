/*
 * Tests for the file manager screen, run against a temporary folder set as the external storage
 * directory, so every listing, copy, move and delete acts only on files the test made. Each test
 * starts the activity with an optional intent extra and idles the main looper. It then drives rows
 * found by their name text, row popup menus, the storage and sort spinners, dialogs and toolbar
 * buttons, and checks the file system, the adapter's item names, the saved bookmarks_json, toasts
 * and started intents. The h1200dp qualifier gives a tall screen, so every row in these small
 * folders is an attached child that the row helper can find.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.ColorScheme;
import unnamed.ThemeManager;

/** The file manager's jobs, run on folders the tests make (the storage root is set to one). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FileManagerActivityTest {
    /**
     * A new folder per test, removed afterwards, so no test sees another's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File root;

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("root");
        // Points the storage root at the temporary folder, so the Internal Storage entry lists it.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    /**
     * Makes any missing parent folders and writes the text as UTF-8, replacing any existing
     * content.
     */
    private File file(String path, String text) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /**
     * mkdirs also makes parents; the File is returned whether or not it was newly made.
     */
    private File dir(String path) {
        File f = new File(root, path);
        f.mkdirs();
        return f;
    }

    /** Starts the screen; a null value puts the key as a true flag. */
    private FileManagerActivity start(String key, String value) {
        Intent intent = new Intent(app, FileManagerActivity.class);
        // A null key sends a plain intent, which opens the storage root; a key with a null value
        // becomes a boolean true extra, as SHOW_BOOKMARKS and SHOW_RECENT are sent.
        if (key != null && value == null) intent.putExtra(key, true);
        else if (key != null) intent.putExtra(key, value);
        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        // Idling lets posted listing and layout work finish before the test reads the screen.
        idle();
        return a;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static List<String> names(FileManagerActivity a) {
        List<String> names = new ArrayList<>();
        // Names come back in adapter order, so they reflect the current sort, search and mode.
        for (File f : a.fileAdapter.items) names.add(f.getName());
        return names;
    }

    private static View row(FileManagerActivity a, String name) {
        // Only attached children are searched, so a row scrolled off screen would not be found;
        // this is why the tall screen qualifier is set.
        for (int i = 0; i < a.itemsList.getChildCount(); i++) {
            View row = a.itemsList.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvItemName)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /** Opens a row's "more" popup and picks the item with this title. */
    private void menu(FileManagerActivity a, String name, String title) {
        // The more button shows a popup window whose content is a ListView of MenuItems; the item
        // with the matching title is clicked by position, with no row view needed.
        click(row(a, name).findViewById(R.id.btnItemMore));
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    /** Touches the storage spinner and picks the entry with this label. */
    private static void pick(FileManagerActivity a, String label) {
        // A touch is sent before the selection is set, so the change arrives as a user's pick
        // would.
        a.storageSpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < a.storageSpinner.getCount(); i++) {
            if (label.equals(a.storageSpinner.getItemAtPosition(i).toString())) a.storageSpinner.setSelection(i);
        }
        idle();
    }

    private static String shownLabel(FileManagerActivity a) {
        // The selected view is the label the spinner shows, which is what a user sees as the
        // current storage entry.
        return ((TextView) a.storageSpinner.getSelectedView()).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that returns the first view of the given type, or null if there is none;
     * dialogs built in code have no id to look fields up by.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the latest dialog's field and presses its positive button. */
    private static void answer(String text) {
        AlertDialog d = dialog();
        // Dialogs here have a single text field, so the first EditText is the one to fill.
        find(d.getWindow().getDecorView(), EditText.class).setText(text);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private String bookmarks() {
        // Returns "[]" when no bookmark has ever been saved.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("bookmarks_json", "[]");
    }

    private Intent chosen() {
        // Share and open-with go through a chooser that wraps the real intent in EXTRA_INTENT, so
        // that inner intent is the one the tests check.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // 1. Start: storage root, INITIAL_PATH (a file opens its folder)
    @Test
    public void opensOnTheStorageRootOrTheFolderOfTheInitialPath() throws Exception {
        File main = file("src/Main.java", "class Main {}");
        // With no extras the screen opens on the storage root, where src is the only entry.
        FileManagerActivity a = start(null, null);
        assertEquals("Internal Storage", shownLabel(a));
        assertEquals(root, a.currentDir);
        assertEquals(Arrays.asList("src"), names(a));

        // INITIAL_PATH names a file here, so the screen opens its parent folder and still shows
        // Internal Storage.
        a = start("INITIAL_PATH", main.getPath());
        assertEquals("Internal Storage", shownLabel(a));
        assertEquals(main.getParentFile(), a.currentDir);
        assertEquals(Arrays.asList("Main.java"), names(a));
    }

    // 1. Start in Bookmarks / Recent, the storage spinner switches; 2. the empty text of each mode
    @Test
    public void startsInBookmarksOrRecentAndTheStorageSpinnerSwitches() throws Exception {
        file("a.txt", "a");
        FileManagerActivity a = start("SHOW_BOOKMARKS", null);
        assertTrue(a.bookmarkMode);
        assertEquals("Saved Bookmarks", shownLabel(a));
        // Each mode has its own empty text: No Bookmarks Saved here, No Recent Items for recent,
        // Empty Directory for a folder.
        assertEquals("No Bookmarks Saved", a.emptyView.getText().toString());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        // Up from the bookmarks view goes back to browsing the storage root.
        click(a.upButton);
        assertEquals("Internal Storage", shownLabel(a));
        assertEquals(root, a.currentDir);

        a = start("SHOW_RECENT", null);
        assertTrue(a.recentMode);
        assertEquals("Recent Folders & Files", shownLabel(a));
        assertEquals("No Recent Items", a.emptyView.getText().toString());

        // Choosing a spinner entry switches modes; choosing Internal Storage clears both mode
        // flags and lists the folder again.
        pick(a, "Saved Bookmarks");
        assertTrue(a.bookmarkMode);
        pick(a, "Internal Storage");
        assertFalse(a.bookmarkMode || a.recentMode);
        assertEquals(Arrays.asList("a.txt"), names(a));
        assertEquals(View.GONE, a.emptyView.getVisibility());
    }

    // 2. Browse: tap a folder, breadcrumbs, up, refresh
    @Test
    public void browsesByTapUpBreadcrumbsAndRefresh() throws Exception {
        // dir returns the deepest folder, a/b, which is reached by tapping a then b.
        File a1 = dir("a/b");
        FileManagerActivity a = start(null, null);
        click(row(a, "a"));
        click(row(a, "b"));
        assertEquals(a1, a.currentDir);
        assertEquals("Empty Directory", a.emptyView.getText().toString());
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());

        // The breadcrumbs are TextView chips, one per path part; tapping the a chip jumps straight
        // to that folder.
        for (int i = 0; i < a.breadcrumbLayout.getChildCount(); i++) {
            View chip = a.breadcrumbLayout.getChildAt(i);
            if ("a".equals(((TextView) chip).getText().toString())) {
                click(chip);
                break;
            }
        }
        assertEquals(a1.getParentFile(), a.currentDir);
        click(a.upButton);
        assertEquals(root, a.currentDir);

        // A file made after the listing appears only after refresh, and after the folder, since
        // folders are listed first.
        file("late.txt", "x");
        click(a.refreshButton);
        assertEquals(Arrays.asList("a", "late.txt"), names(a));
    }

    // 3. Search filters the list, grid or list (the sort spinner: sixSortOrdersKeepFoldersFirst)
    @Test
    public void searchFiltersAndViewTypeToggles() throws Exception {
        file("index.html", "x");
        file("app.js", "x");
        FileManagerActivity a = start(null, null);
        // The leading space and capital letters still match app.js, so the query is matched
        // case-insensitively and without the surrounding space.
        a.searchField.setText(" AP");
        idle();
        assertEquals(Arrays.asList("app.js"), names(a));

        click(a.viewTypeButton);
        // The first toggle gives a three-column grid; the second goes back to a non-grid layout
        // manager.
        assertEquals(3, ((GridLayoutManager) a.itemsList.getLayoutManager()).getSpanCount());
        click(a.viewTypeButton);
        assertFalse(a.itemsList.getLayoutManager() instanceof GridLayoutManager);
    }

    // Rule: the six sort orders, folders first
    @Test
    public void sixSortOrdersKeepFoldersFirst() throws Exception {
        dir("m");
        // Times are set in the past, with the folder m oldest. Files: a is 1 byte at t+20s, b is 3
        // bytes at t+30s, c is 2 bytes at t+10s. The expected orders are: name ascending abc, name
        // descending cba, newest first bac, oldest first cab, largest first bca, smallest first
        // acb. m leads every order because folders come first.
        long t = System.currentTimeMillis() - 100_000;
        new File(root, "m").setLastModified(t);
        file("a", "1").setLastModified(t + 20_000);
        file("b", "333").setLastModified(t + 30_000);
        file("c", "22").setLastModified(t + 10_000);
        FileManagerActivity a = start(null, null);
        String[] expected = {"mabc", "mcba", "mbac", "mcab", "mbca", "macb"};
        for (int i = 0; i < 6; i++) {
            a.sortSpinner.setSelection(i);
            idle();
            assertEquals("order " + i, expected[i], String.join("", names(a)));
        }
    }

    // 4. New folder and new file
    @Test
    public void createsANewFolderAndANewFile() {
        FileManagerActivity a = start(null, null);
        click(a.addFolderButton);
        // The name is typed into the new-folder dialog, and the positive button creates it in the
        // current folder.
        answer("src");
        assertTrue(new File(root, "src").isDirectory());
        assertEquals("Folder created", ShadowToast.getTextOfLatestToast());

        click(a.addFileButton);
        answer("index.html");
        assertTrue(new File(root, "index.html").isFile());
        assertEquals("File created", ShadowToast.getTextOfLatestToast());
        // src is listed before index.html because folders are listed first, not because it was
        // made first.
        assertEquals(Arrays.asList("src", "index.html"), names(a));
    }

    // Rule: FileCreateListener's name checks: blank does nothing, an existing name is refused
    @Test
    public void createRefusesBlankAndExistingNames() throws Exception {
        file("x", "keep");
        FileManagerActivity a = start(null, null);
        click(a.addFolderButton);
        // A blank name neither creates anything nor shows a toast; assertNull holds because
        // Robolectric clears toasts between tests.
        answer("  ");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("x"), Arrays.asList(root.list()));
        click(a.addFolderButton);
        // An existing name is refused for both folders and files, and the existing file's content
        // is left untouched.
        answer("x");
        assertEquals("Folder already exists", ShadowToast.getTextOfLatestToast());
        click(a.addFileButton);
        answer("x");
        assertEquals("File already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("keep", new String(Files.readAllBytes(new File(root, "x").toPath()), "UTF-8"));
    }

    // 5. Bookmarks: the current folder, a row's add and remove, shown in Saved Bookmarks
    @Test
    public void bookmarksFolderAndRowShowInSavedBookmarksAndAreRemoved() throws Exception {
        File proj = dir("proj");
        File notes = file("proj/notes.txt", "n");
        FileManagerActivity a = start("INITIAL_PATH", proj.getPath());
        // This button bookmarks the current folder, proj; the row menu then bookmarks notes.txt.
        click(a.bookmarkDirButton);
        menu(a, "notes.txt", "Add to Bookmarks");
        pick(a, "Saved Bookmarks");
        // Saved Bookmarks lists entries in the order they were added.
        assertEquals(Arrays.asList("proj", "notes.txt"), names(a));

        // Removing from a row in the bookmarks view drops it from the list and from bookmarks_json
        // at once.
        menu(a, "notes.txt", "Remove Bookmark");
        assertEquals(Arrays.asList("proj"), names(a));
        assertFalse(bookmarks().contains(notes.getPath()));
    }

    // Rule: bookmark format; a missing path is hidden but kept
    @Test
    public void bookmarksAreTypedPathsAndMissingOnesStayStored() throws Exception {
        File proj = dir("proj");
        File notes = file("notes.txt", "n");
        FileManagerActivity a = start(null, null);
        a.addBookmark(proj);
        a.addBookmark(notes);
        // A second add of the same file is refused with a toast and is not stored twice.
        a.addBookmark(notes);
        assertEquals("Already bookmarked", ShadowToast.getTextOfLatestToast());
        // Bookmarks are saved as a JSON array of strings with a Folder: or File: prefix before the
        // path; replace undoes the \/ escaping that org.json applies to slashes.
        assertEquals("[\"Folder: " + proj + "\",\"File: " + notes + "\"]", bookmarks().replace("\\/", "/"));

        // A deleted file is hidden from the bookmarks view, but its entry stays in bookmarks_json.
        notes.delete();
        pick(a, "Saved Bookmarks");
        assertEquals(Arrays.asList("proj"), names(a));
        assertTrue(bookmarks().contains("notes.txt"));
    }

    // 5. Recent: a file opened is recorded and shown under its folder
    @Test
    public void openedFilesShowInRecentUnderTheirFolder() throws Exception {
        File web = dir("web");
        file("web/page.html", "<p>");
        file("web/other.css", "p{}");
        FileManagerActivity a = start("INITIAL_PATH", web.getPath());
        // Opening a file from its folder records it as recent.
        click(row(a, "page.html"));
        // A new activity reads the recent list back from storage, showing the web folder followed
        // by the opened page.
        a = start(null, null);
        pick(a, "Recent Folders & Files");
        assertEquals(Arrays.asList("web", "page.html"), names(a));
        // Refresh keeps the recent view rather than going back to a folder.
        click(a.refreshButton);
        assertTrue(a.recentMode);
    }

    // 6.1 Open in Editor
    @Test
    public void menuOpenInEditorStartsTheEditorWithThePath() throws Exception {
        File f = file("app.js", "x");
        FileManagerActivity a = start(null, null);
        // Open in Editor starts MainActivity with the path in OPEN_FILE_PATH and finishes this
        // screen.
        menu(a, "app.js", "Open in Editor");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(f.getPath(), started.getStringExtra("OPEN_FILE_PATH"));
        assertTrue(a.isFinishing());
    }

    // 6.2 Rename
    @Test
    public void menuRenameRenamesFromThePrefilledName() throws Exception {
        file("old.txt", "x");
        FileManagerActivity a = start(null, null);
        menu(a, "old.txt", "Rename");
        // The rename dialog's field starts with the current name.
        assertEquals("old.txt", find(dialog().getWindow().getDecorView(), EditText.class).getText().toString());
        answer("new.txt");
        assertTrue(new File(root, "new.txt").exists());
        assertEquals(Arrays.asList("new.txt"), names(a));
    }

    // 6.3 Copy and 7. the paste bar pastes into the current folder
    @Test
    public void menuCopyThenPasteHereCopiesIntoTheCurrentFolder() throws Exception {
        file("a.txt", "A");
        dir("dest");
        FileManagerActivity a = start(null, null);
        // Copy puts the file on the clipboard and shows the paste bar with its count and action.
        menu(a, "a.txt", "Copy");
        assertEquals(View.VISIBLE, a.pasteBar.getVisibility());
        assertEquals("1 item(s) ready to Copy", a.pasteStatusView.getText().toString());
        // Entering dest makes it the current folder, which is where Paste Here writes.
        click(row(a, "dest"));
        click(a.pasteHereButton);
        assertTrue(new File(root, "dest/a.txt").exists());
        assertTrue(new File(root, "a.txt").exists());
        assertEquals("Copied 1 item(s)", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.pasteBar.getVisibility());

        // Pasted into its own folder, a file is left as it was.
        menu(a, "a.txt", "Copy");
        // This paste happens with the current folder still dest, the same folder the file is in.
        click(a.pasteHereButton);
        assertEquals("A", new String(Files.readAllBytes(new File(root, "dest/a.txt").toPath()), "UTF-8"));
    }

    // 6.4 Move (Cut); 7. cancel on the paste bar
    @Test
    public void menuCutThenPasteMovesAndCancelClearsTheClipboard() throws Exception {
        file("a.txt", "A");
        file("b.txt", "B");
        dir("dest");
        FileManagerActivity a = start(null, null);
        // Cut, then paste in another folder, moves the file: the source is gone afterwards.
        menu(a, "a.txt", "Move (Cut)");
        click(row(a, "dest"));
        click(a.pasteHereButton);
        assertTrue(new File(root, "dest/a.txt").exists());
        assertFalse(new File(root, "a.txt").exists());

        // A folder whose file can't be copied (a folder of that name is in the way) is not moved.
        file("src/c.txt", "C");
        dir("dest/src/c.txt");
        // Paste left the screen in dest, so going up returns to the root, where src is listed.
        click(a.upButton);
        menu(a, "src", "Move (Cut)");
        click(row(a, "dest"));
        click(a.pasteHereButton);
        assertEquals("Moved 0 item(s)", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "src/c.txt").isFile());

        // Back to the root, where b.txt is, before cutting it.
        click(a.upButton);
        menu(a, "b.txt", "Move (Cut)");
        // Cancel hides the paste bar and empties the clipboard without moving anything.
        click(a.cancelPasteButton);
        assertEquals(View.GONE, a.pasteBar.getVisibility());
        assertTrue(a.clipboardItems.isEmpty());
    }

    // 6.5 Delete, confirmed
    @Test
    public void menuDeleteAsksFirstThenDeletes() throws Exception {
        File f = file("a.txt", "A");
        FileManagerActivity a = start(null, null);
        menu(a, "a.txt", "Delete");
        // Delete asks first, and the negative button leaves the file in place.
        click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(f.exists());
        menu(a, "a.txt", "Delete");
        // For a single item the question quotes its name.
        assertEquals("Are you sure you want to delete \"a.txt\"?",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(f.exists());
        assertEquals("Deleted 1 item(s)", ShadowToast.getTextOfLatestToast());
        assertTrue(names(a).isEmpty());
    }

    // 6.6 Details
    @Test
    public void menuDetailsShowsNameTypeAndSize() throws Exception {
        // "hello" is 5 bytes, and the empty folder d shows 0 items.
        file("a.txt", "hello");
        dir("d");
        FileManagerActivity a = start(null, null);
        menu(a, "a.txt", "Details");
        String text = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("Name: a.txt") && text.contains("Type: File") && text.contains("Size: 5 bytes"));
        menu(a, "d", "Details");
        text = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("Type: Folder") && text.contains("Size: 0 items"));
    }

    // 6.7 Share
    @Test
    public void menuShareSendsTheFileThroughTheFileProvider() throws Exception {
        file("a.txt", "A");
        FileManagerActivity a = start(null, null);
        // The file is shared as a content URI from the app's FileProvider, with read permission
        // granted to the receiver.
        menu(a, "a.txt", "Share");
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalredex.vegacoder.fileprovider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    // 7. Long press selects; the batch bar copies
    @Test
    public void longPressSelectsAndTheBatchBarCopies() throws Exception {
        file("a.txt", "A");
        file("b.txt", "B");
        FileManagerActivity a = start(null, null);
        // A long press enters selection mode and selects the row; taps then add rows to the
        // selection instead of opening them.
        row(a, "a.txt").performLongClick();
        idle();
        click(row(a, "b.txt"));
        assertEquals(View.VISIBLE, a.batchToolbar.getVisibility());
        assertEquals("2 selected", a.selectedCountView.getText().toString());
        // Batch copy leaves selection mode and puts both selected files on the clipboard.
        click(a.batchCopyButton);
        assertFalse(a.fileAdapter.isSelectionMode);
        assertEquals("2 item(s) ready to Copy", a.pasteStatusView.getText().toString());
    }

    // 7. The batch bar closes, cuts, or deletes after confirming
    @Test
    public void batchBarClosesCutsAndDeletesAfterConfirming() throws Exception {
        file("a.txt", "A");
        file("b.txt", "B");
        FileManagerActivity a = start(null, null);
        row(a, "a.txt").performLongClick();
        idle();
        // Closing the batch bar ends selection mode and hides the bar.
        click(a.batchCloseButton);
        assertFalse(a.fileAdapter.isSelectionMode);
        assertEquals(View.GONE, a.batchToolbar.getVisibility());

        row(a, "a.txt").performLongClick();
        idle();
        // Batch cut works on the selection in the same way, but the paste bar reads Move.
        click(a.batchCutButton);
        assertEquals("1 item(s) ready to Move", a.pasteStatusView.getText().toString());

        row(a, "a.txt").performLongClick();
        idle();
        click(row(a, "b.txt"));
        // With more than one item, the question gives the count instead of a name.
        click(a.batchDeleteButton);
        assertEquals("Are you sure you want to delete 2 items?",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Both files are deleted, and the paste bar left by the earlier cut is hidden.
        assertEquals(0, root.list().length);
        assertEquals(View.GONE, a.pasteBar.getVisibility());
    }

    // 8. An image opens the image viewer: size and dimensions (read as the start's native graphics read them), share, close
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageOpensTheViewerWithSizeDimensionsShareAndClose() throws Exception {
        File png = new File(root, "pic.png");
        // A 3x2 PNG written by ImageIO; native graphics mode lets the viewer decode its real
        // dimensions.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        FileManagerActivity a = start(null, null);
        click(row(a, "pic.png"));
        AlertDialog d = dialog();
        assertTrue(d.isShowing());
        assertEquals("pic.png", ((TextView) d.findViewById(R.id.tvImageTitle)).getText().toString());
        String sizeDim = ((TextView) d.findViewById(R.id.tvImageSizeDim)).getText().toString();
        // Only the suffix is checked, since the byte count depends on how the encoder compressed
        // the image.
        assertTrue(sizeDim, sizeDim.endsWith(" B (3 x 2 px)"));

        click(d.findViewById(R.id.btnShareImage));
        Intent send = chosen();
        assertEquals("image/*", send.getType());
        click(d.findViewById(R.id.btnCloseImageViewer));
        assertFalse(d.isShowing());
    }

    // 8. Video, audio, documents and archives go to a chooser; other files to the editor
    @Test
    public void mediaAndArchivesGoToTheChooserOtherFilesToTheEditor() throws Exception {
        File zip = file("pack.zip", "PK");
        File code = file("main.py", "print()");
        File ts = file("app.ts", "let a = 1;");
        FileManagerActivity a = start(null, null);
        // The zip goes to an ACTION_VIEW chooser with a FileProvider URI instead of the editor.
        click(row(a, "pack.zip"));
        Intent view = chosen();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.jalredex.vegacoder.fileprovider", view.getData().getAuthority());

        // A code file opens in MainActivity with its path in OPEN_FILE_PATH.
        click(row(a, "main.py"));
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(code.getPath(), editor.getStringExtra("OPEN_FILE_PATH"));
        // TypeScript is code, not a video stream.
        click(row(a, "app.ts"));
        assertEquals(ts.getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("OPEN_FILE_PATH"));
        // Opening a file in the editor finishes the file manager.
        assertTrue(a.isFinishing());
    }

    // 9. Back leaves selection, then goes up, then finishes at the storage root
    @Test
    public void backLeavesSelectionThenGoesUpThenFinishesAtTheRoot() throws Exception {
        File sub = dir("sub");
        file("sub/a.txt", "A");
        FileManagerActivity a = start("INITIAL_PATH", sub.getPath());
        row(a, "a.txt").performLongClick();
        idle();
        // Back first leaves selection mode and stays in sub, then goes up to the root, and only at
        // the root does it finish.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(a.fileAdapter.isSelectionMode);
        assertEquals(sub, a.currentDir);
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(root, a.currentDir);
        assertFalse(a.isFinishing());
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    // 9. The toolbar's up arrow does the same as back
    @Test
    public void toolbarUpArrowGoesBack() throws Exception {
        File sub = dir("sub");
        FileManagerActivity a = start("INITIAL_PATH", sub.getPath());
        // The toolbar's first ImageButton is its up arrow, which goes up one folder just as back
        // does.
        click(find(a.toolbar, ImageButton.class));
        assertEquals(root, a.currentDir);
    }

    // 10. The screen takes the active theme's colours
    @Test
    public void screenTakesTheActiveThemeColours() throws Exception {
        file("a.txt", "A");
        // The active theme is saved so the finally block can restore it; the ThemeManager
        // singleton is not cleared in this class, so a theme left enabled would carry into later
        // tests.
        String before = ThemeManager.getInstance().getActiveTheme().getId();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("active_theme_id", "theme_github_light").commit();
        try {
            FileManagerActivity a = start(null, null);
            ColorScheme scheme = ThemeManager.getInstance().buildColorScheme();
            assertEquals("theme_github_light", ThemeManager.getInstance().getActiveTheme().getId());
            // Each checked view takes its colour from the active theme's ColorScheme: root
            // background bodyBg, toolbar headerBg, search text inputText, row name panelText.
            assertEquals(scheme.bodyBg, ((ColorDrawable) a.findViewById(R.id.layoutFileManagerRoot).getBackground()).getColor());
            assertEquals(scheme.headerBg, ((ColorDrawable) a.toolbar.getBackground()).getColor());
            assertEquals(scheme.inputText, a.searchField.getCurrentTextColor());
            assertEquals(scheme.panelText, ((TextView) row(a, "a.txt").findViewById(R.id.tvItemName)).getCurrentTextColor());
        } finally {
            // Re-enabling the earlier theme undoes the light theme even if an assertion failed.
            ThemeManager.getInstance().enableThemeExtension(before);
        }
    }
}
