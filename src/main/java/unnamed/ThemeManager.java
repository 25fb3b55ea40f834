/*
 * Holds the app's extension registry, turns the active theme into a ColorScheme, and paints
 * activities, dialogs and view trees with those colors. The one-argument constructor fills primary
 * with the built-in extensions and secondary with store entries. The registry, color and
 * persistence methods read only primary, and loadState and saveState round-trip its enabled flags
 * and non-built-in entries through default SharedPreferences. lintCode checks brackets and, for
 * two language names, trailing semicolons, but only while a linter entry is enabled. The same
 * class also serves as a file-click listener: kind selects which activity, cast from secondary,
 * gets the file, and primary holds a one-slot dialog array.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.PreviewActivity;
import com.jalredex.vegacoder.R;
import com.jalredex.vegacoder.extensions.Extension;
import com.jalredex.vegacoder.extensions.ExtensionManagerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two unrelated roles share the Object slots. As a registry, primary must be the ArrayList of
 * Extension that the registry methods cast it to. As a file listener, primary is an AlertDialog
 * array and secondary is the activity to call back. Using an instance built for one role in the
 * other fails at those casts.
 */
public class ThemeManager implements FileActionListener {

    /**
     * Shared registry, created lazily by getInstance with kind 0. applyDialogTheme reads its
     * colors from this instance rather than from any other.
     */
    public static ThemeManager instance;

    /**
     * Selects the listener behavior. Values 10 and 16 have their own branches in both file
     * callbacks, and every other value takes the default branch. The one-argument constructor only
     * stores it.
     */
    public final int kind;
    /**
     * In the registry role this is the installed-extension list, and its order matters:
     * getActiveTheme falls back to the first theme, and saveState keeps the last enabled one. In
     * the listener role it is the dialog holder array.
     */
    public Object primary;
    /**
     * In the registry role this is the store list, which no method here reads. In the listener
     * role it is the activity that receives the callbacks.
     */
    public Object secondary;

