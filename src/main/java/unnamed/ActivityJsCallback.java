/*
 * Routes the result of an evaluateJavascript call in the preview to the DevTools panel chosen by
 * kind. A console result is written as a log line. An Elements result is unquoted and formatted as
 * HTML. Any other kind parses the value as a JSON array of URLs and builds one clickable row per
 * URL.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.jalredex.vegacoder.PreviewActivity;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * Receives a script result in the preview. Kind 0 logs a console command's result, kind 1 shows
 * the page DOM in the Elements panel, kind 2 lists the page's resources in the Sources panel.
 */
public final class ActivityJsCallback implements ValueCallback<String> {
    public final PreviewActivity activity;
    public final int kind;

    public ActivityJsCallback(PreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Decodes a JSON string literal as evaluateJavascript returns it; other values stay as they are. */
    public static String unquote(String value) {
        // evaluateJavascript reports an undefined or null result as the text null; both cases, and
        // a Java null, become an empty string.
        if (value == null || value.equals("null")) {
            return "";
        }
        try {
            Object decoded = new JSONTokener(value).nextValue();
            // A script that returns a string comes back as a quoted, escaped JSON literal, which
            // nextValue decodes into plain text. Numbers, objects and arrays keep their raw text.
            return decoded instanceof String ? (String) decoded : value;
        } catch (Exception e) {
            return value;
        }
    }

    @Override
    public void onReceiveValue(String value) {
        PreviewActivity a = activity;
        switch (kind) {
            case 0:
                // The < prefix marks the line as a result. ActivityLogTask kind 0 writes to the
                // Console.
                new ActivityLogTask(a, "< " + value, 0).run();
                return;
            case 1:
                a.devToolsProgress.setVisibility(View.GONE);
                a.elementsOutput.setText(PreviewActivity.formatHtml(unquote(value)));
                // Records that the DOM has now been shown in the Elements panel.
                a.elementsLoaded = true;
                return;
            default:
                a.devToolsProgress.setVisibility(View.GONE);
                // Old rows are cleared first, so a repeated request replaces the list instead of
                // stacking a second copy.
                a.sourcesList.removeAllViews();
                try {
                    JSONArray urls = new JSONArray(value);
                    // Each row loads its resource's text below the list when tapped.
                    for (int i = 0; i < urls.length(); i++) {
                        String url = urls.getString(i);
                        TextView row = new TextView(a);
                        row.setText(url);
                        row.setTextColor(Color.parseColor("#61AFEF"));
                        row.setPadding(0, 8, 0, 8);
                        row.setOnClickListener(new ClickHandler(7, a, url));
                        a.sourcesList.addView(row);
                    }
                } catch (Exception e) {
                    TextView row = new TextView(a);
                    row.setText("No page sources found.");
                    a.sourcesList.addView(row);
                }
                return;
        }
    }
}
