/*
 * Maps each switch id to one boolean preference and, for editor options, pushes the same value
 * into the editor WebView as a JavaScript call. Every branch commits its preference and calls
 * persistState. Switch 1 also stops the LocalModelServer instance when turned off and shows a
 * toast in both cases. Ids 0 to 10 each have a branch, and any other id falls into the default
 * branch, which writes the minimap setting.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.jalredex.vegacoder.MainActivity;

public final class SettingToggleListener
implements CompoundButton.OnCheckedChangeListener {
    public final int switchId;
    public final MainActivity activity;

    public SettingToggleListener(MainActivity mainActivity, int switchId) {
        this.switchId = switchId;
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.switchId) {
            default: {
                // commit writes on this thread before returning, and its boolean result is
                // ignored.
                this.activity.prefs.edit().putBoolean("Vcode_minimap", isChecked).commit();
                WebView webView = this.activity.editorWebView;
                // When editorWebView is null only the preference is stored; the script is not kept
                // for later.
                if (webView != null) {
                    // isChecked concatenates as true or false, so the script reads, for example,
                    // setMinimap(true); and the null callback discards its result.
                    webView.evaluateJavascript("setMinimap(" + isChecked + ");", null);
                }
                this.activity.persistState();
                return;
            }
            case 9: {
                this.activity.prefs.edit().putBoolean("Vcode_folding", isChecked).commit();
                WebView webView = this.activity.editorWebView;
                if (webView != null) {
                    webView.evaluateJavascript("setFolding(" + isChecked + ");", null);
                }
                this.activity.persistState();
                return;
            }
            case 8: {
                this.activity.prefs.edit().putBoolean("Vcode_autoclosing", isChecked).commit();
                WebView webView = this.activity.editorWebView;
                if (webView != null) {
                    webView.evaluateJavascript("setAutoClosing(" + isChecked + ");", null);
                }
                this.activity.persistState();
                return;
            }
            case 7: {
                // Auto-save has no editor script, so only the preference changes.
                this.activity.prefs.edit().putBoolean("auto_save_tab", isChecked).commit();
                this.activity.persistState();
                return;
            }
            case 6: {
                this.activity.prefs.edit().putBoolean("cursor_blink", isChecked).commit();
                WebView webView = this.activity.editorWebView;
                if (webView != null) {
                    webView.evaluateJavascript("setCursorBlink(" + isChecked + ");", null);
                }
                this.activity.persistState();
                return;
            }
            case 5: {
                this.activity.prefs.edit().putBoolean("pin_line_numbers", isChecked).commit();
                WebView webView = this.activity.editorWebView;
                if (webView != null) {
                    webView.evaluateJavascript("setPinLineNumbers(" + isChecked + ");", null);
                }
                this.activity.persistState();
                return;
            }
            case 4: {
                // Here the script runs before the preference commit, the reverse of the minimap
                // branch; both still happen before persistState.
                WebView webView = this.activity.editorWebView;
                if (webView != null) {
                    webView.evaluateJavascript("setWordWrap(" + isChecked + ");", null);
                }
                this.activity.prefs.edit().putBoolean("word_wrap", isChecked).commit();
                this.activity.persistState();
                return;
            }
            case 3: {
                WebView webView = this.activity.editorWebView;
                if (webView != null) {
                    webView.evaluateJavascript("setLineNumbers(" + isChecked + ");", null);
                }
                this.activity.prefs.edit().putBoolean("show_line_numbers", isChecked).commit();
                this.activity.persistState();
                return;
            }
            case 2: {
                // The preview viewport setting is only stored; nothing is sent to the editor.
                this.activity.prefs.edit().putBoolean("preview_desktop_viewport", isChecked).commit();
                this.activity.persistState();
                return;
            }
            case 1: {
                this.activity.prefs.edit().putBoolean("local_web_server_enabled", isChecked).commit();
                this.activity.persistState();
                // persistState has already run before the server is stopped, and turning the
                // switch on only shows a toast without starting anything here.
                if (!isChecked) {
                    LocalModelServer.getInstance().stop();
                    Toast.makeText(this.activity, "Local Web Server stopped", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this.activity, "Local Web Server enabled", Toast.LENGTH_SHORT).show();
                return;
            }
            case 10: {
                this.activity.prefs.edit().putBoolean("Vcode_whitespace", isChecked).commit();
                WebView webView = this.activity.editorWebView;
                if (webView != null) {
                    webView.evaluateJavascript("setRenderWhitespace(" + isChecked + ");", null);
                }
                this.activity.persistState();
                return;
            }
            case 0: 
        }
        // Id 0 breaks out of the switch and only stores show_hidden_files.
        this.activity.prefs.edit().putBoolean("show_hidden_files", isChecked).commit();
        this.activity.persistState();
    }
}
