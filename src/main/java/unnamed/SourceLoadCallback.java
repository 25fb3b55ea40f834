/*
 * formatted and raw both come from the picking step: raw is searched for in the DOM, and formatted
 * is shown as it is. The panel then holds the element source followed by the whole DOM,
 * reformatted by PreviewActivity.formatHtml.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.jalredex.vegacoder.PreviewActivity;

/**
 * Receives the page DOM after the tap inspector picked an element, and shows the element's source
 * above the DOM in the Elements panel, with the line where the element starts in the page.
 */
public final class SourceLoadCallback implements ValueCallback<String> {
    public final PreviewActivity activity;
    public final String formatted;
    public final String raw;

    public SourceLoadCallback(PreviewActivity activity, String formatted, String raw) {
        this.activity = activity;
        this.formatted = formatted;
        this.raw = raw;
    }

    @Override
    public void onReceiveValue(String value) {
        String dom = ActivityJsCallback.unquote(value);
        StringBuilder text = new StringBuilder("[Selected Element]");
        // indexOf finds only the first copy of raw, so repeated identical markup reports the first
        // copy's line. When raw is not found, no line is given.
        int at = dom.indexOf(raw);
        if (at >= 0) {
            int line = 1;
            for (int i = 0; i < at; i++) {
                if (dom.charAt(i) == '\n') {
                    line++;
                }
            }
            text.append(" line ").append(line).append(" of the live DOM");
        }
        text.append("\n").append(formatted).append("\n[Page DOM]\n").append(PreviewActivity.formatHtml(dom));
        activity.elementsOutput.setText(text);
        // elementsLoaded records that the panel now holds content.
        activity.elementsLoaded = true;
    }
}
