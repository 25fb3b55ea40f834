/*
 * Robolectric tests of the editor's theme and extension manager: a saved theme colouring the
 * editor and its settings dialog, an enabled syntax style and font reaching the editor's WebView
 * script, lint results per language, one enabled extension per type for some types, persistence
 * across a new instance, and JSON theme import. Every test shares the process-wide
 * ThemeManager.instance singleton. Several tests call saveState and then null that singleton to
 * act as a restart. The next getInstance, from the test or the activity, then has to build the
 * manager again, which the tests expect to read the saved state.
 */
package com.jalredex.vegacoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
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
import java.util.Arrays;
import java.util.List;

import unnamed.ColorScheme;
import unnamed.ExtensionType;
import unnamed.ThemeManager;
import unnamed.ThemedSpinnerAdapter;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest
{
    /**
     * Holds the opened source files and imported JSON files, and is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after every test, so an enabled theme or installed extension never
     * carries into the next test through the singleton.
     */
    @Before
    @After
    public void freshProcess()
    {
        ThemeManager.instance = null;
    }

    /**
     * For six-digit hex this gives an opaque ARGB int, e.g. "#2D2A2E" becomes 0xFF2D2A2E, which is
     * what getColor and getCurrentTextColor report for solid colours.
     */
    private static int color(String hex)
    {
        return Color.parseColor(hex);
    }

    /**
     * The editor opens the file through the OPEN_FILE_PATH extra. The tests pass names such as
     * a.txt and a.js, so the file's extension reaches the editor unchanged.
     */
    private MainActivity editorWith(String name, String text) throws Exception
    {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        Intent intent = new Intent(app, MainActivity.class).putExtra("OPEN_FILE_PATH", file.getAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets work posted during startup, such as theme application and WebView calls, run before
        // the caller asserts anything.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Acts as a tap on the right drawer's menu item, and idles so any dialog it opens is already
     * showing when this returns.
     */
    private static void pick(MainActivity activity, int itemId)
    {
        ((NavigationView) activity.findViewById(R.id.rightNavigationView)).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedThemeColoursTheEditorAndItsDialogsAfterARestart() throws Exception
    {
        // Monokai is enabled and saved before the singleton is dropped, so the colours checked
        // below can only come from saved state.
        ThemeManager.getInstance().enableThemeExtension("theme_monokai");
        ThemeManager.getInstance().saveState(app);
        ThemeManager.instance = null; // restart

        MainActivity editor = editorWith("a.txt", "x");
        // Toolbar and status bar share Monokai's header colour, while the language label takes a
        // different colour.
        assertEquals(color("#2D2A2E"), ((ColorDrawable) editor.findViewById(R.id.mainToolbar).getBackground()).getColor());
        assertEquals(color("#2D2A2E"), editor.getWindow().getStatusBarColor());
        assertEquals(color("#A6E22E"), ((TextView) editor.findViewById(R.id.tvCurrentLanguage)).getCurrentTextColor());

        pick(editor, R.id.action_settings_right);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // Dialogs built after the restart are themed too: the positive button, the font-size
        // label, and the theme spinner through ThemedSpinnerAdapter.
        assertEquals(color("#FFD866"), settings.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(color("#F8F8F2"), ((TextView) settings.findViewById(R.id.tvFontSize)).getCurrentTextColor());
        assertTrue(((Spinner) settings.findViewById(R.id.spinnerTheme)).getAdapter() instanceof ThemedSpinnerAdapter);

        // A dark header gets light status bar icons, and any light one dark icons.
        View decor = editor.getWindow().getDecorView();
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Spinner themes = settings.findViewById(R.id.spinnerTheme);
        // Finds the entry by its display name rather than by position, so the spinner's order does
        // not matter. If nothing matches, the selection stays and the id check fails.
        for (int i = 0; i < themes.getCount(); i++) {
            if ("One Light Studio".equals(themes.getItemAtPosition(i))) themes.setSelection(i);
        }
        // The spinner's selection callback is posted, so it has to run before the active theme
        // changes.
        ShadowLooper.idleMainLooper();
        assertEquals("theme_one_light", ThemeManager.getInstance().getActiveTheme().getId());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void enabledSyntaxStyleColoursGoOverTheThemesOnTheEditorPageWithTheEnabledFont() throws Exception
    {
        ThemeManager tm = ThemeManager.getInstance();
        // Only the two store entries whose whole id matches the pattern are installed. Installing
        // alone makes them take effect after the restart, without a separate enable call.
        for (Object store : (List) tm.secondary) {
            if (((Extension) store).getId().matches("store_syntax_dracula|store_font_sans_serif")) tm.installExtension((Extension) store);
        }
        tm.saveState(app);
        ThemeManager.instance = null; // restart

        MainActivity editor = editorWith("a.js", "x");
        String script = shadowOf(editor.editorWebView).getLastEvaluatedJavascript();
        // The font call and the colour call land in the same script string, with the font set
        // immediately before the colours.
        assertTrue(script, script.contains("setFontFamily(\"sans-serif\");setThemeColors({"));
        assertTrue(script, script.contains("\"keywordColor\":\"#FF79C6\"")); // the style's over One Dark's
        assertTrue(script, script.contains("\"stringColor\":\"#98C379\"")); // One Dark's: the style has none
    }

    @Test
    public void lintRulesPerLanguage()
    {
        ThemeManager tm = ThemeManager.getInstance();
        assertEquals(Arrays.asList("Warning (Line 2): Statement may be missing a trailing semicolon ';'"),
                tm.lintCode("class A {\nint x = 1\n// note\nint diff = 2\n}", "Java"));
        assertEquals(Arrays.asList("Warning (Line 1): Statement may be missing a trailing semicolon ';'"),
                tm.lintCode("x = 1\ny = 2;", "C / C++"));
        // After "(]" is reported as mismatched, its '(' is not reported again as unclosed. The
        // brackets still open at the end are reported against the last line, innermost '{' before
        // '['.
        assertEquals(Arrays.asList("Error (Line 1): Unexpected closing bracket ')'",
                "Error (Line 2): Mismatched bracket ']' for opening '('",
                "Error (Line 3): Unclosed bracket '{'", "Error (Line 3): Unclosed bracket '['"),
                tm.lintCode(")\n(]\n[{", "Python"));
        // Python gets no semicolon rule, so two lines without ';' pass.
        assertEquals(Arrays.asList("Success: No syntax issues detected!"), tm.lintCode("print(x)\nx = 1", "Python"));
        // A document of only whitespace counts as empty.
        assertEquals(Arrays.asList("Info: Document is empty."), tm.lintCode("  \n", "Java"));
        // Disabling the first LINTER extension turns lintCode off entirely, whatever the language.
        tm.getExtensionsByType(ExtensionType.LINTER).get(0).setEnabled(false);
        assertEquals(Arrays.asList("Linter extension is disabled."), tm.lintCode("x = 1", "Java"));
    }

    /**
     * Keeps primary's list order, so comparing against a fixed list also checks the order of the
     * extensions.
     */
    private static List<String> enabledIds(ThemeManager tm)
    {
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        for (Object e : (java.util.ArrayList) tm.primary) {
            if (((Extension) e).isEnabled()) ids.add(((Extension) e).getId());
        }
        return ids;
    }

    @Test
    public void enablingIsExclusivePerTypeAndSavedStateSurvivesANewInstance()
    {
        ThemeManager tm = ThemeManager.getInstance();
        tm.enableThemeExtension("theme_nord");
        tm.enableSyntaxExtension("syntax_high_contrast");
        tm.installExtension(new Extension("font_mono2", "Mono 2", "1", "Me", "", ExtensionType.FONT, false, false, false, "MONOSPACE"));
        tm.installExtension(new Extension("util_mine", "Mine", "1", "Me", "", ExtensionType.CODE_UTILITY, false));
        // Installed extensions come last and end up enabled. The two code utilities stay enabled
        // together, while only one theme and one syntax style are.
        List<String> expected = Arrays.asList("theme_nord", "syntax_high_contrast", "linter_bracket_syntax",
                "prettifier_auto_formatter", "util_remove_comments", "font_mono2", "util_mine");
        assertEquals(expected, enabledIds(tm));
        assertEquals("theme_nord", tm.getActiveTheme().getId());

        tm.saveState(app);
        // A separate instance, not the singleton, reads the saved state, so persistence is checked
        // without going through getInstance.
        ThemeManager restarted = new ThemeManager(0);
        restarted.loadState(app);
        assertEquals(expected, enabledIds(restarted));
        // Nord's header background reaches the scheme built from the reloaded state.
        assertEquals(color("#3B4252"), restarted.buildColorScheme().headerBg);

        restarted.enableThemeExtension("no_such_theme");
        assertEquals("theme_one_dark", restarted.getActiveTheme().getId()); // none enabled: the first
    }

    /**
     * The file is written under the temp root, not through newFile, so a name may be reused. A
     * ThemeManager built with the activity handles the picked file, and the toast it leaves is
     * returned.
     */
    private String pickJson(ExtensionManagerActivity activity, String name, String json) throws Exception
    {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        new ThemeManager(10, new AlertDialog[1], activity).onFileClicked(file);
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void jsonThemeFilesParseWithDefaultsAndBadOnesGetTheFailureMessage() throws Exception
    {
        ExtensionManagerActivity activity = Robolectric.buildActivity(ExtensionManagerActivity.class).setup().get();
        String failed = "Failed to parse JSON extension file.";
        // Both an empty file and an object without an id fail with the same toast, and neither
        // changes the active theme.
        assertEquals(failed, pickJson(activity, "empty.json", ""));
        assertEquals(failed, pickJson(activity, "noid.json", "{\"type\":\"THEME\"}"));
        assertEquals("theme_one_dark", activity.themeManager.getActiveTheme().getId());

        // The success toast quotes the file name. The file gives colours both under config.colors
        // and at top level.
        assertEquals("Extension installed: t.json", pickJson(activity, "t.json", "{\"id\":\"t\",\"type\":\"THEME\","
                + "\"config\":{\"colors\":{\"headerBg\":\"#102030\",\"dialogText\":\"nonsense\"}},\"colors\":{\"bodyBg\":\"#FFFFFF\"}}"));
        // headerBg is taken from config. dialogText cannot be parsed, so it falls back to One
        // Dark's value. The top-level bodyBg is ignored.
        ColorScheme scheme = activity.themeManager.buildColorScheme();
        assertEquals(color("#102030"), scheme.headerBg);
        assertEquals(color("#21252B"), scheme.dialogText); // unparseable
        assertEquals(color("#181A1F"), scheme.bodyBg); // config wins over colors; One Dark default
        assertFalse(activity.themeManager.getExtensionsByType(ExtensionType.THEME).get(0).isEnabled());
    }
}
