/*
 * Holds one int color for each themed part of the UI, each starting from a fixed hex value parsed
 * when the instance is created. The fields are public and mutable, so a builder can overwrite only
 * what a theme defines. Any field it leaves alone keeps its default.
 */
package unnamed;

import android.graphics.Color;

/**
 * The UI colors of the active theme, built by ThemeManager.buildColorScheme. A new scheme holds
 * the One Dark defaults, which is what comes back when no theme is installed.
 */
public class ColorScheme {
    public int headerBg = Color.parseColor("#21252B");
    public int headerText = Color.parseColor("#ABB2BF");
    /**
     * The eight-digit form is #AARRGGBB, so the 80 alpha makes this text about half transparent.
     */
    public int headerSubtext = Color.parseColor("#80ABB2BF");
    public int bodyBg = Color.parseColor("#181A1F");
    public int leftNavBg = Color.parseColor("#21252B");
    public int leftNavText = Color.parseColor("#ABB2BF");
    public int rightNavBg = Color.parseColor("#21252B");
    public int rightNavText = Color.parseColor("#ABB2BF");
    public int panelHeaderBg = Color.parseColor("#21252B");
    public int panelBodyBg = Color.parseColor("#181A1F");
    public int panelText = Color.parseColor("#ABB2BF");
    public int accentColor = Color.parseColor("#61AFEF");
    public int inputBg = Color.parseColor("#181A1F");
    public int inputText = Color.parseColor("#ABB2BF");
    public int inputHint = Color.parseColor("#5C6370");
    public int iconTint = Color.parseColor("#ABB2BF");
    public int statusBg = Color.parseColor("#21252B");
    public int statusText = Color.parseColor("#80ABB2BF");
    public int buttonBg = Color.parseColor("#21252B");
    public int buttonText = Color.parseColor("#61AFEF");
    public int dialogBg = Color.parseColor("#21252B");
    public int dialogText = Color.parseColor("#ABB2BF");
    /**
     * This is the only background here that uses #282C34, so the active tab stands out from the
     * inactive #21252B ones.
     */
    public int tabActiveBg = Color.parseColor("#282C34");
    public int tabActiveText = Color.parseColor("#61AFEF");
    public int tabInactiveBg = Color.parseColor("#21252B");
    public int tabInactiveText = Color.parseColor("#ABB2BF");
    /**
     * An alpha of 40, about a quarter opacity, lets the accent blue tint matched text without
     * hiding it.
     */
    public int matchedTextBg = Color.parseColor("#4061AFEF");
}
