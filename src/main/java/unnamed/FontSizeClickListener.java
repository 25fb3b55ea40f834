/*
 * Adjusts the editor font size by one point per click, down for kind 0 and up for any other kind,
 * within a 10 to 32 range. Each change reads the stored size, pushes it to the editor WebView when
 * present, updates the label with the integer part, commits the preference and then calls
 * persistState.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.jalredex.vegacoder.MainActivity;

import java.util.Locale;

public final class FontSizeClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final TextView label;

    public FontSizeClickListener(MainActivity activity, TextView label, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                float currentSize = this.activity.prefs.getFloat("font_size", 14.0f);
                // The strict comparison stops decreases at 10: starting from the default 14, four
                // clicks reach 10 and further clicks do nothing.
                if (currentSize > 10.0f) {
                    float newSize = currentSize - 1.0f;
                    if (this.activity.editorWebView != null) {
                        // Locale.ROOT keeps the digits ASCII whatever the device locale is.
                        // The size is truncated to an int, so 13.0 becomes setFontSize(13);.
                        String formatted = String.format(Locale.ROOT, "setFontSize(%d);", (int) newSize);
                        this.activity.editorWebView.evaluateJavascript(formatted, null);
                    }
                    this.label.setText(String.format(Locale.ROOT, "%d", (int) newSize));
                    // commit writes synchronously, so the new size is stored before persistState
                    // runs.
                    this.activity.prefs.edit().putFloat("font_size", newSize).commit();
                    this.activity.persistState();
                    return;
                }
                return;
            default:
                float currentSize2 = this.activity.prefs.getFloat("font_size", 14.0f);
                // Increases stop at 32 by the same rule, so a stored 31 becomes 32 and a stored 32
                // stays unchanged.
                if (currentSize2 < 32.0f) {
                    float newSize2 = currentSize2 + 1.0f;
                    if (this.activity.editorWebView != null) {
                        String formatted = String.format(Locale.ROOT, "setFontSize(%d);", (int) newSize2);
                        this.activity.editorWebView.evaluateJavascript(formatted, null);
                    }
                    this.label.setText(String.format(Locale.ROOT, "%d", (int) newSize2));
                    this.activity.prefs.edit().putFloat("font_size", newSize2).commit();
                    this.activity.persistState();
                    return;
                }
                return;
        }
    }
}
