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
 * Each instance plays one role, chosen by kind and by the constructor used. primary and secondary
 * are untyped slots whose contents depend on that role. Methods cast them to the types their own
 * role expects, so a method called on an instance of another role fails with a ClassCastException
 * or NullPointerException.
 */
public class ThemeManager implements ThemeCallbacks, ViewTransformer, DialogListener, FileCallback {
    public static final int[] progressAttributes = new int[] {
            android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};

    public static ThemeManager instance;

    public final int kind;
    public Object primary;
    public Object secondary;

    public ThemeManager(int kind) {
        this.kind = kind;
        switch (kind) {
            default: {
                // Lookups, linting and persistence all read the installed catalog in primary; the
                // store list goes to secondary.
                ArrayList extensions = new ArrayList();
                this.primary = extensions;
                ArrayList store = new ArrayList();
                this.secondary = store;
                // Argument order: bodyBg, headerBg, headerText, headerSubtext, inputText,
                // inputHint, accent, then the keyword, string, comment, number and function token
                // colors.
                JSONObject oneDarkPro = buildThemeJson(
                        "#181A1F", "#21252B", "#ABB2BF", "#80ABB2BF", "#ABB2BF", "#5C6370",
                        "#61AFEF", "#C678DD", "#98C379", "#5C6370", "#D19A66", "#61AFEF");
                // One Dark Pro is added first because getActiveTheme falls back to the first theme
                // when none is enabled.
                extensions.add(new Extension("theme_one_dark", "One Dark Pro", "1.2.0", "OrbisSoft",
                        "Popular Atom/VS Code dark color theme.", ExtensionType.THEME, true, true, true, null, oneDarkPro));
                JSONObject monokai = buildThemeJson(
                        "#221F22", "#2D2A2E", "#FFD866", "#AB9DF2", "#F8F8F2", "#727072",
                        "#A6E22E", "#FF6188", "#FFD866", "#727072", "#AB9DF2", "#A6E22E");
                extensions.add(new Extension("theme_monokai", "Monokai Pro", "1.0.1", "Monokai Dev",
                        "Vibrant contrast dark theme with warm highlights.", ExtensionType.THEME, false, true, true, null, monokai));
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

                extensions.add(new Extension("syntax_extended_keywords", "Extended Keyword Highlighter", "1.0.0", "SyntaxHub",
                        "Enhanced token highlights for modern programming languages.", ExtensionType.SYNTAX_HIGHLIGHTING, true, true, true, null));
                extensions.add(new Extension("syntax_vibrant_colors", "Vibrant Rainbow Syntax", "1.1.0", "ColorCraft",
                        "Bright rainbow tokens for functions, operators, and parameters.", ExtensionType.SYNTAX_HIGHLIGHTING, false, true, true, null));
                extensions.add(new Extension("syntax_high_contrast", "High Contrast Syntax", "1.0.2", "AccessibilityDev",
                        "Maximum contrast syntax highlighting for low-light editing.", ExtensionType.SYNTAX_HIGHLIGHTING, false, true, true, null));

                extensions.add(new Extension("font_monospace", "Default Monospace Font", "1.0.0", "System",
                        "Standard crisp developer monospace typography.", ExtensionType.FONT, true, true, true, "MONOSPACE"));

                extensions.add(new Extension("linter_bracket_syntax", "Smart Code Linter & Diagnostics", "1.5.0", "OrbisSoft",
                        "Validates matching brackets (), {}, [], quotes, and semicolon check.", ExtensionType.LINTER, true, true, true, null));
                extensions.add(new Extension("prettifier_auto_formatter", "Universal Code Prettifier", "2.1.0", "FormatPro",
                        "Auto-indents code blocks, balances spaces, and cleans trailing lines.", ExtensionType.PRETTIFIER, true, true, true, null));
                extensions.add(new Extension("util_remove_comments", "Remove Comments Utility", "1.0.0", "CodeCraft",
                        "Strips line (//) and block (/* */) comments from active document.", ExtensionType.CODE_UTILITY, true, true, true, null));

                // Store entries use the editor and syntax key sets, not the UI set. The two store
                // themes get their UI colors from fixed palettes in buildColorScheme.
                JSONObject tokyo = buildEditorJson("#1A1B26", "#1A1B26", "#565F89", "#7AA2F7", "#A9B1D6", "#7AA2F7", "#24283B");
                store.add(new Extension("store_theme_tokyo_night", "Tokyo Night Dark", "1.4.0", "TokyoDevs",
                        "Elegant dark theme inspired by Tokyo neon nights.", ExtensionType.THEME, false, false, false, null, tokyo));
                JSONObject solarized = buildEditorJson("#002B36", "#073642", "#586E75", "#2AA198", "#839496", "#2AA198", "#073642");
                store.add(new Extension("store_theme_solarized_dark", "Solarized Dark Studio", "1.1.0", "SolarLab",
                        "Precision dark theme for syntax readability.", ExtensionType.THEME, false, false, false, null, solarized));
                JSONObject draculaSyntax = buildSyntaxJson("#FF79C6", "#F1FA8C", "#8BE9FD", "#6272A4");
                store.add(new Extension("store_syntax_dracula", "Dracula Pro Syntax", "2.2.0", "Dracula Theme",
                        "Famous Dracula vampire syntax colors for all tokens.", ExtensionType.SYNTAX_HIGHLIGHTING, false, false, false, null, draculaSyntax));
                JSONObject kotlinSyntax = buildSyntaxJson("#CF8E6D", "#6AAB73", "#BCBEC4", "#7A7E85");
                store.add(new Extension("store_syntax_kotlin_deluxe", "Kotlin & Java Deluxe Syntax", "1.3.0", "JetBrains Community",
                        "Rich highlight tokens for Kotlin, Java, and Android XML.", ExtensionType.SYNTAX_HIGHLIGHTING, false, false, false, null, kotlinSyntax));
                store.add(new Extension("store_font_sans_serif", "Sans Serif Typography", "1.0.0", "FontPro",
                        "Clean sans-serif typography mode for code view.", ExtensionType.FONT, false, false, false, "SANS_SERIF"));
                store.add(new Extension("store_ai_copilot_agent", "Orbis AI Assistant Agent", "3.0.0", "OrbisSoft AI",
                        "Intelligent AI assistant agent for code completion & chat.", ExtensionType.AI_AGENT, false, false, false, null));
                store.add(new Extension("store_ai_local_llm", "Local LLM Integration", "2.0.0", "OpenAI Local",
                        "Connects Orbis Coder directly to local LLM web servers.", ExtensionType.AI_INTEGRATION, false, false, false, null));
                break;
            }
            // Choreographer.getInstance needs a looper on the calling thread and throws
            // IllegalStateException otherwise.
            case 2: {
                this.primary = Choreographer.getInstance();
                this.secondary = Looper.myLooper();
                break;
            }
            // clearIndexCache clears the first of these arrays.
            case 15: {
                this.primary = new SparseIntArray();
                this.secondary = new SparseIntArray();
                break;
            }
            // Holder-to-ViewHolderInfo map and holder list, used by setItemInfo, popFlags,
            // clearPendingFlag and removeHolder.
            case 21: {
                this.primary = new CompactArrayMap(0);
                this.secondary = new ItemList();
                break;
            }
        }
    }