    /**
     * Every kind reaches the single default branch, so the lists are built whatever the value.
     * Entries are added in a fixed order, and the theme and id fallbacks elsewhere depend on it.
     */
    public ThemeManager(int kind) {
        this.kind = kind;
        switch (kind) {
            default: {
                ArrayList extensions = new ArrayList();
                this.primary = extensions;
                ArrayList store = new ArrayList();
                this.secondary = store;
                // Arguments run body background, header background, header text, header subtext,
                // input text, input hint and accent, then keyword, string, comment, number and
                // function token colors. Here the body is #181A1F and the header #21252B, the same
                // values buildColorScheme uses as defaults. #80ABB2BF is an eight-digit ARGB
                // string whose leading 80 gives the subtext about half opacity.
                JSONObject oneDarkPro = buildThemeJson(
                        "#181A1F", "#21252B", "#ABB2BF", "#80ABB2BF", "#ABB2BF", "#5C6370",
                        "#61AFEF", "#C678DD", "#98C379", "#5C6370", "#D19A66", "#61AFEF");
                // This is registered first among the themes, so getActiveTheme returns it when no
                // theme is enabled, and its id is saveState's default. It is the only theme here
                // that passes true as the first of the three flags.
                extensions.add(new Extension("theme_one_dark", "One Dark Pro", "1.2.0", "OrbisSoft",
                        "Popular Atom/VS Code dark color theme.", ExtensionType.THEME, true, true, true, null, oneDarkPro));
                // buildColorScheme has a fixed branch for theme_monokai, so these UI values never
                // reach the scheme. For example, accent here is #A6E22E, while that branch sets
                // accentColor to #FF6188.
                JSONObject monokai = buildThemeJson(
                        "#221F22", "#2D2A2E", "#FFD866", "#AB9DF2", "#F8F8F2", "#727072",
                        "#A6E22E", "#FF6188", "#FFD866", "#727072", "#AB9DF2", "#A6E22E");
                extensions.add(new Extension("theme_monokai", "Monokai Pro", "1.0.1", "Monokai Dev",
                        "Vibrant contrast dark theme with warm highlights.", ExtensionType.THEME, false, true, true, null, monokai));
                // Id theme_tokyo_night goes through the generic JSON branch of buildColorScheme.
                // The store entry store_theme_tokyo_night has its own fixed branch instead.
                JSONObject tokyoNight = buildThemeJson(
                        "#16161E", "#1A1B26", "#C0CAF5", "#7AA2F7", "#C0CAF5", "#565F89",
                        "#7AA2F7", "#BB9AF7", "#9ECE6A", "#565F89", "#FF9E64", "#7AA2F7");
                extensions.add(new Extension("theme_tokyo_night", "Tokyo Night Dark", "1.4.0", "TokyoDevs",
                        "Elegant dark theme inspired by Tokyo neon nights.", ExtensionType.THEME, false, true, true, null, tokyoNight));
                JSONObject draculaPro = buildThemeJson(
                        "#282A36", "#21222C", "#F8F8F2", "#BD93F9", "#F8F8F2", "#6272A4",
                        "#FF79C6", "#FF79C6", "#F1FA8C", "#6272A4", "#BD93F9", "#50FA7B");
                extensions.add(new Extension("theme_dracula", "Dracula Pro", "2.2.0", "Dracula Theme",
                        "Famous Dracula vampire dark theme.", ExtensionType.THEME, false, true, true, null, draculaPro));
                JSONObject nordFrost = buildThemeJson(
                        "#2E3440", "#3B4252", "#D8DEE9", "#88C0D0", "#D8DEE9", "#4C566A",
                        "#88C0D0", "#81A1C1", "#A3BE8C", "#4C566A", "#B48EAD", "#88C0D0");
                extensions.add(new Extension("theme_nord", "Nordic Frost Dark", "1.1.0", "ArcticDev",
                        "Arctic dark theme with cool blue hues.", ExtensionType.THEME, false, true, true, null, nordFrost));
                // This id is special-cased twice: buildColorScheme has a fixed branch for it, and
                // applyThemeToActivity forces dark status bar icons for it.
                JSONObject githubLight = buildThemeJson(
                        "#FFFFFF", "#F6F8FA", "#24292F", "#57606A", "#24292F", "#8C959F",
                        "#0969DA", "#CF222E", "#0A3069", "#6E7781", "#0550AE", "#8250DF");
                extensions.add(new Extension("theme_github_light", "GitHub Clean Light", "1.1.0", "GitStudio",
                        "Minimalist bright theme for day viewing.", ExtensionType.THEME, false, true, true, null, githubLight));
                JSONObject oneLight = buildThemeJson(
                        "#FAFAFA", "#F0F0F0", "#383A42", "#A0A1A7", "#383A42", "#A0A1A7",
                        "#4078F2", "#A626A4", "#50A14F", "#A0A1A7", "#986801", "#4078F2");
                extensions.add(new Extension("theme_one_light", "One Light Studio", "1.2.0", "OrbisSoft",
                        "Crisp light theme matching One Dark Pro.", ExtensionType.THEME, false, true, true, null, oneLight));
                JSONObject solarizedLight = buildThemeJson(
                        "#FDF6E3", "#EEE8D5", "#657B83", "#839496", "#657B83", "#93A1A1",
                        "#268BD2", "#859900", "#2AA198", "#93A1A1", "#D33682", "#268BD2");
                extensions.add(new Extension("theme_solarized_light", "Solarized Light", "1.1.0", "SolarLab",
                        "Precision light theme with low-contrast eye comfort.", ExtensionType.THEME, false, true, true, null, solarizedLight));
                JSONObject quietLight = buildThemeJson(
                        "#F5F5F5", "#E8E8E8", "#333333", "#7A3E9D", "#333333", "#999999",
                        "#7A3E9D", "#7A3E9D", "#448C27", "#AAAAAA", "#9C5D27", "#223F9A");
                extensions.add(new Extension("theme_quiet_light", "Quiet Soft Light", "1.0.0", "SoftDesign",
                        "Calm soft pastel light theme.", ExtensionType.THEME, false, true, true, null, quietLight));
                JSONObject catppuccinLatte = buildThemeJson(
                        "#EFF1F5", "#E6E9EF", "#4C4F69", "#7C7F93", "#4C4F69", "#9CA0B0",
                        "#1E66F5", "#8839EF", "#40A02B", "#9CA0B0", "#FE640B", "#1E66F5");
                extensions.add(new Extension("theme_latte", "Catppuccin Latte", "1.0.0", "Catppuccin",
                        "Soothing light pastel theme.", ExtensionType.THEME, false, true, true, null, catppuccinLatte));
                // The theme_cyberpunk branch in buildColorScheme supplies the UI colors, so only
                // the token colors of this JSON are independent of that branch.
                JSONObject cyberpunk = buildThemeJson(
                        "#0D0221", "#12002B", "#FF007F", "#00F5D4", "#E0AAFF", "#7B2CBF",
                        "#FF007F", "#FF007F", "#00F5D4", "#7B2CBF", "#FFE600", "#00F5D4");
                extensions.add(new Extension("theme_cyberpunk", "Cyberpunk Neon", "2.0.0", "NeonLabs",
                        "Futuristic dark background with glowing cyan and pink hues.", ExtensionType.THEME, false, true, true, null, cyberpunk));
                JSONObject synthwave = buildThemeJson(
                        "#262335", "#241B2F", "#FF7EDB", "#36F9F6", "#F3E8EE", "#848BB2",
                        "#FF7EDB", "#FE4450", "#FFDD33", "#848BB2", "#F97E72", "#36F9F6");
                extensions.add(new Extension("theme_synthwave", "Synthwave '84", "1.3.0", "RoboTech",
                        "Retro 80s glowing synthwave neon theme.", ExtensionType.THEME, false, true, true, null, synthwave));
                JSONObject neonMatrix = buildThemeJson(
                        "#000D00", "#001A00", "#00FF41", "#008000", "#00FF41", "#005500",
                        "#00FF41", "#00FF66", "#CCFF00", "#005500", "#00FFCC", "#00FF41");
                extensions.add(new Extension("theme_matrix", "Neon Matrix", "1.0.0", "CyberGreen",
                        "Deep pitch black with electric neon matrix green.", ExtensionType.THEME, false, true, true, null, neonMatrix));
                JSONObject acidNeon = buildThemeJson(
                        "#11001C", "#190028", "#70E000", "#38B000", "#F1C0E8", "#5A189A",
                        "#70E000", "#FF0054", "#9EF01A", "#5A189A", "#FF5400", "#70E000");
                extensions.add(new Extension("theme_acid_neon", "Acid Neon Volt", "1.1.0", "VoltDesign",
                        "Vibrant acid green and deep purple electric neon.", ExtensionType.THEME, false, true, true, null, acidNeon));
                JSONObject electricViolet = buildThemeJson(
                        "#10002B", "#240046", "#E0AAFF", "#9D4EDD", "#E0AAFF", "#5A189A",
                        "#9D4EDD", "#FF007F", "#00F5D4", "#5A189A", "#FF9E00", "#9D4EDD");
                extensions.add(new Extension("theme_electric_violet", "Electric Violet", "1.0.0", "VioletLab",
                        "Ultra glowing electric violet & magenta theme.", ExtensionType.THEME, false, true, true, null, electricViolet));
                // The neumorphic entries, like every theme without a fixed branch, take all their
                // UI colors from this JSON through the generic branch of buildColorScheme.
                JSONObject neuDark = buildThemeJson(
                        "#1E2024", "#24272C", "#E1E4EA", "#4D88FF", "#E1E4EA", "#626875",
                        "#4D88FF", "#FF5A79", "#4CD964", "#626875", "#FF9500", "#4D88FF");
                extensions.add(new Extension("theme_neu_dark", "Neumorphic Dark", "1.0.0", "NeuStudio",
                        "Soft extruded dark neumorphic surface theme.", ExtensionType.THEME, false, true, true, null, neuDark));
                JSONObject neuLight = buildThemeJson(
                        "#E0E5EC", "#D1D9E6", "#333333", "#3877FF", "#333333", "#7B889B",
                        "#3877FF", "#E63946", "#2A9D8F", "#7B889B", "#F4A261", "#3877FF");
                extensions.add(new Extension("theme_neu_light", "Neumorphic Light", "1.0.0", "NeuStudio",
                        "Clean soft extruded light neumorphic surface theme.", ExtensionType.THEME, false, true, true, null, neuLight));
                JSONObject neuBlue = buildThemeJson(
                        "#1A2130", "#212A3E", "#D0E1FD", "#4882F6", "#D0E1FD", "#5C6E8A",
                        "#4882F6", "#FF6B81", "#2ED573", "#5C6E8A", "#FFA502", "#4882F6");
                extensions.add(new Extension("theme_neu_blue", "Neumorphic Soft Blue", "1.0.0", "NeuStudio",
                        "Calm neumorphic deep blue theme.", ExtensionType.THEME, false, true, true, null, neuBlue));
                JSONObject neuSlate = buildThemeJson(
                        "#232832", "#2B313E", "#CCD2DC", "#5898FF", "#CCD2DC", "#6C7688",
                        "#5898FF", "#FF6584", "#38EF7D", "#6C7688", "#FFAB40", "#5898FF");
                extensions.add(new Extension("theme_neu_slate", "Neumorphic Slate", "1.0.0", "NeuStudio",
                        "Modern soft slate neumorphic surface theme.", ExtensionType.THEME, false, true, true, null, neuSlate));
                JSONObject neuMint = buildThemeJson(
                        "#1D2A28", "#243431", "#C5EBE4", "#20C997", "#C5EBE4", "#5F807A",
                        "#20C997", "#FF6B6B", "#51CF66", "#5F807A", "#FCC419", "#20C997");
                extensions.add(new Extension("theme_neu_mint", "Neumorphic Mint", "1.0.0", "NeuStudio",
                        "Refreshing mint neumorphic dark surface theme.", ExtensionType.THEME, false, true, true, null, neuMint));

                // Syntax entries use the shorter constructor, with no color JSON.
                // enableSyntaxExtension keeps only one entry of this type enabled at a time.
                extensions.add(new Extension("syntax_extended_keywords", "Extended Keyword Highlighter", "1.0.0", "SyntaxHub",
                        "Enhanced token highlights for modern programming languages.", ExtensionType.SYNTAX_HIGHLIGHTING, true, true, true, null));
                extensions.add(new Extension("syntax_vibrant_colors", "Vibrant Rainbow Syntax", "1.1.0", "ColorCraft",
                        "Bright rainbow tokens for functions, operators, and parameters.", ExtensionType.SYNTAX_HIGHLIGHTING, false, true, true, null));
                extensions.add(new Extension("syntax_high_contrast", "High Contrast Syntax", "1.0.2", "AccessibilityDev",
                        "Maximum contrast syntax highlighting for low-light editing.", ExtensionType.SYNTAX_HIGHLIGHTING, false, true, true, null));

                // The trailing string goes where theme entries pass null. installExtension enables
                // FONT entries exclusively, as it does themes.
                extensions.add(new Extension("font_monospace", "Default Monospace Font", "1.0.0", "System",
                        "Standard crisp developer monospace typography.", ExtensionType.FONT, true, true, true, "MONOSPACE"));

                // lintCode runs only while at least one LINTER entry is enabled, so this entry
                // gates the whole check.
                extensions.add(new Extension("linter_bracket_syntax", "Smart Code Linter & Diagnostics", "1.5.0", "OrbisSoft",
                        "Validates matching brackets (), {}, [], quotes, and semicolon check.", ExtensionType.LINTER, true, true, true, null));
                extensions.add(new Extension("prettifier_auto_formatter", "Universal Code Prettifier", "2.1.0", "FormatPro",
                        "Auto-indents code blocks, balances spaces, and cleans trailing lines.", ExtensionType.PRETTIFIER, true, true, true, null));
                extensions.add(new Extension("util_remove_comments", "Remove Comments Utility", "1.0.0", "CodeCraft",
                        "Strips line (//) and block (/* */) comments from active document.", ExtensionType.CODE_UTILITY, true, true, true, null));

                // buildEditorJson takes background, line-number background, line-number text,
                // current line-number color, text, selection, then current line. Store themes get
                // only these editor keys, not the UI keys that buildThemeJson writes. The two
                // store theme ids have fixed branches in buildColorScheme, so the missing UI keys
                // do not matter for them.
                JSONObject tokyo = buildEditorJson("#1A1B26", "#1A1B26", "#565F89", "#7AA2F7", "#A9B1D6", "#7AA2F7", "#24283B");
                // Store entries go into secondary, which getExtensionsByType never scans. They
                // affect colors only after installExtension adds them to primary. All three flags
                // are false here.
                store.add(new Extension("store_theme_tokyo_night", "Tokyo Night Dark", "1.4.0", "TokyoDevs",
                        "Elegant dark theme inspired by Tokyo neon nights.", ExtensionType.THEME, false, false, false, null, tokyo));
                JSONObject solarized = buildEditorJson("#002B36", "#073642", "#586E75", "#2AA198", "#839496", "#2AA198", "#073642");
                store.add(new Extension("store_theme_solarized_dark", "Solarized Dark Studio", "1.1.0", "SolarLab",
                        "Precision dark theme for syntax readability.", ExtensionType.THEME, false, false, false, null, solarized));
                // buildSyntaxJson takes the keyword, literal, operator and comment colors, in that
                // order.
                JSONObject draculaSyntax = buildSyntaxJson("#FF79C6", "#F1FA8C", "#8BE9FD", "#6272A4");
                store.add(new Extension("store_syntax_dracula", "Dracula Pro Syntax", "2.2.0", "Dracula Theme",
                        "Famous Dracula vampire syntax colors for all tokens.", ExtensionType.SYNTAX_HIGHLIGHTING, false, false, false, null, draculaSyntax));
                JSONObject kotlinSyntax = buildSyntaxJson("#CF8E6D", "#6AAB73", "#BCBEC4", "#7A7E85");
                store.add(new Extension("store_syntax_kotlin_deluxe", "Kotlin & Java Deluxe Syntax", "1.3.0", "JetBrains Community",
                        "Rich highlight tokens for Kotlin, Java, and Android XML.", ExtensionType.SYNTAX_HIGHLIGHTING, false, false, false, null, kotlinSyntax));
                store.add(new Extension("store_font_sans_serif", "Sans Serif Typography", "1.0.0", "FontPro",
                        "Clean sans-serif typography mode for code view.", ExtensionType.FONT, false, false, false, "SANS_SERIF"));
                // installExtension gives the AI types no exclusive handling: enabling one leaves
                // others of its type enabled.
                store.add(new Extension("store_ai_copilot_agent", "Orbis AI Assistant Agent", "3.0.0", "OrbisSoft AI",
                        "Intelligent AI assistant agent for code completion & chat.", ExtensionType.AI_AGENT, false, false, false, null));
                store.add(new Extension("store_ai_local_llm", "Local LLM Integration", "2.0.0", "OpenAI Local",
                        "Connects Orbis Coder directly to local LLM web servers.", ExtensionType.AI_INTEGRATION, false, false, false, null));
                break;
            }
        }
    }

