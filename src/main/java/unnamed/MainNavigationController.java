/*
 * Navigation-drawer item handler for the main editor screen: it maps each menu item id to an
 * action on MainActivity, such as opening other screens, sharing or clearing the active file,
 * formatting through the editor WebView, saving or linting, and then closes the drawers. The
 * settings item builds a dialog whose controls are filled from activity.prefs and the theme
 * manager, and each control then gets its own listener object carrying a numeric mode; the code
 * here only reads preferences. All state lives on the activity, and this class holds only that
 * reference.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.AboutActivity;
import com.jalredex.vegacoder.FileManagerActivity;
import com.jalredex.vegacoder.HelpActivity;
import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;
import com.jalredex.vegacoder.R;
import com.jalredex.vegacoder.SupportActivity;
import com.jalredex.vegacoder.extensions.Extension;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

import java.util.ArrayList;

/** @noinspection EnhancedSwitchMigration*/
public final class MainNavigationController implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Source of everything used here: prefs, themeManager, the encoding and line-ending options,
     * editorWebView and drawerLayout.
     */
    public final MainActivity activity;

    /**
     * One instance is registered as the item listener of both navigation drawers.
     */
    public MainNavigationController(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every item id, known or not, closes the drawers and returns true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
            MainActivity activity = this.activity;
            int itemId = item.getItemId();
            // Ids are tested in an if-else chain, so the first match wins; an id that matches no
            // branch falls through to closing the drawers.
            if (itemId == R.id.action_new_project) {
                activity.showProjectManager();
            } else if (itemId == R.id.action_recent) {
                // Recent and bookmarks both open FileManagerActivity and differ only in the
                // boolean extra SHOW_RECENT or SHOW_BOOKMARKS; without storage access, no screen
                // is started and requestStoragePermission(false, null) is called instead.
                if (activity.hasStorageAccess()) {
                    Intent intent = new Intent(activity, FileManagerActivity.class);
                    intent.putExtra("SHOW_RECENT", true);
                    activity.startActivity(intent);
                } else {
                    activity.requestStoragePermission(false, null);
                }
            } else if (itemId == R.id.action_bookmarks) {
                if (activity.hasStorageAccess()) {
                    Intent intent = new Intent(activity, FileManagerActivity.class);
                    intent.putExtra("SHOW_BOOKMARKS", true);
                    activity.startActivity(intent);
                } else {
                    activity.requestStoragePermission(false, null);
                }
            } else if (itemId == R.id.action_extensions) {
                activity.startActivity(new Intent(activity, ExtensionManagerActivity.class));
            } else if (itemId == R.id.action_ai_agent) {
                activity.openAiAssistant();
            } else if (itemId == R.id.action_about) {
                // Only about, help and support wrap startActivity in try/catch; a failure becomes
                // a short toast with the exception message, and the drawers still close.
                try {
                    activity.startActivity(new Intent(activity, AboutActivity.class));
                } catch (Exception e) {
                    Toast.makeText(activity, "Error opening About Activity: " + e.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (itemId == R.id.action_help) {
                try {
                    activity.startActivity(new Intent(activity, HelpActivity.class));
                } catch (Exception e) {
                    Toast.makeText(activity, "Error opening Help Activity: " + e.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (itemId == R.id.action_support) {
                try {
                    activity.startActivity(new Intent(activity, SupportActivity.class));
                } catch (Exception e) {
                    Toast.makeText(activity, "Error opening Support Activity: " + e.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (itemId == R.id.action_settings_right) {
                // In the settings dialog every control is set from its stored preference before
                // its listener is attached, so filling in the initial state does not trigger a
                // listener.
                boolean showLines, wordWrap, pinLineNos, enableEditorCursor, autoSave;
                float currentFontSize;
                String[] encodingOptions = activity.encodingOptions;
                final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_settings,
                        null);
                final SwitchCompat toggleShowLines = dialogView.findViewById(R.id.switchLineNumbers);
                final SwitchCompat toggleWordWrap = dialogView.findViewById(R.id.switchWordWrap);
                final SwitchCompat togglePinLineNos = dialogView.findViewById(R.id.switchPinLineNumbers);
                final SwitchCompat toggleEditorCursor = dialogView.findViewById(R.id.switchCursorBlink);
                final SwitchCompat toggleAutoSave = dialogView.findViewById(R.id.switchAutoSave);
                final SwitchCompat toggleShowHidden = dialogView.findViewById(R.id.switchShowHiddenFiles);
                final SwitchCompat toggleLocalServer = dialogView.findViewById(R.id.switchLocalWebServer);
                final Button btnFontDown = dialogView.findViewById(R.id.btnFontMinus);
                final Button btnFontUp = dialogView.findViewById(R.id.btnFontPlus);
                final TextView tvFontSize = dialogView.findViewById(R.id.tvFontSize);
                final Spinner spinnerTheme = dialogView.findViewById(R.id.spinnerTheme);
                final Spinner spinnerSyntax = dialogView.findViewById(R.id.spinnerSyntaxStyle);
                final Spinner spinnerEncoding = dialogView.findViewById(R.id.spinnerEncoding);
                final Spinner spinnerLineEnding = dialogView.findViewById(R.id.spinnerLineEndings);
                final Button btnResetSettings = dialogView.findViewById(R.id.btnResetSettings);
                // Defaults when a key is missing: line numbers on, word wrap off, pinned line
                // numbers on, cursor blink on, auto-save on.
                showLines = activity.prefs.getBoolean("show_line_numbers", true);
                toggleShowLines.setChecked(showLines);
                wordWrap = activity.prefs.getBoolean("word_wrap", false);
                toggleWordWrap.setChecked(wordWrap);
                pinLineNos = activity.prefs.getBoolean("pin_line_numbers", true);
                togglePinLineNos.setChecked(pinLineNos);
                enableEditorCursor = activity.prefs.getBoolean("cursor_blink",
                        true);
                toggleEditorCursor.setChecked(enableEditorCursor);
                autoSave = activity.prefs.getBoolean("auto_save_tab",
                        true);
                toggleAutoSave.setChecked(autoSave);
                // Switches tested for null are optional: if dialog_settings lacks the id, the row
                // is skipped. The views used without a check (the five core switches, the font and
                // reset buttons, the four main spinners) must exist in the layout.
                if (toggleShowHidden != null) {
                    toggleShowHidden.setChecked(activity.prefs.getBoolean("show_hidden_files", true));
                    // SettingToggleListener modes: 0 hidden files, 1 local web server, 2 desktop
                    // viewport, 3 to 7 the five core switches in the order below, 8 to 11 the four
                    // editor toggles; each mode must stay paired with its switch.
                    toggleShowHidden.setOnCheckedChangeListener(new SettingToggleListener(activity, 0));
                }
                // Font size is stored as a float, defaulting to 14, but shown truncated to an int,
                // so 14.5 displays as 14.
                currentFontSize = activity.prefs.getFloat("font_size",
                        14f);
                tvFontSize.setText(String.valueOf((int) currentFontSize));
                toggleShowLines.setOnCheckedChangeListener(new SettingToggleListener(activity, 3));
                toggleWordWrap.setOnCheckedChangeListener(new SettingToggleListener(activity, 4));
                togglePinLineNos.setOnCheckedChangeListener(new SettingToggleListener(activity, 5));
                toggleEditorCursor.setOnCheckedChangeListener(new SettingToggleListener(activity, 6));
                toggleAutoSave.setOnCheckedChangeListener(new SettingToggleListener(activity, 7));
                SwitchCompat toggleVcodeAutoClosing = dialogView.findViewById(R.id.switchVcodeAutoClosing);
                SwitchCompat toggleVcodeFolding = dialogView.findViewById(R.id.switchVcodeFolding);
                SwitchCompat toggleVcodeWhitespace = dialogView.findViewById(R.id.switchVcodeWhitespace);
                SwitchCompat toggleVcodeMinimap = dialogView.findViewById(R.id.switchVcodeMinimap);
                // Defaults for the four editor toggles: auto-closing and folding on, whitespace
                // and minimap off.
                if (toggleVcodeAutoClosing != null) {
                    toggleVcodeAutoClosing.setChecked(activity.prefs.getBoolean("Vcode_autoclosing",
                            true));
                    toggleVcodeAutoClosing.setOnCheckedChangeListener(new SettingToggleListener(activity, 8));
                }
                if (toggleVcodeFolding != null) {
                    toggleVcodeFolding.setChecked(activity.prefs.getBoolean("Vcode_folding",
                            true));
                    toggleVcodeFolding.setOnCheckedChangeListener(new SettingToggleListener(activity, 9));
                }
                if (toggleVcodeWhitespace != null) {
                    toggleVcodeWhitespace.setChecked(activity.prefs.getBoolean("Vcode_whitespace",
                            false));
                    toggleVcodeWhitespace.setOnCheckedChangeListener(new SettingToggleListener(activity, 10));
                }
                if (toggleVcodeMinimap != null) {
                    toggleVcodeMinimap.setChecked(activity.prefs.getBoolean("Vcode_minimap",
                            false));
                    toggleVcodeMinimap.setOnCheckedChangeListener(new SettingToggleListener(activity, 11));
                }
                if (toggleLocalServer != null) {
                    // The local web server defaults to enabled and the desktop viewport to
                    // disabled.
                    boolean localWebServerEnabled = activity.prefs.getBoolean(
                            "local_web_server_enabled", true);
                    toggleLocalServer.setChecked(localWebServerEnabled);
                    toggleLocalServer.setOnCheckedChangeListener(new SettingToggleListener(activity, 1));
                }
                final SwitchCompat toggleDesktopViewport = dialogView.findViewById(R.id.switchPreviewDesktopViewport);
                Button btnClearPreviewCache = dialogView.findViewById(R.id.btnClearPreviewCache);
                if (toggleDesktopViewport != null) {
                    toggleDesktopViewport.setChecked(activity.prefs.getBoolean("preview_desktop_viewport",
                            false));
                    toggleDesktopViewport
                            .setOnCheckedChangeListener(new SettingToggleListener(activity, 2));
                }
                if (btnClearPreviewCache != null) {
                    // EditorMenuClickListener mode 8 goes with the clear-preview-cache button and
                    // mode 9 with the reset button further down.
                    btnClearPreviewCache.setOnClickListener(new EditorMenuClickListener(activity, 8));
                }
                // Both font buttons receive tvFontSize; mode 0 goes with btnFontMinus and mode 1
                // with btnFontPlus.
                btnFontDown.setOnClickListener(new FontSizeClickListener(activity, tvFontSize, 0));
                btnFontUp.setOnClickListener(new FontSizeClickListener(activity, tvFontSize, 1));
                final ArrayList<Extension> themes = activity.themeManager.getExtensionsByType(ExtensionType.THEME);
                ArrayList<String> themeNames = new ArrayList<>();
                // Position 0 is the fallback; the loop does not break, so if several themes report
                // enabled, the last one is preselected.
                int selectedThemePos = 0;
                for (int i = 0; i < themes.size(); i++) {
                    Extension theme = themes.get(i);
                    themeNames.add(theme.getName());
                    if (theme.isEnabled()) selectedThemePos = i;
                }
                ArrayAdapter<String> themeAdapter = new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_item, themeNames);
                themeAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerTheme.setAdapter(themeAdapter);
                // The listener gets the same themes list the names came from, so a spinner
                // position indexes straight into it; mode 0 is for themes and 1 for syntax styles.
                spinnerTheme.setSelection(selectedThemePos, false);
                spinnerTheme.setOnItemSelectedListener(new ExtensionSpinnerListener(activity, themes, 0));
                // Syntax styles are listed and preselected the same way as themes, with the last
                // enabled one winning.
                final ArrayList<Extension> syntaxStyles = activity.themeManager.getExtensionsByType(ExtensionType.SYNTAX_HIGHLIGHTING);
                ArrayList<String> syntaxNames = new ArrayList<>();
                int selectedSyntaxPos = 0;
                for (int i = 0; i < syntaxStyles.size(); i++) {
                    Extension syn = syntaxStyles.get(i);
                    syntaxNames.add(syn.getName());
                    if (syn.isEnabled()) selectedSyntaxPos = i;
                }
                ArrayAdapter<String> syntaxAdapter = new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_item, syntaxNames);
                syntaxAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerSyntax.setAdapter(syntaxAdapter);
                spinnerSyntax.setSelection(selectedSyntaxPos, false);
                spinnerSyntax.setOnItemSelectedListener(new ExtensionSpinnerListener(activity, syntaxStyles, 1));
                ArrayAdapter<String> encodingAdapter = new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_item, encodingOptions);
                encodingAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerEncoding.setAdapter(encodingAdapter);
                int selectedEncPos = 0;
                // The encoding match ignores case, so utf-8 matches UTF-8; with no match, position
                // 0 stays selected.
                for (int i = 0; i < encodingOptions.length; i++) {
                    if (encodingOptions[i].equalsIgnoreCase(activity.fileEncoding)) {
                        selectedEncPos = i;
                        break;
                    }
                }
                spinnerEncoding.setSelection(selectedEncPos);
                ArrayAdapter<String> lineEndingAdapter = new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_item, activity.lineEndingOptions);
                lineEndingAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerLineEnding.setAdapter(lineEndingAdapter);
                // Only an exact CRLF value maps to position 1; any other value, null included,
                // selects position 0, so lineEndingOptions must list the non-CRLF choice first and
                // CRLF second.
                boolean isCrlf = "\r\n".equals(activity.lineEnding);
                spinnerLineEnding.setSelection(isCrlf ? 1 : 0);
                // EditorOptionsSelectedListener modes: 0 encoding, 1 line ending, 2 tab
                // indentation.
                spinnerEncoding
                        .setOnItemSelectedListener(new EditorOptionsSelectedListener(activity, 0));
                spinnerLineEnding
                        .setOnItemSelectedListener(new EditorOptionsSelectedListener(activity, 1));
                Spinner spinnerTabIndentation = dialogView.findViewById(R.id.spinnerTabIndentation);
                // These positions are the mapping used below: 0 two spaces, 1 four spaces, 2 eight
                // spaces, 3 tab character.
                String[] tabOptions = {"2 Spaces", "4 Spaces (Default)", "8 Spaces", "Tab Character (\\t)"};
                ArrayAdapter<String> tabAdapter = new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_item, tabOptions);
                tabAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if (spinnerTabIndentation != null) {
                    spinnerTabIndentation.setAdapter(tabAdapter);
                    // use_tabs overrides the width; otherwise widths 2 and 8 map to their own
                    // rows, and any other width, including the default 4, lands on position 1. For
                    // example, use_tabs false with tab_width 6 still shows 4 Spaces.
                    boolean currentUseTabs = activity.prefs.getBoolean("use_tabs", false);
                    int currentTabWidth = activity.prefs.getInt("tab_width", 4);
                    int selectedTabPos = 1;
                    if (currentUseTabs) {
                        selectedTabPos = 3;
                    } else if (currentTabWidth == 2) {
                        selectedTabPos = 0;
                    } else if (currentTabWidth == 8) {
                        selectedTabPos = 2;
                    }
                    spinnerTabIndentation.setSelection(selectedTabPos);
                    spinnerTabIndentation.setOnItemSelectedListener(new EditorOptionsSelectedListener(activity, 2));
                }
                btnResetSettings.setOnClickListener(new EditorMenuClickListener(activity, 9));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Editor Settings & Advanced Options");
                builder.setView(dialogView);
                // Done has a null listener, so it only dismisses the dialog; nothing here reads
                // the controls when it is pressed.
                builder.setPositiveButton("Done", null);
                // The dialog is created but not shown in this method; applyDialogTheme receives it
                // together with the activity.
                ThemeManager.applyDialogTheme(builder.create(), activity);
            } else if (itemId == R.id.action_share) {
                String code;
                // With no active file, an empty string is still shared rather than the share being
                // skipped.
                OpenFile openFile = activity.getActiveFile();
                if (openFile != null) {
                    code = openFile.getContent();
                } else {
                    code = "";
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, code);
                sendIntent.setType("text/plain");
                // Wrapped in a chooser with a fixed title, so the target app is picked each time.
                activity.startActivity(Intent.createChooser(sendIntent, "Share Code File"));
            } else if (itemId == R.id.action_prettify) {
                // Formatting runs formatDocument() in the editor page; with no WebView the item
                // only closes the drawers. The toast appears without waiting for the script, since
                // no result callback is given.
                if (activity.editorWebView != null) {
                    activity
                            .editorWebView
                            .evaluateJavascript("formatDocument();", null);
                    Toast.makeText(activity, "Code formatted with Vcode Editor", Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (itemId == R.id.action_run_linter) {
                activity.runLinter();
            } else {
                // Save and clear sit in a nested else; an id matching neither does nothing here.
                if (itemId == R.id.action_save) {
                    activity.saveActiveFile();
                } else if (itemId == R.id.action_clear_workspace) {
                    // The stored content of the active file and the editor view are cleared
                    // separately, so each still happens if the other is missing, and the toast is
                    // shown either way.
                    OpenFile activeFile = activity.getActiveFile();
                    if (activeFile != null) {
                        activeFile.setContent("");
                    }
                    if (activity.editorWebView != null) {
                        activity.editorWebView.evaluateJavascript(
                                "setEditorContent('');", null);
                    }
                    Toast.makeText(activity, "Editor cleared", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            // Reached for every id, including after a caught start failure, so the drawers always
            // close and the selection is always reported as handled.
            activity.drawerLayout.closeDrawers();
            return true;
    }

}
