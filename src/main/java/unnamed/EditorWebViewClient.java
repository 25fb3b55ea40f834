package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;

import org.json.JSONObject;

public final class EditorWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final OpenFile file;

    public EditorWebViewClient(MainActivity activity, OpenFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Null content becomes empty, so quote() still yields a valid string literal.
        String content = file.getContent();
        if (content == null) {
            content = "";
        }
        String escapedContent = JSONObject.quote(content);
        // These calls run only after the page has loaded. Content is set before the language and
        // then the editor settings.
        view.evaluateJavascript("setEditorContent(" + escapedContent + ");", null);

        String language = file.getLanguage();
        view.evaluateJavascript("setEditorLanguage('" + language + "');", null);
        activity.applyEditorSettings(view);
    }
}
