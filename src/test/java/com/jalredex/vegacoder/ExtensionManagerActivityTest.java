/*
 * Robolectric tests that drive the extension manager screen through its filter buttons, search
 * field, row buttons, toolbar menu and dialogs. Each test builds a new activity after clearing the
 * ThemeManager singleton, so theme changes made in one test never carry into another. Then each
 * test checks the adapter count, the row texts, the values saved in default SharedPreferences, the
 * status bar colour and the latest toast. The row helpers lay the RecyclerView out before each
 * lookup because rows that are not bound have no view holder to click.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalredex.vegacoder.extensions.Extension;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.ExtensionType;
import unnamed.ThemeManager;
import unnamed.WordDrawable;

@RunWith(RobolectricTestRunner.class)
public class ExtensionManagerActivityTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ExtensionManagerActivity activity;
    private SharedPreferences prefs;

    @After
    public void end()
    {
        // Clear the singleton after the test as well, so a test class that runs later does not get
        // the theme state this one left behind.
        ThemeManager.instance = null;
    }

    @Before
    public void start()
    {
        // Clearing the singleton before the build makes the activity create a new ThemeManager, so
        // a theme installed or enabled by an earlier test is not active here.
        ThemeManager.instance = null; // a fresh process
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so its views, adapter and
        // toolbar menu exist before any assertion.
        activity = Robolectric.buildActivity(ExtensionManagerActivity.class).setup().get();
    }

    /** Lays the list out tall enough that every row is bound, then returns the row at position. */
    static View row(RecyclerView list, int position)
    {
        // Runs posted work, such as adapter updates from a filter change, before layout, so the
        // rows match the current list.
        ShadowLooper.idleMainLooper();
        // A 100000px exact height makes the RecyclerView bind every row. With no height,
        // findViewHolderForAdapterPosition returns null for unbound positions and the itemView
        // call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Button button(String extensionId, int id)
    {
        // Adapter positions index the filtered visibleExtensions list, so the position has to be
        // looked up there; an extension hidden by the filter fails with an AssertionError.
        for (int i = 0; i < activity.visibleExtensions.size(); i++) {
            if (activity.visibleExtensions.get(i).getId().equals(extensionId)) {
                return row(activity.extensionsList, i).findViewById(id);
            }
        }
        throw new AssertionError(extensionId + " not listed");
    }

    private int shown()
    {
        // The adapter count reflects both the active filter button and the search text.
        return activity.extensionsList.getAdapter().getItemCount();
    }

    private void click(int id)
    {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog openAddDialog()
    {
        // Menu item 100 opens the add-extension dialog; the same id is checked for a word icon in
        // refreshCatalogRefiltersAndSaysSo.
        shadowOf(activity).clickMenuItem(100);
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static AlertDialog browse(View view)
    {
        // Used for clicks that open a new picker dialog (browse, enter a folder, go up), so
        // callers replace their dialog reference with the one returned.
        view.performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void filterButtonsAndSearchNarrowTheListAndTheEmptyTextShows()
    {
        // The three category filters add up to the full list: 20 themes + 4 syntax + 3 tools = 27,
        // which is also the Installed count; the 7 Store entries overlap those categories.
        assertEquals(27, shown());
        assertEquals("One Dark Pro", ((TextView) row(activity.extensionsList, 0).findViewById(R.id.tvExtName)).getText().toString());
        int[][] expected = {{R.id.btnFilterInstalled, 27}, {R.id.btnFilterThemes, 20},
                {R.id.btnFilterSyntax, 4}, {R.id.btnFilterTools, 3}, {R.id.btnFilterStore, 7}, {R.id.btnFilterAll, 27}};
        for (int[] filter : expected) {
            click(filter[0]);
            assertEquals(filter[1], shown());
        }
        // All was clicked last, so its text carries the selected colour.
        assertEquals(Color.parseColor("#61AFEF"), ((Button) activity.findViewById(R.id.btnFilterAll)).getCurrentTextColor());

        // The search filters as the text is set, with no looper idle, and it applies within the
        // current filter button.
        activity.searchInput.setText("neustudio"); // author
        assertEquals(5, shown());
        click(R.id.btnFilterStore);
        activity.searchInput.setText("readability"); // description
        // Store filter plus the description search leaves one match, so the empty text stays
        // hidden until a query matches nothing.
        assertEquals(1, shown());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        activity.searchInput.setText("no such extension");
        assertEquals(0, shown());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
    }

    @Test
    public void rowsInstallEnableDisableAndRemoveSavingAndApplyingEachChange()
    {
        // The Store filter lists the not-yet-installed Tokyo Night entry so its Install button can
        // be found.
        click(R.id.btnFilterStore);
        Button install = button("store_theme_tokyo_night", R.id.btnExtAction);
        assertEquals("Install", install.getText().toString());
        // Installing a theme also makes it the active theme: its id is saved and the window status
        // bar takes its colour at once.
        install.performClick();
        assertEquals("store_theme_tokyo_night", prefs.getString("active_theme_id", null));
        assertEquals(Color.parseColor("#1A1B26"), activity.getWindow().getStatusBarColor());
        assertEquals("Installed", button("store_theme_tokyo_night", R.id.btnExtAction).getText().toString());
        // Once installed, the Store row's action reads Installed and cannot be clicked again.
        assertFalse(button("store_theme_tokyo_night", R.id.btnExtAction).isEnabled());

        click(R.id.btnFilterThemes);
        // Enabling another theme takes over as active, and the previously active theme's button
        // goes back to Enable, so only one theme is enabled at a time.
        button("theme_monokai", R.id.btnExtAction).performClick();
        assertEquals("theme_monokai", prefs.getString("active_theme_id", null));
        assertEquals(Color.parseColor("#2D2A2E"), activity.getWindow().getStatusBarColor());
        assertEquals("Enabled", button("theme_monokai", R.id.btnExtAction).getText().toString());
        assertEquals("Enable", button("store_theme_tokyo_night", R.id.btnExtAction).getText().toString());
        // A built-in theme has no remove button; only the store-installed theme shows one.
        assertEquals(View.GONE, button("theme_monokai", R.id.btnExtRemove).getVisibility());

        click(R.id.btnFilterTools);
        // Clicking an enabled tool disables it and drops its id from the saved
        // enabled_extension_ids list.
        button("linter_bracket_syntax", R.id.btnExtAction).performClick();
        assertFalse(prefs.getString("enabled_extension_ids", "").contains("linter_bracket_syntax"));
        assertEquals("Enable", button("linter_bracket_syntax", R.id.btnExtAction).getText().toString());

        click(R.id.btnFilterThemes);
        Button remove = button("store_theme_tokyo_night", R.id.btnExtRemove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        // Removal takes the theme list back from 21 to 20 and leaves custom_extensions_json as an
        // empty array, which is where the installed store theme was kept.
        remove.performClick();
        assertEquals(20, shown());
        assertEquals("[]", prefs.getString("custom_extensions_json", null));
        assertEquals("Extension removed: Tokyo Night Dark", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addCustomExtensionAndInstallAThemeFromAPickedJsonFile() throws Exception
    {
        // The add dialog's positive button appends the custom extension after the 27 existing ones
        // (index 27) and saves it under custom_extensions_json.
        AlertDialog dialog = openAddDialog();
        ((EditText) dialog.findViewById(R.id.etExtName)).setText("My Tool");
        ((EditText) dialog.findViewById(R.id.etExtDesc)).setText("Does things");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(28, shown());
        assertEquals("Does things", activity.visibleExtensions.get(27).getDescription());
        assertTrue(prefs.getString("custom_extensions_json", "").contains("My Tool"));

        // The folder holds a subfolder, a non-JSON file, a JSON file without its closing brace and
        // a valid theme, covering what the picker lists and how install handles each.
        File folder = tmp.newFolder("themes");
        new File(folder, "sub").mkdir();
        Files.write(new File(folder, "notes.txt").toPath(), "x".getBytes("UTF-8"));
        Files.write(new File(folder, "bad.json").toPath(), "{\"name\":\"no id\"".getBytes("UTF-8"));
        Files.write(new File(folder, "sea.json").toPath(), ("{\"id\":\"theme_sea\",\"name\":\"Sea\",\"type\":\"THEME\","
                + "\"colors\":{\"headerBg\":\"#003344\"}}").getBytes("UTF-8"));
        // The JSON picker opens at the folder saved under last_opened_folder_path.
        prefs.edit().putString("last_opened_folder_path", folder.getAbsolutePath()).commit();

        AlertDialog picker = browse(openAddDialog().findViewById(R.id.btnBrowseJsonFile));
        RecyclerView files = picker.findViewById(R.id.rvDirectoryItems);
        // notes.txt is not listed, so the picker shows folders and .json files only.
        assertEquals(3, files.getAdapter().getItemCount()); // sub, bad.json, sea.json
        ((EditText) picker.findViewById(R.id.etFileManagerSearch)).setText("SEA");
        assertEquals(1, files.getAdapter().getItemCount());
        // Picking a JSON file closes the picker, installs the extension and, for a THEME type,
        // activates it and applies its headerBg to the status bar.
        row(files, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShowing());
        assertEquals("Extension installed: sea.json", ShadowToast.getTextOfLatestToast());
        assertEquals("theme_sea", activity.themeManager.getActiveTheme().getId());
        assertEquals("theme_sea", prefs.getString("active_theme_id", null));
        assertEquals(Color.parseColor("#003344"), activity.getWindow().getStatusBarColor());

        picker = browse(openAddDialog().findViewById(R.id.btnBrowseJsonFile));
        // Rows are re-fetched from each new dialog because every navigation step shows a fresh
        // picker.
        picker = browse(row(picker.findViewById(R.id.rvDirectoryItems), 0)); // into sub
        assertTrue(((TextView) picker.findViewById(R.id.tvCurrentPath)).getText().toString().endsWith("/sub"));
        // Up goes back to the themes folder, where row 0 is sub and row 1 is bad.json.
        picker = browse(picker.findViewById(R.id.btnUpDirectory));
        row(picker.findViewById(R.id.rvDirectoryItems), 1).performClick();
        ShadowLooper.idleMainLooper();
        // The unterminated JSON in bad.json is reported by a toast and nothing is installed.
        assertEquals("Failed to parse JSON extension file.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upCloses()
    {
        // The toolbar's navigation (up) button is its ImageButton child; clicking it finishes the
        // activity.
        ViewGroup toolbar = activity.findViewById(R.id.toolbarExtManager);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshCatalogRefiltersAndSaysSo()
    {
        // Installing through the ThemeManager does not change the shown list on its own; the count
        // stays 27 until the catalog is refreshed.
        activity.themeManager.installExtension(new Extension("util_new", "New Util", "1.0", "Me", "", ExtensionType.CODE_UTILITY, true));
        assertEquals(27, shown());
        // Both actions show their word with the icon.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbarExtManager)).getMenu();
        assertTrue(menu.findItem(100).getIcon() instanceof WordDrawable);
        assertTrue(menu.findItem(101).getIcon() instanceof WordDrawable);
        // Menu item 101 refreshes the catalog, re-running the filter so the new utility appears
        // (28) and a toast confirms it.
        shadowOf(activity).clickMenuItem(101);
        assertEquals(28, shown());
        assertEquals("Extension catalog refreshed", ShadowToast.getTextOfLatestToast());
    }
}
