package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;

public final class EditorWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final OpenFile file;

    public EditorWebViewClient(MainActivity activity, OpenFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Content and language reach the page once, escaped, when it reports itself ready
        // (EditorBridge.onEditorReady); sending them again here would overwrite edits and the
        // restored cursor. Only the editor settings are applied after the page has loaded.
        activity.applyEditorSettings(view);
    }
}