    /**
     * Colors the main screen's views, looked up by resource id. Every lookup is null-checked, so
     * an activity lacking some of these views still has the rest themed. The whole pass sits in
     * one try block with an empty catch, so an exception ends it at that view and later views keep
     * their old colors.
     */
    public void applyThemeToActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The scheme is computed once per call, from whichever theme getActiveTheme returns at
        // that moment. Calling this again after enableThemeExtension repaints with the new theme.
        ColorScheme colors = buildColorScheme();
        try {
            View drawerLayout = activity.findViewById(R.id.drawerLayout);
            if (drawerLayout != null) {
                drawerLayout.setBackgroundColor(colors.bodyBg);
            }
            MaterialToolbar toolbar = activity.findViewById(R.id.mainToolbar);
            if (toolbar != null) {
                toolbar.setBackgroundColor(colors.headerBg);
                if (toolbar.getNavigationIcon() != null) {
                    toolbar.getNavigationIcon().setTint(colors.iconTint);
                }
                // Only the icons of items already in the menu are tinted. Items added after this
                // call are not touched here.
                Menu menu = toolbar.getMenu();
                if (menu != null) {
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        if (item != null && item.getIcon() != null) {
                            item.getIcon().setTint(colors.iconTint);
                        }
                    }
                }
            }
            TextView tvWorkingFileName = activity.findViewById(R.id.tvWorkingFileName);
            if (tvWorkingFileName != null) {
                tvWorkingFileName.setTextColor(colors.headerText);
            }
            TextView tvWorkingFilePath = activity.findViewById(R.id.tvWorkingFilePath);
            if (tvWorkingFilePath != null) {
                tvWorkingFilePath.setTextColor(colors.headerSubtext);
            }
            // Both system bars take the header color, which is why the icon-contrast choice below
            // tests headerBg.
            activity.getWindow().setStatusBarColor(colors.headerBg);
            activity.getWindow().setNavigationBarColor(colors.headerBg);
            View decorView = activity.getWindow().getDecorView();
            int systemUiFlags;
            Extension activeTheme = getActiveTheme();
            boolean isGitHubLight = activeTheme != null && "theme_github_light".equals(activeTheme.getId());
            // Dark status bar icons are forced for GitHub light. Otherwise a light header (luminance
            // 0.5 or more) gets them, and a dark header gets light icons.
            if (isGitHubLight) {
                systemUiFlags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiFlags);
            } else {
                int bg = colors.headerBg;
                // The default header #21252B has a relative luminance of about 0.018, so the
                // light-status-bar flag is cleared. A #F6F8FA header comes to about 0.94 and sets
                // it. The OR and AND-NOT change only that one bit and keep the other visibility
                // flags.
                if (ColorUtils.calculateLuminance(bg) < 0.5) {
                    systemUiFlags = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decorView.setSystemUiVisibility(systemUiFlags);
                } else {
                    systemUiFlags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decorView.setSystemUiVisibility(systemUiFlags);
                }
            }
            // Each drawer gets one flat ColorStateList for text and one for icons, so checked and
            // unchecked items get the same colors.
            NavigationView leftNavigationView = activity.findViewById(R.id.leftNavigationView);
            if (leftNavigationView != null) {
                leftNavigationView.setBackgroundColor(colors.leftNavBg);
                leftNavigationView.setItemTextColor(ColorStateList.valueOf(colors.leftNavText));
                leftNavigationView.setItemIconTintList(ColorStateList.valueOf(colors.iconTint));
                // Only the first header view is themed. applyThemeToView then recolors its
                // descendants by widget type.
                if (leftNavigationView.getHeaderCount() > 0 && leftNavigationView.getHeaderView(0) != null) {
                    View header = leftNavigationView.getHeaderView(0);
                    header.setBackgroundColor(colors.panelHeaderBg);
                    applyThemeToView(header, colors);
                }
            }
            NavigationView rightNavigationView = activity.findViewById(R.id.rightNavigationView);
            if (rightNavigationView != null) {
                rightNavigationView.setBackgroundColor(colors.rightNavBg);
                rightNavigationView.setItemTextColor(ColorStateList.valueOf(colors.rightNavText));
                rightNavigationView.setItemIconTintList(ColorStateList.valueOf(colors.iconTint));
                if (rightNavigationView.getHeaderCount() > 0 && rightNavigationView.getHeaderView(0) != null) {
                    View header2 = rightNavigationView.getHeaderView(0);
                    header2.setBackgroundColor(colors.panelHeaderBg);
                    applyThemeToView(header2, colors);
                }
            }
            // The tab strip's parent takes the panel header color. The tabs themselves are not
            // colored here; they are only rebound through notifyDataSetChanged.
            View rvFileTabs = activity.findViewById(R.id.rvFileTabs);
            if (rvFileTabs != null) {
                if (rvFileTabs.getParent() instanceof View) {
                    ((View) rvFileTabs.getParent()).setBackgroundColor(colors.panelHeaderBg);
                }
                if (rvFileTabs instanceof RecyclerView && ((RecyclerView) rvFileTabs).getAdapter() != null) {
                    ((RecyclerView) rvFileTabs).getAdapter().notifyDataSetChanged();
                }
            }
            ImageButton btnAddTab = activity.findViewById(R.id.btnAddTab);
            if (btnAddTab != null) {
                btnAddTab.setColorFilter(colors.iconTint);
            }
            // The language label's parent is painted as the status bar background. The cursor
            // position label below shares the status text color.
            TextView tvCurrentLanguage = activity.findViewById(R.id.tvCurrentLanguage);
            if (tvCurrentLanguage != null) {
                tvCurrentLanguage.setTextColor(colors.statusText);
                if (tvCurrentLanguage.getParent() instanceof View) {
                    ((View) tvCurrentLanguage.getParent()).setBackgroundColor(colors.statusBg);
                }
            }
            TextView tvCursorPosition = activity.findViewById(R.id.tvCursorPosition);
            if (tvCursorPosition != null) {
                tvCursorPosition.setTextColor(colors.statusText);
            }
            View layoutConsole = activity.findViewById(R.id.layoutConsole);
            if (layoutConsole != null) {
                layoutConsole.setBackgroundColor(colors.panelBodyBg);
            }
            TextView tvConsoleOutput = activity.findViewById(R.id.tvConsoleOutput);
            if (tvConsoleOutput != null) {
                tvConsoleOutput.setTextColor(colors.panelText);
            }
            TextView etConsoleInput = (EditText) activity.findViewById(R.id.etConsoleInput);
            if (etConsoleInput != null) {
                etConsoleInput.setTextColor(colors.inputText);
                etConsoleInput.setHintTextColor(colors.inputHint);
            }
            TextView btnConsoleSend = (Button) activity.findViewById(R.id.btnConsoleSend);
            if (btnConsoleSend != null) {
                btnConsoleSend.setTextColor(colors.accentColor);
            }
            ImageButton btnConsoleRun = activity.findViewById(R.id.btnConsoleRun);
            if (btnConsoleRun != null) {
                btnConsoleRun.setColorFilter(colors.iconTint);
            }
            ImageButton btnConsoleClear = activity.findViewById(R.id.btnConsoleClear);
            if (btnConsoleClear != null) {
                btnConsoleClear.setColorFilter(colors.iconTint);
            }
            ImageButton btnConsoleClose = activity.findViewById(R.id.btnConsoleClose);
            if (btnConsoleClose != null) {
                btnConsoleClose.setColorFilter(colors.iconTint);
            }
            View scrollSymbolContainer = activity.findViewById(R.id.scrollSymbolContainer);
            if (scrollSymbolContainer != null) {
                scrollSymbolContainer.setBackgroundColor(colors.panelHeaderBg);
            }
            // Only the Button children of the symbol row are recolored, and only their text; their
            // backgrounds stay as laid out.
            LinearLayout symbolContainer = activity.findViewById(R.id.symbolContainer);
            if (symbolContainer != null) {
                for (int i2 = 0; i2 < symbolContainer.getChildCount(); i2++) {
                    View child = symbolContainer.getChildAt(i2);
                    if (child instanceof Button) {
                        ((Button) child).setTextColor(colors.panelText);
                    }
                }
            }
            View bottomBar = activity.findViewById(R.id.bottomBar);
            if (bottomBar != null) {
                bottomBar.setBackgroundColor(colors.panelHeaderBg);
            }
            // The bottom-bar and arrow buttons all take iconTint as a color filter. An id missing
            // from the layout is skipped.
            int[] btnIds = {
                R.id.btnBottomUndo, R.id.btnBottomRedo, R.id.btnBottomRun, R.id.btnBottomPaste,
                R.id.btnToggleSymbols, R.id.btnToggleKeyboard, R.id.btnBottomTab,
                R.id.btnArrowLeft, R.id.btnArrowUp, R.id.btnArrowDown, R.id.btnArrowRight
            };
            for (int id : btnIds) {
                ImageButton btn = activity.findViewById(id);
                if (btn != null) {
                    btn.setColorFilter(colors.iconTint);
                }
            }
            // The selection buttons are tinted only when the selection toolbar exists, even though
            // they are looked up on the whole activity.
            View layoutSelectionToolbar = activity.findViewById(R.id.layoutSelectionToolbar);
            if (layoutSelectionToolbar != null) {
                layoutSelectionToolbar.setBackgroundColor(colors.panelHeaderBg);
                int[] selIds = {
                    R.id.btnSelCopy, R.id.btnSelCut, R.id.btnSelPaste, R.id.btnSelDelete,
                    R.id.btnSelSelectAll, R.id.btnSelUntab, R.id.btnSelTab
                };
                for (int id : selIds) {
                    ImageButton selBtn = activity.findViewById(id);
                    if (selBtn != null) {
                        selBtn.setColorFilter(colors.iconTint);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the window background is set now; the rest is left to the show listener, which runs
     * once the dialog's views exist. A dialog already showing is themed at once; any other is
     * shown here. Colors come from the shared instance, not from context.
     */
    public static void applyDialogTheme(AlertDialog dialog, Context context) {
        if (context == null) {
            return;
        }
        ColorScheme colors = getInstance().buildColorScheme();

        // This is set before show(), so the window already has the theme's background when the
        // dialog first draws.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(colors.dialogBg));
        }

        if (dialog.isShowing()) {
            new ThemedDialogShowListener(dialog, colors).onShow(dialog);
        } else {
            dialog.setOnShowListener(new ThemedDialogShowListener(dialog, colors));
            dialog.show();
        }
    }

    /**
     * Colors one view by its widget class, then recurses into every child, so calling it on a root
     * themes a whole dialog or header tree. Only text, background and tint colors are touched.
     */
    public static void applyThemeToView(View view, ColorScheme colors) {
        if (view == null) return;
        // The order of the instanceof checks matters. EditText, Button and CompoundButton all
        // extend TextView, and CompoundButton extends Button. Testing them first keeps check boxes
        // from getting the solid button background and keeps plain text views from getting input
        // colors.
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            et.setBackgroundColor(colors.inputBg);
            et.setTextColor(colors.inputText);
            et.setHintTextColor(colors.inputHint);
        } else if (view instanceof Spinner) {
            Spinner sp = (Spinner) view;
            sp.setBackgroundColor(colors.inputBg);
            android.widget.SpinnerAdapter adapter = sp.getAdapter();
            // Adapters that are already wrapped are skipped, so repeated calls on the same spinner
            // do not nest wrappers.
            if (adapter != null && !(adapter instanceof ThemedSpinnerAdapter)) {
                // setAdapter resets the selection to 0, which would fire the spinner's listener
                // with the first item; the selection is kept instead.
                int selected = sp.getSelectedItemPosition();
                sp.setAdapter(new ThemedSpinnerAdapter(adapter, colors));
                sp.setSelection(selected, false);
            }
        } else if (view instanceof CompoundButton) {
            CompoundButton cb = (CompoundButton) view;
            cb.setTextColor(colors.dialogText);
            cb.setButtonTintList(ColorStateList.valueOf(colors.accentColor));
        } else if (view instanceof Button) {
            Button btn = (Button) view;
            btn.setBackgroundColor(colors.buttonBg);
            btn.setTextColor(colors.buttonText);
        } else if (view instanceof ImageButton) {
            ((ImageButton) view).setColorFilter(colors.iconTint);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(colors.dialogText);
        }
        // This runs after the type branch, so a Spinner, being a ViewGroup, also has its current
        // child views recolored.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyThemeToView(vg.getChildAt(i), colors);
            }
        }
    }

    /**
     * Resolves the active theme to a ColorScheme in one of two ways: five ids get fixed colors,
     * and every other theme reads its own color JSON with a default for each key. With no theme at
     * all, activeId becomes theme_one_dark, which has no fixed branch. The final branch then skips
     * every assignment because activeTheme is null, so the scheme keeps ColorScheme's initial
     * values.
     */
    public ColorScheme buildColorScheme() {
        ColorScheme scheme = new ColorScheme();
        Extension activeTheme = getActiveTheme();
        String activeId = activeTheme != null ? activeTheme.getId() : "theme_one_dark";

        // The fixed branches never read the extension's JSON. Changing those color maps in the
        // constructor, or installing a file with the same id, does not change these fields.
        if ("store_theme_tokyo_night".equals(activeId)) {
            scheme.headerBg = Color.parseColor("#1A1B26");
            scheme.headerText = Color.parseColor("#C0CAF5");
            scheme.headerSubtext = Color.parseColor("#7AA2F7");
            scheme.bodyBg = Color.parseColor("#16161E");
            scheme.leftNavBg = Color.parseColor("#1A1B26");
            scheme.leftNavText = Color.parseColor("#A9B1D6");
            scheme.rightNavBg = Color.parseColor("#1A1B26");
            scheme.rightNavText = Color.parseColor("#A9B1D6");
            scheme.panelHeaderBg = Color.parseColor("#1F2335");
            scheme.panelBodyBg = Color.parseColor("#1A1B26");
            scheme.panelText = Color.parseColor("#A9B1D6");
            scheme.accentColor = Color.parseColor("#7AA2F7");
            scheme.inputBg = Color.parseColor("#16161E");
            scheme.inputText = Color.parseColor("#C0CAF5");
            scheme.inputHint = Color.parseColor("#565F89");
            scheme.iconTint = Color.parseColor("#7AA2F7");
            scheme.statusBg = Color.parseColor("#1F2335");
            scheme.statusText = Color.parseColor("#7AA2F7");
            scheme.buttonBg = Color.parseColor("#1F2335");
            scheme.buttonText = Color.parseColor("#7AA2F7");
            scheme.dialogBg = Color.parseColor("#1A1B26");
            scheme.dialogText = Color.parseColor("#C0CAF5");
            scheme.tabActiveBg = Color.parseColor("#1F2335");
            scheme.tabActiveText = Color.parseColor("#7AA2F7");
            scheme.tabInactiveBg = Color.parseColor("#1A1B26");
            scheme.tabInactiveText = Color.parseColor("#565F89");
            Color.parseColor("#7AA2F7");
            // The eight-digit strings here are ARGB. The leading 40 (64 of 255) makes the match
            // highlight about a quarter opaque.
            scheme.matchedTextBg = Color.parseColor("#407AA2F7");
            Color.parseColor("#C0CAF5");
            Color.parseColor("#7AA2F7");
            return scheme;
        } else if ("store_theme_solarized_dark".equals(activeId)) {
            scheme.headerBg = Color.parseColor("#073642");
            scheme.headerText = Color.parseColor("#2AA198");
            scheme.headerSubtext = Color.parseColor("#839496");
            scheme.bodyBg = Color.parseColor("#002B36");
            scheme.leftNavBg = Color.parseColor("#073642");
            scheme.leftNavText = Color.parseColor("#839496");
            scheme.rightNavBg = Color.parseColor("#073642");
            scheme.rightNavText = Color.parseColor("#839496");
            scheme.panelHeaderBg = Color.parseColor("#073642");
            scheme.panelBodyBg = Color.parseColor("#002B36");
            scheme.panelText = Color.parseColor("#839496");
            scheme.accentColor = Color.parseColor("#268BD2");
            scheme.inputBg = Color.parseColor("#002B36");
            scheme.inputText = Color.parseColor("#839496");
            scheme.inputHint = Color.parseColor("#586E75");
            scheme.iconTint = Color.parseColor("#2AA198");
            scheme.statusBg = Color.parseColor("#073642");
            scheme.statusText = Color.parseColor("#839496");
            scheme.buttonBg = Color.parseColor("#073642");
            scheme.buttonText = Color.parseColor("#2AA198");
            scheme.dialogBg = Color.parseColor("#073642");
            scheme.dialogText = Color.parseColor("#839496");
            scheme.tabActiveBg = Color.parseColor("#073642");
            scheme.tabActiveText = Color.parseColor("#2AA198");
            scheme.tabInactiveBg = Color.parseColor("#002B36");
            scheme.tabInactiveText = Color.parseColor("#586E75");
            Color.parseColor("#2AA198");
            scheme.matchedTextBg = Color.parseColor("#402AA198");
            Color.parseColor("#839496");
            Color.parseColor("#2AA198");
            return scheme;
        } else if ("theme_monokai".equals(activeId)) {
            scheme.headerBg = Color.parseColor("#2D2A2E");
            scheme.headerText = Color.parseColor("#FFD866");
            scheme.headerSubtext = Color.parseColor("#AB9DF2");
            scheme.bodyBg = Color.parseColor("#221F22");
            scheme.leftNavBg = Color.parseColor("#2D2A2E");
            scheme.leftNavText = Color.parseColor("#F8F8F2");
            scheme.rightNavBg = Color.parseColor("#2D2A2E");
            scheme.rightNavText = Color.parseColor("#F8F8F2");
            scheme.panelHeaderBg = Color.parseColor("#2D2A2E");
            scheme.panelBodyBg = Color.parseColor("#221F22");
            scheme.panelText = Color.parseColor("#F8F8F2");
            scheme.accentColor = Color.parseColor("#FF6188");
            scheme.inputBg = Color.parseColor("#221F22");
            scheme.inputText = Color.parseColor("#F8F8F2");
            scheme.inputHint = Color.parseColor("#727072");
            scheme.iconTint = Color.parseColor("#A6E22E");
            scheme.statusBg = Color.parseColor("#2D2A2E");
            scheme.statusText = Color.parseColor("#A6E22E");
            scheme.buttonBg = Color.parseColor("#2D2A2E");
            scheme.buttonText = Color.parseColor("#FFD866");
            scheme.dialogBg = Color.parseColor("#2D2A2E");
            scheme.dialogText = Color.parseColor("#F8F8F2");
            scheme.tabActiveBg = Color.parseColor("#2D2A2E");
            scheme.tabActiveText = Color.parseColor("#A6E22E");
            scheme.tabInactiveBg = Color.parseColor("#221F22");
            scheme.tabInactiveText = Color.parseColor("#727072");
            Color.parseColor("#A6E22E");
            scheme.matchedTextBg = Color.parseColor("#40FD971F");
            Color.parseColor("#F8F8F2");
            Color.parseColor("#FF6188");
            return scheme;
        } else if ("theme_github_light".equals(activeId)) {
            scheme.headerBg = Color.parseColor("#F6F8FA");
            scheme.headerText = Color.parseColor("#24292F");
            scheme.headerSubtext = Color.parseColor("#57606A");
            scheme.bodyBg = Color.parseColor("#FFFFFF");
            scheme.leftNavBg = Color.parseColor("#F6F8FA");
            scheme.leftNavText = Color.parseColor("#24292F");
            scheme.rightNavBg = Color.parseColor("#F6F8FA");
            scheme.rightNavText = Color.parseColor("#24292F");
            scheme.panelHeaderBg = Color.parseColor("#F6F8FA");
            scheme.panelBodyBg = Color.parseColor("#FFFFFF");
            scheme.panelText = Color.parseColor("#24292F");
            scheme.accentColor = Color.parseColor("#0969DA");
            scheme.inputBg = Color.parseColor("#FFFFFF");
            scheme.inputText = Color.parseColor("#24292F");
            scheme.inputHint = Color.parseColor("#8C959F");
            scheme.iconTint = Color.parseColor("#0969DA");
            scheme.statusBg = Color.parseColor("#F6F8FA");
            scheme.statusText = Color.parseColor("#57606A");
            scheme.buttonBg = Color.parseColor("#F6F8FA");
            scheme.buttonText = Color.parseColor("#0969DA");
            scheme.dialogBg = Color.parseColor("#FFFFFF");
            scheme.dialogText = Color.parseColor("#24292F");
            scheme.tabActiveBg = Color.parseColor("#FFFFFF");
            scheme.tabActiveText = Color.parseColor("#0969DA");
            scheme.tabInactiveBg = Color.parseColor("#F6F8FA");
            scheme.tabInactiveText = Color.parseColor("#8C959F");
            Color.parseColor("#0969DA");
            // This match highlight uses alpha 33 (51 of 255), about 20 percent opacity, below the
            // 40 used by the other fixed branches.
            scheme.matchedTextBg = Color.parseColor("#330969DA");
            Color.parseColor("#24292F");
            Color.parseColor("#0969DA");
            return scheme;
        } else if ("theme_cyberpunk".equals(activeId)) {
            scheme.headerBg = Color.parseColor("#12002B");
            scheme.headerText = Color.parseColor("#FF007F");
            scheme.headerSubtext = Color.parseColor("#00F5D4");
            scheme.bodyBg = Color.parseColor("#0D0221");
            scheme.leftNavBg = Color.parseColor("#12002B");
            scheme.leftNavText = Color.parseColor("#E0AAFF");
            scheme.rightNavBg = Color.parseColor("#12002B");
            scheme.rightNavText = Color.parseColor("#E0AAFF");
            scheme.panelHeaderBg = Color.parseColor("#1E0038");
            scheme.panelBodyBg = Color.parseColor("#0D0221");
            scheme.panelText = Color.parseColor("#E0AAFF");
            scheme.accentColor = Color.parseColor("#FF007F");
            scheme.inputBg = Color.parseColor("#0D0221");
            scheme.inputText = Color.parseColor("#00F5D4");
            scheme.inputHint = Color.parseColor("#7B2CBF");
            scheme.iconTint = Color.parseColor("#00F5D4");
            scheme.statusBg = Color.parseColor("#12002B");
            scheme.statusText = Color.parseColor("#00F5D4");
            scheme.buttonBg = Color.parseColor("#1E0038");
            scheme.buttonText = Color.parseColor("#FF007F");
            scheme.dialogBg = Color.parseColor("#12002B");
            scheme.dialogText = Color.parseColor("#E0AAFF");
            scheme.tabActiveBg = Color.parseColor("#1E0038");
            scheme.tabActiveText = Color.parseColor("#00F5D4");
            scheme.tabInactiveBg = Color.parseColor("#0D0221");
            scheme.tabInactiveText = Color.parseColor("#7B2CBF");
            Color.parseColor("#FF007F");
            scheme.matchedTextBg = Color.parseColor("#4000F5D4");
            Color.parseColor("#FF007F");
            Color.parseColor("#00F5D4");
            return scheme;
        } else {
            if (activeTheme != null) {
                // Each key is read from the theme's colors, with its fallback passed to
                // getColorConfig. parseColorOrDefault turns a null, empty or unparsable result
                // into #21252B.
                scheme.headerBg = parseColorOrDefault(activeTheme.getColorConfig("headerBg", "#21252B"));
                scheme.headerText = parseColorOrDefault(activeTheme.getColorConfig("headerText", "#ABB2BF"));
                scheme.headerSubtext = parseColorOrDefault(activeTheme.getColorConfig("headerSubtext", "#80ABB2BF"));
                // bodyBg falls back twice. A theme whose JSON has only backgroundColor, as
                // buildEditorJson writes, still gets its body color from that key before #181A1F
                // is used.
                scheme.bodyBg = parseColorOrDefault(activeTheme.getColorConfig("bodyBg",
                        activeTheme.getColorConfig("backgroundColor", "#181A1F")));
                scheme.leftNavBg = parseColorOrDefault(activeTheme.getColorConfig("leftNavBg", "#21252B"));
                scheme.leftNavText = parseColorOrDefault(activeTheme.getColorConfig("leftNavText", "#ABB2BF"));
                scheme.rightNavBg = parseColorOrDefault(activeTheme.getColorConfig("rightNavBg", "#21252B"));
                scheme.rightNavText = parseColorOrDefault(activeTheme.getColorConfig("rightNavText", "#ABB2BF"));
                scheme.panelHeaderBg = parseColorOrDefault(activeTheme.getColorConfig("panelHeaderBg", "#21252B"));
                scheme.panelBodyBg = parseColorOrDefault(activeTheme.getColorConfig("panelBodyBg", "#181A1F"));
                scheme.panelText = parseColorOrDefault(activeTheme.getColorConfig("panelText", "#ABB2BF"));
                scheme.accentColor = parseColorOrDefault(activeTheme.getColorConfig("accentColor", "#61AFEF"));
                scheme.inputBg = parseColorOrDefault(activeTheme.getColorConfig("inputBg", "#181A1F"));
                scheme.inputText = parseColorOrDefault(activeTheme.getColorConfig("inputText", "#ABB2BF"));
                scheme.inputHint = parseColorOrDefault(activeTheme.getColorConfig("inputHint", "#5C6370"));
                scheme.iconTint = parseColorOrDefault(activeTheme.getColorConfig("iconTint", "#ABB2BF"));
                scheme.statusBg = parseColorOrDefault(activeTheme.getColorConfig("statusBg", "#21252B"));
                scheme.statusText = parseColorOrDefault(activeTheme.getColorConfig("statusText", "#80ABB2BF"));
                scheme.buttonBg = parseColorOrDefault(activeTheme.getColorConfig("buttonBg", "#21252B"));
                scheme.buttonText = parseColorOrDefault(activeTheme.getColorConfig("buttonText", "#61AFEF"));
                scheme.dialogBg = parseColorOrDefault(activeTheme.getColorConfig("dialogBg", "#21252B"));
                scheme.dialogText = parseColorOrDefault(activeTheme.getColorConfig("dialogText", "#ABB2BF"));
                scheme.tabActiveBg = parseColorOrDefault(activeTheme.getColorConfig("tabActiveBg", "#282C34"));
                scheme.tabActiveText = parseColorOrDefault(activeTheme.getColorConfig("tabActiveText", "#61AFEF"));
                scheme.tabInactiveBg = parseColorOrDefault(activeTheme.getColorConfig("tabInactiveBg", "#21252B"));
                scheme.tabInactiveText = parseColorOrDefault(activeTheme.getColorConfig("tabInactiveText", "#ABB2BF"));
                parseColorOrDefault(activeTheme.getColorConfig("tabIndicatorColor", "#61AFEF"));
                scheme.matchedTextBg = parseColorOrDefault(activeTheme.getColorConfig("matchedTextBackgroundColor", "#4061AFEF"));
                parseColorOrDefault(activeTheme.getColorConfig("matchedTextColor", "#61AFEF"));
                parseColorOrDefault(activeTheme.getColorConfig("bracketHighlightColor", "#61AFEF"));
            }
            return scheme;
        }
    }

    /**
     * Enables the matching FONT entry and disables every other one. An id that matches no entry
     * leaves all fonts disabled.
     */
    public void enableFontExtension(String extensionId) {
        for (Extension e : getExtensionsByType(ExtensionType.FONT)) {
            e.setEnabled(e.getId().equals(extensionId));
        }
    }

    /**
     * Same exclusive rule for SYNTAX_HIGHLIGHTING entries: at most one stays enabled, and an
     * unknown id disables them all.
     */
    public void enableSyntaxExtension(String extensionId) {
        for (Extension e : getExtensionsByType(ExtensionType.SYNTAX_HIGHLIGHTING)) {
            e.setEnabled(e.getId().equals(extensionId));
        }
    }

    /**
     * An unknown id disables every theme, after which getActiveTheme falls back to the first
     * registered theme.
     */
    public void enableThemeExtension(String extensionId) {
        for (Extension e : getExtensionsByType(ExtensionType.THEME)) {
            e.setEnabled(e.getId().equals(extensionId));
        }
    }

    /**
     * Returns the first enabled theme in registry order, so if several are enabled the later ones
     * are ignored. With none enabled it returns the first theme even though that theme is
     * disabled. It returns null only when the registry has no themes.
     */
    public Extension getActiveTheme() {
        for (Extension e : getExtensionsByType(ExtensionType.THEME)) {
            if (e.isEnabled()) {
                return e;
            }
        }
        ArrayList<Extension> themes = getExtensionsByType(ExtensionType.THEME);
        return themes.isEmpty() ? null : themes.get(0);
    }

    /**
     * Builds a fresh list on each call, in registry order. Callers can iterate it while the enable
     * methods change flags, but adding to it does not change primary.
     */
    public ArrayList<Extension> getExtensionsByType(ExtensionType type) {
        ArrayList<Extension> filtered = new ArrayList<>();
        for (Extension e : (ArrayList<Extension>) this.primary) {
            if (e.getType() == type) {
                filtered.add(e);
            }
        }
        return filtered;
    }

    /**
     * A known id reuses the stored entry, which then goes through the exclusive enabling below
     * like a new one.
     */
    public void installExtension(Extension extension) {
        // Lookup compares ids only, so a file with a known id keeps the stored entry's colors and
        // other fields. Only the installed and enabled flags are set on it.
        for (Extension e : (ArrayList<Extension>) this.primary) {
            if (e.getId().equals(extension.getId())) {
                extension = e;
                break;
            }
        }
        extension.setInstalled(true);
        extension.setEnabled(true);
        // The contains check is needed because an entry found above is already in the list. Only a
        // new id is appended, at the end, so a newly installed theme never becomes the first-theme
        // fallback.
        if (!((ArrayList) this.primary).contains(extension)) ((ArrayList) this.primary).add(extension);
        // Only these three types are made exclusive. An entry of any other type stays enabled
        // alongside others of its type.
        if (extension.getType() == ExtensionType.THEME) {
            enableThemeExtension(extension.getId());
        } else if (extension.getType() == ExtensionType.SYNTAX_HIGHLIGHTING) {
            enableSyntaxExtension(extension.getId());
        } else if (extension.getType() == ExtensionType.FONT) {
            enableFontExtension(extension.getId());
        }
    }

    public ArrayList lintCode(String code, String langName) {
        ArrayList problems = new ArrayList();
        boolean lintingEnabled = false;
        ArrayList<Extension> linters = getExtensionsByType(ExtensionType.LINTER);
        for (Extension e : linters) {
            if (e.isEnabled()) {
                lintingEnabled = true;
                break;
            }
        }
        // The enabled check comes before the empty check, so with no linter enabled even an empty
        // document yields only the disabled message.
        if (!lintingEnabled) {
            problems.add("Linter extension is disabled.");
            return problems;
        }
        if (code == null || code.trim().isEmpty()) {
            problems.add("Info: Document is empty.");
            return problems;
        }

        // Splitting on \n alone leaves a trailing \r on CRLF lines. The trim below removes it
        // before any endsWith test.
        String[] lines = code.split("\n");
        // These are parallel stacks: each opening bracket pushes its character and its 1-based
        // line together, and each pop takes from both, so the two stay the same size.
        java.util.Stack<Character> bracketStack = new java.util.Stack<>();
        java.util.Stack<Integer> lineStack = new java.util.Stack<>();

        for (int i = 0; i < lines.length; i++) {
            // Trimming affects only the semicolon checks. Bracket errors are reported by line
            // number, not column.
            String line = lines[i].trim();
            int lineNo = i + 1;

            for (int charIdx = 0; charIdx < line.length(); charIdx++) {
                char c = line.charAt(charIdx);
                if (c == '(' || c == '{' || c == '[') {
                    bracketStack.push(c);
                    lineStack.push(lineNo);
                } else if (c == ')' || c == '}' || c == ']') {
                    // An unexpected closer leaves the stack untouched, so it cannot cancel a later
                    // opener.
                    if (bracketStack.isEmpty()) {
                        problems.add("Error (Line " + lineNo + "): Unexpected closing bracket '" + c + "'");
                    } else {
                        // On a mismatch the opener is still consumed. For "(]" the '(' is popped
                        // and "Mismatched bracket ']' for opening '('" is reported, leaving
                        // nothing unclosed.
                        char expected = bracketStack.pop();
                        lineStack.pop();
                        if ((c == ')' && expected != '(') || (c == '}' && expected != '{') || (c == ']' && expected != '[')) {
                            problems.add("Error (Line " + lineNo + "): Mismatched bracket '" + c + "' for opening '" + expected + "'");
                        }
                    }
                }
            }

            // The semicolon heuristic runs only when langName equals "Java" or "C / C++", ignoring
            // case. Other languages get the bracket checks alone.
            if ("Java".equalsIgnoreCase(langName) || "C / C++".equalsIgnoreCase(langName)) {
                // The exclusions use contains, so any line with those words as substrings is
                // skipped: "format(x)" contains "for" and is not flagged, while "x = 1" is
                // flagged. Lines starting a comment or ending in a brace, semicolon or colon are
                // skipped as well.
                if (line.length() > 0 && !line.startsWith("//") && !line.startsWith("/*") &&
                    !line.endsWith("{") && !line.endsWith("}") && !line.endsWith(";") && !line.endsWith(":") &&
                    !line.contains("if") && !line.contains("for") && !line.contains("while") &&
                    !line.contains("class") && !line.contains("interface") &&
                    !line.contains("public") && !line.contains("private") && !line.contains("protected") &&
                    !line.contains("import") && !line.contains("package")) {
                    problems.add("Warning (Line " + lineNo + "): Statement may be missing a trailing semicolon ';'");
                }
            }
        }

        while (!bracketStack.isEmpty()) {
            char c = bracketStack.pop();
            int ln = lineStack.pop();
            problems.add("Error (Line " + ln + "): Unclosed bracket '" + c + "'");
        }

        // Warnings count as problems too, so success is reported only when neither an error nor a
        // warning was added.
        if (problems.isEmpty()) {
            problems.add("Success: No syntax issues detected!");
        }

        return problems;
    }

    /**
     * Restores the state written by saveState, in an order that matters. Custom entries are added
     * first, so the enabled-id pass below can flag them. The active theme and syntax ids are
     * applied last and override the enabled list for those two types. Call this after construction
     * and before reading colors.
     */
    public void loadState(Context context) {
        android.content.SharedPreferences p = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String json = p.getString("custom_extensions_json", null);
        if (json != null) {
            try {
                // Entries are added one at a time. If a later element throws while parsing, the
                // entries before it stay in the registry and the rest are skipped.
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    Extension e = Extension.fromJsonObject(arr.getJSONObject(i));
                    if (e != null) {
                        boolean found = false;
                        for (Extension existing : (ArrayList<Extension>) this.primary) {
                            if (existing.getId().equals(e.getId())) {
                                found = true;
                                break;
                            }
                        }
                        // A saved entry whose id already exists, whether built in or earlier in
                        // the array, is dropped, so the constructor's entries win over saved
                        // copies.
                        if (!found) {
                            ((ArrayList) this.primary).add(e);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // When present, the enabled list is authoritative: every entry not named in it, built-ins
        // included, is disabled. A missing key leaves the constructor's flags as they are.
        String ids = p.getString("enabled_extension_ids", null);
        if (ids != null) {
            try {
                JSONArray arr = new JSONArray(ids);
                java.util.ArrayList<String> enabledIds = new java.util.ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    enabledIds.add(arr.getString(i));
                }
                for (Extension e : (ArrayList<Extension>) this.primary) {
                    e.setEnabled(enabledIds.contains(e.getId()));
                }
            } catch (Exception e) {
            }
        }
        // enableThemeExtension makes the saved theme the only enabled one. A saved id that is no
        // longer registered disables every theme, and getActiveTheme then falls back to the first.
        String activeTheme = p.getString("active_theme_id", null);
        if (activeTheme != null) enableThemeExtension(activeTheme);

        String activeSyntax = p.getString("active_syntax_id", null);
        if (activeSyntax != null) enableSyntaxExtension(activeSyntax);
    }

    /**
     * Writes the four keys that loadState reads back. apply() updates the in-memory preferences at
     * once and writes to disk asynchronously.
     */
    public void saveState(Context context) {
        android.content.SharedPreferences p = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        JSONArray enabledIds = new JSONArray();
        JSONArray customExtensions = new JSONArray();
        // These defaults are used when no entry of that type is enabled, so loadState always finds
        // an id to re-enable.
        String activeThemeId = "theme_one_dark";
        String activeSyntaxId = "syntax_extended_keywords";

        // Later enabled entries overwrite earlier ones, so with two themes enabled the last one in
        // registry order is saved as active, whereas getActiveTheme picks the first.
        for (Extension e : (ArrayList<Extension>) this.primary) {
            if (e.isEnabled()) {
                enabledIds.put(e.getId());
                if (e.getType() == ExtensionType.THEME) {
                    activeThemeId = e.getId();
                } else if (e.getType() == ExtensionType.SYNTAX_HIGHLIGHTING) {
                    activeSyntaxId = e.getId();
                }
            }
            // Only non-built-in entries are serialized in full. Built-ins are rebuilt by the
            // constructor and need only their ids in the enabled list.
            if (!e.isBuiltIn()) {
                customExtensions.put(e.toJsonObject());
            }
        }

        p.edit()
            .putString("active_theme_id", activeThemeId)
            .putString("active_syntax_id", activeSyntaxId)
            .putString("enabled_extension_ids", enabledIds.toString())
            .putString("custom_extensions_json", customExtensions.toString())
            .apply();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The registry is built
     * with kind 0.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) instance = new ThemeManager(0);
        return instance;
    }

    /**
     * Returns #21252B for null, empty or unparsable input, so a bad value in a theme file yields
     * that color instead of an exception.
     */
    public static int parseColorOrDefault(String s) {
        try {
            if (s != null && !s.isEmpty()) return Color.parseColor(s);
        } catch (Exception e) {
        }
        return Color.parseColor("#21252B");
    }

    /**
     * Expands twelve colors into the full key set that buildColorScheme's generic branch reads,
     * plus the editor and token keys, all nested under "colors".
     */
    public static JSONObject buildThemeJson(String bodyBg, String headerBg, String headerText,
            String headerSubtext, String inputText, String inputHint,
            String accent, String tokenKeyword, String tokenString,
            String tokenComment, String tokenNumber, String tokenFunction) {
        JSONObject root = new JSONObject();
        JSONObject colors = new JSONObject();
        try {
            colors.put("headerBg", headerBg);
            colors.put("headerText", headerText);
            colors.put("headerSubtext", headerSubtext);
            colors.put("bodyBg", bodyBg);
            // headerBg also feeds both nav backgrounds and the panel header, status, button,
            // dialog, inactive tab and line-number backgrounds, so one argument restyles all those
            // surfaces. accent likewise feeds the icon tint, status text, button text and active
            // tab text.
            colors.put("leftNavBg", headerBg);
            colors.put("leftNavText", inputText);
            colors.put("rightNavBg", headerBg);
            colors.put("rightNavText", inputText);
            colors.put("panelHeaderBg", headerBg);
            colors.put("panelBodyBg", bodyBg);
            colors.put("panelText", inputText);
            colors.put("accentColor", accent);
            colors.put("inputBg", bodyBg);
            colors.put("inputText", inputText);
            colors.put("inputHint", inputHint);
            colors.put("iconTint", accent);
            colors.put("statusBg", headerBg);
            colors.put("statusText", accent);
            colors.put("buttonBg", headerBg);
            colors.put("buttonText", accent);
            colors.put("dialogBg", headerBg);
            colors.put("dialogText", inputText);
            // The active tab takes the body color and inactive tabs take the header color, so the
            // active tab matches the body background.
            colors.put("tabActiveBg", bodyBg);
            colors.put("tabActiveText", accent);
            colors.put("tabInactiveBg", headerBg);
            colors.put("tabInactiveText", inputHint);
            // The editor keys are written alongside the UI keys. backgroundColor repeats bodyBg,
            // which is also the second fallback buildColorScheme reads for bodyBg.
            colors.put("backgroundColor", bodyBg);
            colors.put("lineNumberBackgroundColor", headerBg);
            colors.put("lineNumberColor", inputHint);
            colors.put("textColor", inputText);
            colors.put("keywordColor", tokenKeyword);
            colors.put("stringColor", tokenString);
            colors.put("commentColor", tokenComment);
            colors.put("numberColor", tokenNumber);
            colors.put("functionColor", tokenFunction);
            root.put("colors", colors);
        } catch (Exception e) {
        }
        return root;
    }

    /**
     * Used for the store syntax entries. The result holds only these four token keys under
     * "colors".
     */
    public static JSONObject buildSyntaxJson(String keyword, String literal, String operator,
            String comment) {
        JSONObject root = new JSONObject();
        JSONObject colors = new JSONObject();
        try {
            colors.put("keywordColor", keyword);
            colors.put("literalColor", literal);
            colors.put("operatorColor", operator);
            colors.put("commentColor", comment);
            root.put("colors", colors);
        } catch (Exception e) {
        }
        return root;
    }

    /**
     * Holds only editor keys. An entry built from it that reaches buildColorScheme's generic
     * branch gets every UI field from the defaults, except bodyBg, which is read from
     * backgroundColor.
     */
    public static JSONObject buildEditorJson(String bg, String lineNumBg, String lineNumText,
            String lineNumCurrent, String text, String selectionBg,
            String currentLineBg) {
        JSONObject root = new JSONObject();
        JSONObject colors = new JSONObject();
        try {
            colors.put("backgroundColor", bg);
            colors.put("lineNumberBackgroundColor", lineNumBg);
            colors.put("lineNumberColor", lineNumText);
            colors.put("lineNumberCurrentColor", lineNumCurrent);
            colors.put("textColor", text);
            colors.put("selectionColor", selectionBg);
            colors.put("currentLineColor", currentLineBg);
            root.put("colors", colors);
        } catch (Exception e) {
        }
        return root;
    }

    private final void ignoreFileView(File file, View view) {}

    /**
     * Stores the first two arguments crosswise: the factory goes into secondary and the saved
     * state into primary.
     */
    public ThemeManager(LayoutInflater.Factory2 factory2, Object savedState, int kind) {
        this.kind = kind;
        secondary = factory2;
        primary = savedState;
    }

    /**
     * Listener constructor. The callbacks cast primary to an AlertDialog array and secondary to an
     * activity matching kind: ExtensionManagerActivity for 10, MainActivity for 16, and
     * PreviewActivity otherwise.
     */
    public ThemeManager(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 10 ignores the event. Kind 16 offers Open and Delete in a popup anchored to the view.
     * Other kinds act on regular files only, dismissing the dialog in slot 0 before handing over
     * the file.
     */
    @Override
    public void onFileOptionsClicked(File selectedFile, View anchor) {
        switch (this.kind) {
            case 10:
                break;
            case 16: {
                // The popup is built fresh on each click and anchored to the view that was tapped.
                PopupMenu popup = new PopupMenu((MainActivity) secondary, anchor);
                Menu menu = popup.getMenu();
                MenuItem openItem = menu.add(0, 0, 0, "Open");
                // The Open listener gets this listener, the dialog holder and the file. Delete
                // gets a handler of kind 1 with this listener and the file.
                AlertDialog[] dialogHolder = (AlertDialog[]) primary;
                openItem.setOnMenuItemClickListener(new ProjectFolderOpenListener(this, dialogHolder, selectedFile));
                menu.add(0, 0, 0, "Delete").setOnMenuItemClickListener(new MenuItemClickHandler(1, this, selectedFile));
                popup.show();
                break;
            }
            default:
                // In the default kind, directories return without effect here, whereas
                // onFileClicked navigates into them.
                if (selectedFile.isFile()) {
                    // Slot 0 can be null, so it is checked before dismissing.
                    AlertDialog dialog = ((AlertDialog[]) primary)[0];
                    if (dialog != null) dialog.dismiss();
                    PreviewActivity activity = (PreviewActivity) secondary;
                    activity.onFileChosen(selectedFile.getAbsoluteFile());
                }
                return;
        }
    }

    @Override
    public void onFileClicked(File clickedFile) {
        // Dispatches a tap by kind: 10 installs extension files, 16 opens files or navigates in
        // the main editor, and every other kind hands the file to the preview activity.
        switch (this.kind) {
            case 10: {
                // For kind 10 the casts fix the slot contract: primary holds the picker dialog in
                // slot 0, and secondary is the extension manager activity.
                AlertDialog[] dialogHolder = (AlertDialog[]) primary;
                ExtensionManagerActivity activity = (ExtensionManagerActivity) secondary;
                // The current dialog is dismissed first, then the picker reopens rooted at the
                // tapped folder.
                if (clickedFile.isDirectory()) {
                    if (dialogHolder[0] != null) dialogHolder[0].dismiss();
                    activity.showFilePicker(clickedFile);
                } else if (clickedFile.getName().toLowerCase(Locale.ROOT).endsWith(".json")) {
                    if (dialogHolder[0] != null) dialogHolder[0].dismiss();
                    // The extension is installed into the activity's own registry rather than this
                    // listener, and that registry is the one saved and repainted below.
                    ThemeManager registry = activity.themeManager;
                    boolean loaded = false;
                    if (clickedFile.exists() && clickedFile.isFile()) {
                        try {
                            FileInputStream stream = new FileInputStream(clickedFile);
                            // The buffer is sized from the file length and filled by one read.
                            // Only the bytes that read reports are decoded as UTF-8.
                            byte[] buffer = new byte[(int) clickedFile.length()];
                            int read = stream.read(buffer);
                            stream.close();
                            // Zero bytes read, blank text or a null from fromJsonObject all leave
                            // loaded false, as does any exception while reading or parsing.
                            if (read > 0) {
                                String json = new String(buffer, 0, read, "UTF-8");
                                if (!json.trim().isEmpty()) {
                                    Extension extension = Extension.fromJsonObject(new JSONObject(json));
                                    if (extension != null) {
                                        registry.installExtension(extension);
                                        // saveState runs right after the install, so the new entry
                                        // and its enabled flag are stored for the next loadState.
                                        registry.saveState(activity);
                                        loaded = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            loaded = false;
                        }
                    }
                    // On success the activity is repainted with the new theme and its filters are
                    // reapplied. The dialog was already dismissed on both the success and failure
                    // paths.
                    if (loaded) {
                        activity.themeManager.applyThemeToActivity(activity);
                        activity.applyFilters();
                        Toast.makeText(activity, "Extension installed: " + clickedFile.getName(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(activity, "Failed to parse JSON extension file.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 16: {
                MainActivity activity = (MainActivity) secondary;
                AlertDialog[] dialogHolder = (AlertDialog[]) primary;
                // Kind 16 dismisses before looking at the file type, so every tap closes the
                // dialog.
                if (dialogHolder[0] != null) dialogHolder[0].dismiss();
                if (clickedFile.isDirectory()) {
                    activity.showFileManager(clickedFile);
                } else if (MainActivity.isEditableFile(clickedFile)) {
                    activity.openFile(clickedFile);
                } else {
                    activity.openWithExternalApp(clickedFile);
                }
                return;
            }
            default: {
                PreviewActivity activity = (PreviewActivity) secondary;
                if (clickedFile.isDirectory()) {
                    AlertDialog[] dialog = (AlertDialog[]) primary;
                    if (dialog[0] != null) dialog[0].dismiss();
                    // Both paths dismiss slot 0 and pass an absolute file, so the preview activity
                    // never receives a relative path.
                    activity.showFileManager(clickedFile.getAbsoluteFile());
                } else {
                    AlertDialog[] dialog = (AlertDialog[]) primary;
                    if (dialog[0] != null) dialog[0].dismiss();
                    activity.onFileChosen(clickedFile.getAbsoluteFile());
                }
                return;
            }
        }
    }
}