    /**
     * Each lookup is null-checked so that layouts holding only some of these views still get
     * themed. The whole body sits in one try whose catch ignores everything. An exception, such as
     * a cast failing where an id names a different widget type, leaves the views handled before it
     * themed and those after it unchanged.
     */
    public void applyThemeToActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        ColorScheme colors = buildColorScheme();
        try {
            View drawerLayout = activity.findViewById(R.id.drawerLayout);
            if (drawerLayout != null) {
                drawerLayout.setBackgroundColor(colors.bodyBg);
            }
            MaterialToolbar toolbar = (MaterialToolbar) activity.findViewById(R.id.mainToolbar);
            if (toolbar != null) {
                toolbar.setBackgroundColor(colors.headerBg);
                if (toolbar.getNavigationIcon() != null) {
                    toolbar.getNavigationIcon().setTint(colors.iconTint);
                }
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
            TextView tvWorkingFileName = (TextView) activity.findViewById(R.id.tvWorkingFileName);
            if (tvWorkingFileName != null) {
                tvWorkingFileName.setTextColor(colors.headerText);
            }
            TextView tvWorkingFilePath = (TextView) activity.findViewById(R.id.tvWorkingFilePath);
            if (tvWorkingFilePath != null) {
                tvWorkingFilePath.setTextColor(colors.headerSubtext);
            }
            activity.getWindow().setStatusBarColor(colors.headerBg);
            activity.getWindow().setNavigationBarColor(colors.headerBg);
            View decorView = activity.getWindow().getDecorView();
            int systemUiFlags;
            // The active theme is read again here, separately from the scheme.
            Extension activeTheme = getActiveTheme();
            boolean isGitHubLight = activeTheme != null && "theme_github_light".equals(activeTheme.getId());
            // Dark status bar icons are forced for GitHub light. Otherwise only a header of
            // exactly white or #F6F8FA gets them, and every other header, light ones included,
            // gets light icons.
            if (isGitHubLight) {
                systemUiFlags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiFlags);
            } else {
                int bg = colors.headerBg;
                if (bg != Color.WHITE && bg != Color.parseColor("#F6F8FA")) {
                    systemUiFlags = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decorView.setSystemUiVisibility(systemUiFlags);
                } else {
                    systemUiFlags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decorView.setSystemUiVisibility(systemUiFlags);
                }
            }
            NavigationView leftNavigationView = (NavigationView) activity.findViewById(R.id.leftNavigationView);
            if (leftNavigationView != null) {
                NavigationPresenter p = leftNavigationView.j;
                leftNavigationView.setBackgroundColor(colors.leftNavBg);
                leftNavigationView.setItemTextColor(ColorStateList.valueOf(colors.leftNavText));
                leftNavigationView.setItemIconTintList(ColorStateList.valueOf(colors.iconTint));
                // The first header view gets the panel header background. applyThemeToView then
                // restyles it and its descendants with input, button and dialog colors.
                if (leftNavigationView.getHeaderCount() > 0 && p.headerLayout.getChildAt(0) != null) {
                    View header = p.headerLayout.getChildAt(0);
                    header.setBackgroundColor(colors.panelHeaderBg);
                    applyThemeToView(header, colors);
                }
            }
            NavigationView rightNavigationView = (NavigationView) activity.findViewById(R.id.rightNavigationView);
            if (rightNavigationView != null) {
                NavigationPresenter p2 = rightNavigationView.j;
                rightNavigationView.setBackgroundColor(colors.rightNavBg);
                rightNavigationView.setItemTextColor(ColorStateList.valueOf(colors.rightNavText));
                rightNavigationView.setItemIconTintList(ColorStateList.valueOf(colors.iconTint));
                if (rightNavigationView.getHeaderCount() > 0 && p2.headerLayout.getChildAt(0) != null) {
                    View header2 = p2.headerLayout.getChildAt(0);
                    header2.setBackgroundColor(colors.panelHeaderBg);
                    applyThemeToView(header2, colors);
                }
            }
            View rvFileTabs = activity.findViewById(R.id.rvFileTabs);
            if (rvFileTabs != null) {
                if (rvFileTabs.getParent() instanceof View) {
                    ((View) rvFileTabs.getParent()).setBackgroundColor(colors.panelHeaderBg);
                }
                // Makes every tab rebind through its adapter so the tabs redraw after the change.
                if (rvFileTabs instanceof RecyclerView && ((RecyclerView) rvFileTabs).getAdapter() != null) {
                    ((RecyclerView) rvFileTabs).getAdapter().notifyDataSetChanged();
                }
            }
            ImageButton btnAddTab = (ImageButton) activity.findViewById(R.id.btnAddTab);
            if (btnAddTab != null) {
                btnAddTab.setColorFilter(colors.iconTint);
            }
            TextView tvCurrentLanguage = (TextView) activity.findViewById(R.id.tvCurrentLanguage);
            if (tvCurrentLanguage != null) {
                tvCurrentLanguage.setTextColor(colors.statusText);
                // The language label's parent is colored as the status bar.
                if (tvCurrentLanguage.getParent() instanceof View) {
                    ((View) tvCurrentLanguage.getParent()).setBackgroundColor(colors.statusBg);
                }
            }
            TextView tvCursorPosition = (TextView) activity.findViewById(R.id.tvCursorPosition);
            if (tvCursorPosition != null) {
                tvCursorPosition.setTextColor(colors.statusText);
            }
            View layoutConsole = activity.findViewById(R.id.layoutConsole);
            if (layoutConsole != null) {
                layoutConsole.setBackgroundColor(colors.panelBodyBg);
            }
            TextView tvConsoleOutput = (TextView) activity.findViewById(R.id.tvConsoleOutput);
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
            ImageButton btnConsoleRun = (ImageButton) activity.findViewById(R.id.btnConsoleRun);
            if (btnConsoleRun != null) {
                btnConsoleRun.setColorFilter(colors.iconTint);
            }
            ImageButton btnConsoleClear = (ImageButton) activity.findViewById(R.id.btnConsoleClear);
            if (btnConsoleClear != null) {
                btnConsoleClear.setColorFilter(colors.iconTint);
            }
            ImageButton btnConsoleClose = (ImageButton) activity.findViewById(R.id.btnConsoleClose);
            if (btnConsoleClose != null) {
                btnConsoleClose.setColorFilter(colors.iconTint);
            }
            View scrollSymbolContainer = activity.findViewById(R.id.scrollSymbolContainer);
            if (scrollSymbolContainer != null) {
                scrollSymbolContainer.setBackgroundColor(colors.panelHeaderBg);
            }
            LinearLayout symbolContainer = (LinearLayout) activity.findViewById(R.id.symbolContainer);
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
            // Ids absent from the current layout are skipped by the null check.
            int[] btnIds = {
                R.id.btnBottomUndo, R.id.btnBottomRedo, R.id.btnBottomRun, R.id.btnBottomPaste,
                R.id.btnToggleSymbols, R.id.btnToggleKeyboard, R.id.btnBottomTab,
                R.id.btnArrowLeft, R.id.btnArrowUp, R.id.btnArrowDown, R.id.btnArrowRight
            };
            for (int id : btnIds) {
                ImageButton btn = (ImageButton) activity.findViewById(id);
                if (btn != null) {
                    btn.setColorFilter(colors.iconTint);
                }
            }
            View layoutSelectionToolbar = activity.findViewById(R.id.layoutSelectionToolbar);
            if (layoutSelectionToolbar != null) {
                layoutSelectionToolbar.setBackgroundColor(colors.panelHeaderBg);
                int[] selIds = {
                    R.id.btnSelCopy, R.id.btnSelCut, R.id.btnSelPaste, R.id.btnSelDelete,
                    R.id.btnSelSelectAll, R.id.btnSelUntab, R.id.btnSelTab
                };
                for (int id : selIds) {
                    ImageButton selBtn = (ImageButton) activity.findViewById(id);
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
     * once the dialog's views exist. Colors come from the shared instance, not from context.
     */
    public static void applyDialogTheme(AlertDialogHolder builder, Context context) {
        if (context == null) {
            return;
        }
        ColorScheme colors = getInstance().buildColorScheme();

        if (builder.getWindow() != null) {
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(colors.dialogBg));
        }

        builder.setOnShowListener(new ThemedDialogShowListener(builder, colors));
    }

    /**
     * Branch order matters. EditText and CompoundButton must come before Button and TextView,
     * because both extend TextView and CompoundButton extends Button. ImageButton is not a
     * TextView. Children are themed after the view itself, Spinner included, since it is a
     * ViewGroup.
     */
    public static void applyThemeToView(View view, ColorScheme colors) {
        if (view == null) return;
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            et.setBackgroundColor(colors.inputBg);
            et.setTextColor(colors.inputText);
            et.setHintTextColor(colors.inputHint);
        } else if (view instanceof Spinner) {
            Spinner sp = (Spinner) view;
            sp.setBackgroundColor(colors.inputBg);
            android.widget.SpinnerAdapter adapter = sp.getAdapter();
            // The instanceof check keeps repeated theming from wrapping an already themed adapter
            // again.
            if (adapter != null && !(adapter instanceof ThemedSpinnerAdapter)) {
                sp.setAdapter(new ThemedSpinnerAdapter(adapter, colors));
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
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyThemeToView(vg.getChildAt(i), colors);
            }
        }
    }

    /**
     * Five ids have fixed palettes, including the two store themes whose configs lack these UI
     * keys. Any other theme reads its config with One Dark defaults.
     */
    public ColorScheme buildColorScheme() {
        ColorScheme scheme = new ColorScheme();
        Extension activeTheme = getActiveTheme();
        // The fallback id only steers into the config branch. There activeTheme is null, so the
        // scheme comes back as ColorScheme constructs it.
        String activeId = activeTheme != null ? activeTheme.getId() : "theme_one_dark";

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
            // The leading 40 is alpha: 0x40 is 64 of 255, about 25 % of the accent.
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
            // Alpha 0x33 is 51 of 255, about 20 %, lighter than the dark themes use.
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
                scheme.headerBg = parseColorOrDefault(activeTheme.getColorConfig("headerBg", "#21252B"));
                scheme.headerText = parseColorOrDefault(activeTheme.getColorConfig("headerText", "#ABB2BF"));
                // Alpha 0x80 is 128 of 255, about half the text color.
                scheme.headerSubtext = parseColorOrDefault(activeTheme.getColorConfig("headerSubtext", "#80ABB2BF"));
                // bodyBg falls back to the editor key backgroundColor before the default, so
                // configs built with buildEditorJson still set the body.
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

    public void dispatchActivityCreated(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchActivityCreated(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchAttach(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchAttach(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchCreate(boolean z) {
        androidx.fragment.app.o host = (androidx.fragment.app.o) this.secondary;
        host.u.getClass();
        Fragment parent = host.w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchCreate(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchDestroy(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchDestroy(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchDestroyView(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchDestroyView(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchDetach(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchDetach(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchPause(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchPause(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchPreCreate(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchPreCreate(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchRestoreState(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchRestoreState(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchResume(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchResume(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchSaveState(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchSaveState(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchStart(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchStart(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchStop(boolean z) {
        androidx.fragment.app.o host = (androidx.fragment.app.o) this.secondary;
        host.u.getClass();
        Fragment parent = host.w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchStop(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    public void dispatchViewCreated(boolean z) {
        Fragment parent = ((androidx.fragment.app.o) this.secondary).w;
        if (parent != null) {
            parent.getParentFragmentManager().m.dispatchViewCreated(true);
        }
        Iterator<LayoutInflater.Factory2> it2 = ((CopyOnWriteArrayList) this.primary).iterator();
        if (it2.hasNext()) {
            if (it2.next() == null) {
                if (z) throw null;
                throw null;
            }
            Logger.unexpected();
        }
    }

    /**
     * Enabling is exclusive within the type: every other font is disabled, and an unknown id
     * disables them all.
     */
    public void enableFontExtension(String extensionId) {
        for (Extension e : getExtensionsByType(ExtensionType.FONT)) {
            e.setEnabled(e.getId().equals(extensionId));
        }
    }

    /**
     * Same rule as for fonts: one syntax extension at most, none for an unknown id.
     */
    public void enableSyntaxExtension(String extensionId) {
        for (Extension e : getExtensionsByType(ExtensionType.SYNTAX_HIGHLIGHTING)) {
            e.setEnabled(e.getId().equals(extensionId));
        }
    }

    /**
     * Same rule again for themes; with none enabled, getActiveTheme falls back to the first theme.
     */
    public void enableThemeExtension(String extensionId) {
        for (Extension e : getExtensionsByType(ExtensionType.THEME)) {
            e.setEnabled(e.getId().equals(extensionId));
        }
    }

    /**
     * Returns the first enabled theme in list order. With none enabled it still returns the first
     * theme, which for the built-in catalog is One Dark Pro. Null only when the list holds no
     * theme at all.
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
     * A known id reuses the stored entry and returns before the exclusive enabling below. Other
     * extensions of its type therefore stay enabled, and getActiveTheme picks whichever enabled
     * theme comes first in the list.
     */
    public void installExtension(Extension extension) {
        for (Extension e : (ArrayList<Extension>) this.primary) {
            if (e.getId().equals(extension.getId())) {
                e.setInstalled(true);
                e.setEnabled(true);
                return;
            }
        }
        extension.setInstalled(true);
        extension.setEnabled(true);
        ((ArrayList) this.primary).add(extension);
        // A new theme, syntax or font becomes the only enabled one of its type. Extensions of
        // other types can stay enabled side by side.
        if (extension.getType() == ExtensionType.THEME) {
            enableThemeExtension(extension.getId());
        } else if (extension.getType() == ExtensionType.SYNTAX_HIGHLIGHTING) {
            enableSyntaxExtension(extension.getId());
        } else if (extension.getType() == ExtensionType.FONT) {
            enableFontExtension(extension.getId());
        }
    }

    /**
     * Always returns at least one message. A disabled linter is reported before an empty document.
     * The success message is added only when no error or warning was found.
     */
    public ArrayList lintCode(String code, String langName) {
        ArrayList problems = new ArrayList();
        boolean lintingEnabled = false;
        // Enabling any one LINTER extension turns linting on.
        ArrayList<Extension> linters = getExtensionsByType(ExtensionType.LINTER);
        for (Extension e : linters) {
            if (e.isEnabled()) {
                lintingEnabled = true;
                break;
            }
        }
        if (!lintingEnabled) {
            problems.add("Linter extension is disabled.");
            return problems;
        }
        if (code == null || code.trim().isEmpty()) {
            problems.add("Info: Document is empty.");
            return problems;
        }

        // Lines are split on "\n" only. trim removes a trailing "\r" and the indentation, so the
        // startsWith and endsWith tests see bare text. Line numbers are index + 1.
        String[] lines = code.split("\n");
        java.util.Stack<Character> bracketStack = new java.util.Stack<>();
        java.util.Stack<Integer> lineStack = new java.util.Stack<>();

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            int lineNo = i + 1;

            // Every bracket character counts, including those inside string literals and comments.
            for (int charIdx = 0; charIdx < line.length(); charIdx++) {
                char c = line.charAt(charIdx);
                if (c == '(' || c == '{' || c == '[') {
                    bracketStack.push(c);
                    lineStack.push(lineNo);
                } else if (c == ')' || c == '}' || c == ']') {
                    if (bracketStack.isEmpty()) {
                        problems.add("Error (Line " + lineNo + "): Unexpected closing bracket '" + c + "'");
                    } else {
                        // The opener is popped even on a mismatch, so "( ]" reports one mismatch
                        // and no unclosed '('.
                        char expected = bracketStack.pop();
                        lineStack.pop();
                        if ((c == ')' && expected != '(') || (c == '}' && expected != '{') || (c == ']' && expected != '[')) {
                            problems.add("Error (Line " + lineNo + "): Mismatched bracket '" + c + "' for opening '" + expected + "'");
                        }
                    }
                }
            }

            // The semicolon check only runs for the language names Java and C / C++, ignoring
            // case. Its keyword tests are plain substring matches, so "int x = 1" warns while "int
            // diff = 1" does not, because it contains "if".
            if ("Java".equalsIgnoreCase(langName) || "C / C++".equalsIgnoreCase(langName)) {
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

        // Leftover openers are reported innermost first, each with the line it was opened on.
        while (!bracketStack.isEmpty()) {
            char c = bracketStack.pop();
            int ln = lineStack.pop();
            problems.add("Error (Line " + ln + "): Unclosed bracket '" + c + "'");
        }

        if (problems.isEmpty()) {
            problems.add("Success: No syntax issues detected!");
        }

        return problems;
    }

    /**
     * Order matters. Custom extensions are added first so their ids exist when the enabled list is
     * applied. The active theme and syntax come last so each ends up the only enabled one of its
     * type.
     */
    public void loadState(AppContext context) {
        android.content.SharedPreferences p = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String json = p.getString("custom_extensions_json", null);
        if (json != null) {
            try {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    Extension e = Extension.fromJsonObject(arr.getJSONObject(i));
                    if (e != null) {
                        boolean found = false;
                        // A stored custom entry whose id is already present is skipped, so the
                        // existing entry wins.
                        for (Extension existing : (ArrayList<Extension>) this.primary) {
                            if (existing.getId().equals(e.getId())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            ((ArrayList) this.primary).add(e);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // A malformed stored list leaves every enabled flag as it was.
        String ids = p.getString("enabled_extension_ids", null);
        if (ids != null) {
            try {
                JSONArray arr = new JSONArray(ids);
                java.util.ArrayList<String> enabledIds = new java.util.ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    enabledIds.add(arr.getString(i));
                }
                // Ids missing from the stored list are disabled, built-ins included.
                for (Extension e : (ArrayList<Extension>) this.primary) {
                    e.setEnabled(enabledIds.contains(e.getId()));
                }
            } catch (Exception e) {
            }
        }
        String activeTheme = p.getString("active_theme_id", null);
        if (activeTheme != null) enableThemeExtension(activeTheme);

        String activeSyntax = p.getString("active_syntax_id", null);
        if (activeSyntax != null) enableSyntaxExtension(activeSyntax);
    }

    /**
     * Keys and defaults must match loadState. With several enabled themes, the last one in list
     * order becomes active_theme_id. Only non-built-in extensions are written out, because the
     * built-ins are rebuilt by the constructor. apply() writes in the background.
     */
    public void saveState(Context context) {
        android.content.SharedPreferences p = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        JSONArray enabledIds = new JSONArray();
        JSONArray customExtensions = new JSONArray();
        String activeThemeId = "theme_one_dark";
        String activeSyntaxId = "syntax_extended_keywords";

        for (Extension e : (ArrayList<Extension>) this.primary) {
            if (e.isEnabled()) {
                enabledIds.put(e.getId());
                if (e.getType() == ExtensionType.THEME) {
                    activeThemeId = e.getId();
                } else if (e.getType() == ExtensionType.SYNTAX_HIGHLIGHTING) {
                    activeSyntaxId = e.getId();
                }
            }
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
     * Creates the kind-0 catalog on first use. It holds only the built-ins until loadState runs.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) instance = new ThemeManager(0);
        return instance;
    }

    /**
     * Null, empty and unparseable strings all yield #21252B, whatever the field. A bad text color
     * therefore turns dark as well.
     */
    public static int parseColorOrDefault(String s) {
        try {
            if (s != null && !s.isEmpty()) return Color.parseColor(s);
        } catch (Exception e) {
        }
        return Color.parseColor("#21252B");
    }

    /**
     * Twelve colors fan out to the UI and editor keys. headerBg also fills the nav, panel header,
     * status, button, dialog and inactive tab backgrounds. bodyBg fills the panel body, input,
     * active tab and editor backgrounds. accent fills icon tint, status, button and active tab
     * text. For One Dark Pro, statusText becomes #61AFEF.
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
            colors.put("tabActiveBg", bodyBg);
            colors.put("tabActiveText", accent);
            colors.put("tabInactiveBg", headerBg);
            colors.put("tabInactiveText", inputHint);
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
     * Only token keys are written; none of them feed buildColorScheme.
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
     * Only editor keys are written. buildColorScheme reads none of them except backgroundColor, so
     * a theme built here gets One Dark UI defaults unless its id has a fixed palette.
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

    /**
     * Empty slots hold -1. The first array gets max(capacity, 10) + 1 slots, so capacity 3 gives
     * 11. Later growth doubles until the length exceeds capacity: length 11 with capacity 30 goes
     * to 22, then 44. Old values are copied and the new tail is filled with -1.
     */
    public void ensureCapacity(int capacity) {
        if (secondary == null) {
            secondary = new int[Math.max(capacity, 10) + 1];
            Arrays.fill((int[])secondary, -1);
            return;
        } else {
            int[] old = (int[]) secondary;
            if (capacity >= old.length) {
                int n = old.length;
                while (n <= capacity) {
                    n *= 2;
                }
                int[] t = new int[n];
                System.arraycopy(old, 0, (secondary = t), 0, old.length);
                Arrays.fill((int[])secondary, old.length, ((int[])secondary).length, -1);
            }
            return;
        }
    }

    private final void ignoreFileView(File file, View view) {}

    /**
     * Opens gapSize empty (-1) slots at gapStart and moves markers at or after gapStart right by
     * gapSize. Values pushed past the array end are lost: with length 11, gapStart 2 and gapSize
     * 3, slots 2 to 7 move to 5 to 10 and the old slots 8 to 10 disappear. Does nothing before the
     * array exists or when gapStart is past its end.
     */
    public void insertGap(int gapStart, int gapSize) {
        if (secondary == null || gapStart >= (((int[])secondary)).length) {
            return;
        }
        int requiredCapacity = gapStart + gapSize;
        ensureCapacity(requiredCapacity);
        System.arraycopy(secondary, gapStart, secondary, requiredCapacity, (((int[])secondary)).length - gapStart - gapSize);
        Arrays.fill(((int[])secondary), gapStart, requiredCapacity, -1);
        if (primary != null) {
            for (int i = ((ArrayList)primary).size() - 1; i >= 0; i--) {
                RangeMarker marker = (RangeMarker) ((ArrayList)primary).get(i);
                if (marker.position >= gapStart) {
                    marker.position += gapSize;
                }
            }
        }
    }

    /**
     * The second argument acts as a count, not an end index. With start 2 and end 3, slots 2 to 4
     * are dropped, slot 5 onward moves down to 2, and the last three slots are refilled with -1.
     * Markers inside the removed span are deleted and later ones move down by the count.
     */
    public void removeRange(int start, int end) {
        if (secondary == null || start >= (((int[])secondary)).length) {
            return;
        }
        int to = start + end;
        ensureCapacity(to);
        System.arraycopy(secondary, to, secondary, start, (((int[])secondary)).length - start - end);
        Arrays.fill(((int[])secondary), ((int[])secondary).length - end, ((int[])secondary).length, -1);
        if (primary != null) {
            // Walks the markers backwards so that removing one does not skip the next.
            for (int i = ((ArrayList)primary).size() - 1; i >= 0; i--) {
                RangeMarker marker = (RangeMarker) ((ArrayList)primary).get(i);
                if (marker.position >= start) {
                    if (marker.position < to) {
                        ((ArrayList)primary).remove(i);
                    } else {
                        marker.position -= end;
                    }
                }
            }
        }
    }

    /**
     * Keeps the array length and sets every slot to -1. Dropping the marker list means later gap
     * and range edits no longer adjust any markers.
     */
    public void reset() {
        if (secondary != null) {
            int[] ints = (int[]) secondary;
            Arrays.fill(ints, -1);
        }
        primary = null;
    }

    public void clearIndexCache() {
        ((SparseIntArray) primary).clear();
    }

    /**
     * A null connection gives null, and an existing BatchEditor is returned as is so it is not
     * wrapped twice. Anything else is wrapped around the EditText held two levels down. The
     * getClass calls throw NullPointerException when a link in that chain is null.
     */
    public BatchEditor wrapInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        FontRequestHolder holder = (FontRequestHolder) secondary;
        BatchEditor wrapper;
        if (inputConnection == null) {
            holder.getClass();
            wrapper = null;
        } else {
            ThemeManager manager = (ThemeManager) holder.primary;
            manager.getClass();
            if (inputConnection instanceof BatchEditor) {
                wrapper = (BatchEditor) inputConnection;
            } else {
                wrapper = new BatchEditor(outAttrs, inputConnection, (EditText) manager.primary);
            }
        }
        return wrapper;
    }

    /**
     * Number key listeners and already forwarding listeners pass through unchanged; null gives
     * null.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        ThemeManager manager = (ThemeManager) ((FontRequestHolder) secondary).primary;
        manager.getClass();
        boolean isForwarding = keyListener instanceof ForwardingKeyListener;
        if (isForwarding) {
            return keyListener;
        }
        if (keyListener == null) return null;
        return keyListener instanceof NumberKeyListener ? keyListener : new ForwardingKeyListener(keyListener);
    }

    /**
     * Layers tagged progress or secondaryProgress are rebuilt as clip drawables so that their
     * level controls the fill. Ids, gravity, size and insets are copied so the rebuilt
     * LayerDrawable lays out like the source. Drawables that are neither layers nor bitmaps come
     * back unchanged.
     */
    public Drawable tintDrawable(Drawable drawable, boolean colorProgressIndicatorTrack) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            int n = ld.getNumberOfLayers();
            Drawable[] drawables = new Drawable[n];
            for (int i = 0; i < n; i++) {
                int id = ld.getId(i);
                boolean isProgress = id == android.R.id.progress || id == android.R.id.secondaryProgress;
                drawables[i] = tintDrawable(ld.getDrawable(i), isProgress);
            }
            LayerDrawable newLd = new LayerDrawable(drawables);
            for (int i = 0; i < n; i++) {
                newLd.setId(i, ld.getId(i));
                newLd.setLayerGravity(i, ld.getLayerGravity(i));
                newLd.setLayerWidth(i, ld.getLayerWidth(i));
                newLd.setLayerHeight(i, ld.getLayerHeight(i));
                newLd.setLayerInsetLeft(i, ld.getLayerInsetLeft(i));
                newLd.setLayerInsetRight(i, ld.getLayerInsetRight(i));
                newLd.setLayerInsetTop(i, ld.getLayerInsetTop(i));
                newLd.setLayerInsetBottom(i, ld.getLayerInsetBottom(i));
                newLd.setLayerInsetStart(i, ld.getLayerInsetStart(i));
                newLd.setLayerInsetEnd(i, ld.getLayerInsetEnd(i));
            }
            return newLd;
        }
        else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmd = (BitmapDrawable) drawable;
            Bitmap tileBitmap = bmd.getBitmap();
            // Only the first bitmap seen is kept in secondary.
            if (secondary == null) {
                secondary = tileBitmap;
            }
            // Eight values give the x and y radii of the four corners, 5 px each.
            float[] radius = {5, 5, 5, 5, 5, 5, 5, 5};
            RoundRectShape shape = new RoundRectShape(radius, null, null);
            ShapeDrawable shape_drawable = new ShapeDrawable(shape);
            // Repeats horizontally along the bar and clamps vertically.
            BitmapShader shader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shape_drawable.getPaint().setShader(shader);
            shape_drawable.getPaint().setColorFilter(bmd.getPaint().getColorFilter());
            // A horizontal ClipDrawable anchored left shows level/10000 of its width, so level
            // 5000 shows half.
            return colorProgressIndicatorTrack ? new ClipDrawable(shape_drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shape_drawable;
        }
        else {
            return drawable;
        }
    }

    /**
     * Fills the state with parent and child bounds and one fixed flag set, then tests it.
     */
    public boolean validateView(View childView) {
        LayoutHelper helper = (LayoutHelper) primary;
        int itemPosition = helper.getParentStart();
        int itemStart = helper.getParentEnd();
        int start = helper.getChildStart(childView);
        int end = helper.getChildEnd(childView);
        ScrollState state = (ScrollState) secondary;
        state.boundsStart = itemPosition;
        state.boundsEnd = itemStart;
        state.childStart = start;
        state.childEnd = end;
        state.flags = 24579;
        return state.matches();
    }

    /**
     * Kind 1 reads the two progressAttributes entries, and indexes 0 and 1 follow that array's
     * order. Any other kind treats primary as an EditText.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        boolean defaultEnabled = true;
        switch (kind) {
            case 1: {
                AbsSeekBar progressBar = (AbsSeekBar) primary;
                ViewHelper attributes = ViewHelper.obtainStyledAttributes(progressBar.getContext(), attrs,
                        progressAttributes, defStyleAttr);
                Drawable indeterminate = attributes.getDrawable(0);
                if (indeterminate != null) {
                    if (indeterminate instanceof AnimationDrawable) {
                        AnimationDrawable source = (AnimationDrawable) indeterminate;
                        int frameCount = source.getNumberOfFrames();
                        AnimationDrawable tiled = new AnimationDrawable();
                        tiled.setOneShot(source.isOneShot());
                        // Each frame becomes a clip drawable. Level 10000 is the maximum, so the
                        // whole frame shows. Duration and one-shot mode are copied from the
                        // source.
                        for (int i = 0; i < frameCount; i++) {
                            Drawable frame = tintDrawable(source.getFrame(i), true);
                            frame.setLevel(10000);
                            tiled.addFrame(frame, source.getDuration(i));
                        }
                        tiled.setLevel(10000);
                        indeterminate = tiled;
                    }
                    progressBar.setIndeterminateDrawable(indeterminate);
                }
                Drawable progress = attributes.getDrawable(1);
                if (progress != null) {
                    progressBar.setProgressDrawable(tintDrawable(progress, false));
                }
                // The TypedArray is recycled after both reads and must not be used afterwards.
                attributes.recycle();
                return;
            }
            default: {
                TypedArray array = ((EditText) primary).getContext().obtainStyledAttributes(attrs,
                        Styleables.EDIT_TEXT_ATTRS, defStyleAttr, 0);
                boolean enabled;
                try {
                    // Without the attribute, enabled defaults to true. The finally recycles the
                    // array even when reading throws.
                    enabled = array.hasValue(14) ? array.getBoolean(14, true) : defaultEnabled;
                } finally {
                    array.recycle();
                }
                setEnabledState(enabled);
                return;
            }
        }
    }

    /**
     * Both slots stay null.
     */
    public ThemeManager(int type, boolean var) {
        kind = type;
    }

    /**
     * Counts only complete groups: 7 items with spanCount 3 give 2, and 9 give 3. With spanCount 0
     * or below, every item adds a group and the final check adds one more, so 4 items give 5.
     */
    public static int countGroups(int items, int spanCount) {
        int currentSpan = 0;
        int groups = 0;
        for (int i = 0; i < items; i++) {
            currentSpan++;
            if (currentSpan == spanCount) {
                groups++;
                currentSpan = 0;
            } else if (currentSpan > spanCount) {
                groups++;
                currentSpan = 1;
            }
        }
        return currentSpan + 1 > spanCount ? groups + 1 : groups;
    }

    /**
     * end() jumps the animator to its final values instead of leaving it part way.
     */
    @Override
    public void onCancel() {
        ((android.animation.Animator) primary).end();
        if (androidx.fragment.app.o.G(2)) {
            Log.v("FragmentManager", "Animator from operation " + ((androidx.fragment.app.t) secondary)
                    + " has been canceled.");
        }
    }

    /**
     * factory2 goes into secondary and savedState into primary.
     */
    public ThemeManager(LayoutInflater.Factory2 factory2, Object savedState, int owner) {
        kind = owner;
        secondary = factory2;
        primary = savedState;
    }

    public ThemeManager(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public ThemeManager(AbsSeekBar progressBar) {
        kind = 1;
        primary = progressBar;
    }

    /**
     * Result 0 posts the typeface; any other result is posted as a failure code. Both go through
     * the executor, so their work runs wherever it runs tasks.
     */
    public void onTypefaceLoaded(TypefaceResult typefaceResult) {
        MainThreadExecutor executor = (MainThreadExecutor) secondary;
        TypefaceCache cache = (TypefaceCache) primary;
        int n = typefaceResult.result;
        if (n == 0) {
            Typeface tf = typefaceResult.typeface;
            executor.execute(new ResultPoster(cache, tf, 4, false));
        } else {
            executor.execute(new FontRequestTask(cache, n));
        }
    }

    /**
     * Searches from the end by identity and marks only the first match DELETED. needsCompaction is
     * set instead of shifting the arrays.
     */
    public void removeHolder(androidx.recyclerview.widget.g holder) {
        ItemList layoutCache = (ItemList) secondary;
        for (int i = layoutCache.size() - 1; i >= 0; i--) {
            if (holder == layoutCache.valueAt(i)) {
                Object cached = layoutCache.values[i];
                Object removed = AbstractQueuedState.DELETED;
                if (cached != removed) {
                    layoutCache.values[i] = removed;
                    layoutCache.needsCompaction = true;
                }
                break;
            }
        }
        CompactArrayMap infoRegistry = (CompactArrayMap) primary;
        ViewHolderInfo info = (ViewHolderInfo) infoRegistry.remove(holder);
        // Fields are cleared before release so pooled entries keep no stale infos.
        if (info != null) {
            info.flags = 0;
            info.preInfo = null;
            info.postInfo = null;
            ViewHolderInfo.POOL.release(info);
        }
    }

    /**
     * No-op when the state does not change. The init callback is unregistered under the cache's
     * write lock, so readers never see the list mid-edit. Enabling refreshes the text with the
     * current load state.
     */
    public void setEnabledState(boolean enabled) {
        EditTextWatcher watcher = (EditTextWatcher) ((ThemeManager) ((FontRequestHolder) secondary).primary).secondary;
        if (watcher.enabled == enabled) {
            return;
        }
        if (watcher.initCallback != null) {
            FontRequestCache fontResultsManager = FontRequestCache.get();
            FontCallback listener = watcher.initCallback;
            fontResultsManager.getClass();
            Checks.checkNotNull(listener, "initCallback cannot be null");
            ReentrantReadWriteLock readWriteLock = fontResultsManager.lock;
            ((ReadWriteLock) readWriteLock).writeLock().lock();
            try {
                fontResultsManager.initCallbacks.remove(listener);
            } finally {
                ((ReadWriteLock) readWriteLock).writeLock().unlock();
            }
        }
        watcher.enabled = enabled;
        if (enabled) {
            EditTextWatcher.refreshText(watcher.editText, FontRequestCache.get().getLoadState());
        }
    }

    /**
     * Kind 8 installs the watcher and a shared editable factory. The factory is created once, with
     * a second null check inside the lock. The class lookup passes false so the class is not
     * initialized, and a failed lookup still installs the factory.
     */
    public ThemeManager(EditText editText, int owner) {
        kind = owner;
        switch (owner) {
            case 8: {
                primary = editText;
                EditTextWatcher watcher = new EditTextWatcher(editText);
                secondary = watcher;
                editText.addTextChangedListener(watcher);
                if (EditableFactory.instance == null) {
                    synchronized (EditableFactory.lock) {
                        if (EditableFactory.instance == null) {
                            EditableFactory factory = new EditableFactory();
                            try {
                                EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                        EditableFactory.class.getClassLoader());
                            } catch (Throwable ignored) {
                            }
                            EditableFactory.instance = factory;
                        }
                    }
                }
                editText.setEditableFactory(EditableFactory.instance);
                break;
            }
            default: {
                primary = editText;
                secondary = new FontRequestHolder(editText);
                break;
            }
        }
    }

    /**
     * Clears only bit 1; an untracked holder is ignored.
     */
    public void clearPendingFlag(androidx.recyclerview.widget.g holder) {
        ViewHolderInfo info = (ViewHolderInfo) ((CompactArrayMap) primary).get(holder);
        if (info == null) return;
        info.flags &= ~1;
    }

    /**
     * Spans with bit 4 set are skipped but still report true. A non-Spannable source is copied
     * into a SpannableString once, on first use.
     */
    @Override
    public boolean addSpan(CharSequence s, int start, int end, SpanInfo span) {
        if ((span.flags & 4) > 0) return true;
        if (((SpannableHolder)primary) == null) {
            primary = new SpannableHolder(s instanceof Spannable ? (Spannable)s : new SpannableString(s));
        }
        ((ProfileHelper)secondary).getClass();
        RemovableSpan objSpan = new RemovableSpan(span);
        ((SpannableHolder)primary).setSpan(objSpan, start, end, 33);
        return true;
    }

    @Override
    public Object getSpannable() {
        return (SpannableHolder) primary;
    }

    /**
     * Passes the suspended marker through so the caller can resume later; any completed collection
     * maps to DONE.
     */
    @Override
    public Object collectFlow(FlowSource flow, ContinuationRef continuation) {
        Object collect = ((FontRequestHolder) primary).collect(
                new ForwardingCollector(flow, (JobRef) secondary), continuation);
        if (collect == SuspendState.COROUTINE_SUSPENDED) {
            return collect;
        }
        return ProfileHelper.DONE;
    }

    /**
     * The callback hears of the end first. A pending popup show is cancelled, and a running fade
     * is cancelled before a new fade-out replaces it. actionMode is cleared before insets are
     * requested again.
     */
    public void onActionModeDestroy(ActionModeBase mode) {
        ActionCallback c = (ActionCallback) this.primary;
        ((ActionMode.Callback) c.callback).onDestroyActionMode(c.wrap(mode));
        ActionBarDecor decor = (ActionBarDecor) secondary;
        if (decor.actionModePopup != null) {
            decor.window.getDecorView().removeCallbacks(decor.showActionModePopup);
        }
        if (decor.actionModeView != null) {
            AnimatorCompat previous = decor.fadeAnimation;
            if (previous != null) {
                previous.cancel();
            }
            AnimatorCompat a = ViewAnimations.animate(decor.actionModeView);
            a.alpha(0.0f);
            decor.fadeAnimation = a;
            a.setListener(new OnAnimationEnd(2, this));
        }
        decor.actionMode = null;
        View v = decor.subDecor;
        WeakHashMap weakHashMap = ViewAnimations.animators;
        v.requestApplyInsets();
        decor.onActionModeFinished();
    }

    /**
     * The wrapped menu is cached per framework menu, so repeated prepares hand the callback the
     * same wrapper.
     */
    public boolean onActionModePrepare(ActionModeBase mode, Menu menu) {
        View v = ((ActionBarDecor) secondary).subDecor;
        WeakHashMap weakHashMap = ViewAnimations.animators;
        v.requestApplyInsets();
        ActionCallback cb = (ActionCallback) this.primary;
        ActionMode.Callback callback = (ActionMode.Callback) cb.callback;
        WrappedActionMode wrappedMode = cb.wrap(mode);
        CompactArrayMap menus = (CompactArrayMap) cb.menus;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new WrappedMenu((Context) cb.context, (MenuModel) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu);
    }

    /**
     * Missing entries come from the pool. Bit 8 marks post info as present, which is the bit
     * popFlags reads for it.
     */
    public void setItemInfo(androidx.recyclerview.widget.g holder, ItemInfo info) {
        ViewHolderInfo values = (ViewHolderInfo) ((CompactArrayMap) this.primary).get(holder);
        ViewHolderInfo tmpHolder = values;
        if (values == null) {
            tmpHolder = ViewHolderInfo.obtain();
            ((CompactArrayMap) this.primary).put(holder, tmpHolder);
        }
        tmpHolder.postInfo = info;
        tmpHolder.flags |= 8;
    }

    /**
     * Scans from start toward back, excluding back, in either direction; start equal to back
     * returns null. A child matching the victimStart flags is returned at once. Otherwise the last
     * child matching victimEnd is kept. A flags argument of 0 skips that test.
     */
    public View findFirstMatching(int start, int back, int victimStart, int victimEnd) {
        ScrollState mBoundsFlags = (ScrollState) secondary;
        LayoutHelper mCallback = (LayoutHelper) primary;
        int boundsStart = mCallback.getParentStart();
        int boundsEnd = mCallback.getParentEnd();
        int next = back > start ? 1 : -1;
        View candidate = null;
        for (int index = start; index != back; index += next) {
            View child;
            switch (mCallback.orientation) {
                case 0:
                    child = mCallback.layoutManager.getChildAt(index);
                    break;
                default:
                    child = mCallback.layoutManager.getChildAt(index);
                    break;
            }
            int childStart = mCallback.getChildStart(child);
            int childEnd = mCallback.getChildEnd(child);
            mBoundsFlags.boundsStart = boundsStart;
            mBoundsFlags.boundsEnd = boundsEnd;
            mBoundsFlags.childStart = childStart;
            mBoundsFlags.childEnd = childEnd;
            if (victimStart != 0) {
                mBoundsFlags.flags = victimStart;
                if (mBoundsFlags.matches()) {
                    return child;
                }
            }
            if (victimEnd != 0) {
                mBoundsFlags.flags = victimEnd;
                if (mBoundsFlags.matches()) {
                    candidate = child;
                }
            }
        }
        return candidate;
    }

    /**
     * Kind 10 ignores the event. Kind 16 offers Open and Delete in a popup, shown only when it is
     * not already showing and has an anchor. Other kinds act on regular files only, dismissing the
     * dialog in slot 0 before handing over the file.
     */
    @Override
    public void onFileAttached(File selectedFile, View attachView) {
        switch (this.kind) {
            case 10:
                break;
            case 16: {
                ViewHelper popup = new ViewHelper((MainActivity) secondary, attachView);
                MenuModel menu = (MenuModel) popup.menu;
                MenuItemModel openItem = menu.addItem(0, 0, 0, "Open");
                AlertDialogHolder[] dialogHolder = (AlertDialogHolder[]) primary;
                openItem.clickListener = new FileMenuItemClickListener(this, dialogHolder, selectedFile);
                menu.addItem(0, 0, 0, "Delete").clickListener = new MenuItemClickHandler(1, this, selectedFile);
                PopupHelper mPopup = (PopupHelper) popup.popupHelper;
                if (mPopup.isShowing()) {
                    break;
                }
                if (mPopup.anchor != null) {
                    mPopup.show(0, 0, false, false);
                    break;
                }
                Logger.error("MenuPopupHelper cannot be used without an anchor");
                break;
            }
            default:
                if (selectedFile.isFile()) {
                    AlertDialogHolder dialog = ((AlertDialogHolder[]) primary)[0];
                    if (dialog != null) dialog.dismiss();
                    PreviewActivity activity = (PreviewActivity) secondary;
                    activity.onFileChosen(selectedFile.getAbsoluteFile());
                }
                return;
        }
    }

    /**
     * Kind 10 reopens the picker for directories and installs .json files. The suffix test
     * lowercases with Locale.ROOT so the device locale cannot change it. Other files are ignored
     * without a message.
     */
    @Override
    public void onFileRemoved(File removedFile) {
        switch (this.kind) {
            case 10: {
                AlertDialogHolder[] dialogHolder = (AlertDialogHolder[]) primary;
                ExtensionManagerActivity activity = (ExtensionManagerActivity) secondary;
                if (removedFile.isDirectory()) {
                    if (dialogHolder[0] != null) dialogHolder[0].dismiss();
                    activity.showFilePicker(removedFile);
                } else if (removedFile.getName().toLowerCase(Locale.ROOT).endsWith(".json")) {
                    if (dialogHolder[0] != null) dialogHolder[0].dismiss();
                    ThemeManager registry = activity.registry;
                    boolean loaded = false;
                    if (removedFile.exists() && removedFile.isFile()) {
                        try {
                            FileInputStream stream = new FileInputStream(removedFile);
                            byte[] buffer = new byte[(int) removedFile.length()];
                            // One read call fills the buffer, and only the bytes it reports are
                            // decoded as UTF-8.
                            int read = stream.read(buffer);
                            stream.close();
                            if (read > 0) {
                                String json = new String(buffer, 0, read, "UTF-8");
                                if (!json.trim().isEmpty()) {
                                    Extension extension = Extension.fromJsonObject(new JSONObject(json));
                                    if (extension != null) {
                                        // The extension is installed before saving so the new
                                        // entry is persisted. The theme is reapplied only on
                                        // success.
                                        registry.installExtension(extension);
                                        registry.saveState(activity);
                                        loaded = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An I/O or JSON error, an empty file and an unparseable extension all
                            // end in the failure toast.
                            loaded = false;
                        }
                    }
                    if (loaded) {
                        activity.registry.applyThemeToActivity(activity);
                        activity.applyFilters();
                        Toast.makeText(activity, "Extension installed: " + removedFile.getName(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(activity, "Failed to parse JSON extension file.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 16: {
                // Kind 16 dismisses the dialog first, then opens directories in the file manager,
                // editable files in the editor and anything else in an external app.
                MainActivity activity = (MainActivity) secondary;
                AlertDialogHolder[] dialogHolder = (AlertDialogHolder[]) primary;
                if (dialogHolder[0] != null) dialogHolder[0].dismiss();
                if (removedFile.isDirectory()) {
                    activity.showFileManager(removedFile);
                } else if (MainActivity.isEditableFile(removedFile)) {
                    activity.openFile(removedFile);
                } else {
                    activity.openWithExternalApp(removedFile);
                }
                return;
            }
            default: {
                PreviewActivity activity = (PreviewActivity) secondary;
                if (removedFile.isDirectory()) {
                    AlertDialogHolder[] dialog = (AlertDialogHolder[]) primary;
                    if (dialog[0] != null) dialog[0].dismiss();
                    activity.showFileManager(removedFile.getAbsoluteFile());
                } else {
                    AlertDialogHolder[] dialog = (AlertDialogHolder[]) primary;
                    if (dialog[0] != null) dialog[0].dismiss();
                    activity.onFileChosen(removedFile.getAbsoluteFile());
                }
                return;
            }
        }
    }

    /**
     * desiredFlags must be exactly 4 (pre info) or 8 (post info); any other value that overlaps
     * the stored bits is reported and yields null. Null is also returned when the holder has no
     * entry or none of the requested bits are set.
     */
    public ItemInfo popFlags(androidx.recyclerview.widget.g holder, int desiredFlags) {
        CompactArrayMap map = (CompactArrayMap) primary;
        int index = map.indexOfKey(holder);
        if (index >= 0) {
            ViewHolderInfo info = (ViewHolderInfo) map.valueAt(index);
            if (info != null) {
                int flags = info.flags;
                if ((flags & desiredFlags) != 0) {
                    int remaining = info.flags = flags & ~desiredFlags;
                    ItemInfo result;
                    if (desiredFlags == 4) {
                        result = info.preInfo;
                    } else {
                        if (desiredFlags != 8) {
                            ErrorReporter.report("Must provide flag PRE or POST");
                            return null;
                        }
                        result = info.postInfo;
                    }
                    // The entry goes back to the pool once neither bit of 12 (4 | 8) remains. With
                    // flags 12, popping 4 leaves 8 and keeps the entry; popping 8 afterwards
                    // leaves 0 and recycles it.
                    if ((remaining & 12) == 0) {
                        map.removeAt(index);
                        info.flags = 0;
                        info.preInfo = null;
                        info.postInfo = null;
                        ViewHolderInfo.POOL.release(info);
                    }
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Exactly one slot holds the animation object; the animator constructor fills the other.
     */
    public ThemeManager(Animation animation) {
        kind = 12;
        primary = animation;
        secondary = null;
    }

    public ThemeManager(Animator animator) {
        kind = 12;
        primary = null;
        secondary = animator;
    }

    /**
     * Copy-on-write list, so iterators work on a snapshot even if listeners change during
     * dispatch.
     */
    public ThemeManager(androidx.fragment.app.o fragmentManager) {
        kind = 13;
        primary = new CopyOnWriteArrayList<>();
        secondary = fragmentManager;
    }

    /**
     * Parallel arrays: positions needs at least as many entries as colors, and a null element
     * fails on unboxing.
     */
    public ThemeManager(ArrayList<Integer> colors, ArrayList<Float> positions) {
        kind = 14;
        int n = colors.size();
        primary = new int[n];
        secondary = new float[n];
        for (int i = 0; i < n; i++) {
            ((int[])primary)[i] = colors.get(i);
            ((float[])secondary)[i] = positions.get(i);
        }
    }

    public ThemeManager(int startColor, int endColor) {
        kind = 14;
        primary = new int[]{startColor, endColor};
        // Two stops, at the ends.
        secondary = new float[]{0.0f, 1.0f};
    }

    public ThemeManager(int startColor, int centerColor, int endColor) {
        kind = 14;
        primary = new int[]{startColor, centerColor, endColor};
        // Three stops, the center one at the midpoint.
        secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Flags start at 0; validateView and findFirstMatching set them before each test.
     */
    public ThemeManager(LayoutHelper helper) {
        kind = 20;
        primary = helper;
        ScrollState state = new ScrollState();
        state.flags = 0;
        secondary = state;
    }
}
