/*
 * A WebView that reports itself as a text editor but only opens an input connection while the
 * activity's keyboardModeActive flag is set. Releasing the back key first hides a visible soft
 * keyboard and drops focus; otherwise it hands off to the activity's back dispatcher.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import com.jalredex.vegacoder.MainActivity;

public final class EditorWebView
extends WebView {
    public final MainActivity activity;

    public EditorWebView(MainActivity mainActivity, MainActivity context) {
        super(context);
        this.activity = mainActivity;
    }

    @Override
    public final boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        if (!this.activity.keyboardModeActive) return null;
        return super.onCreateInputConnection(editorInfo);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyPreIme(keyCode, keyEvent);
        // Back key down and any other action are consumed, so only the release acts, once per
        // press.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) return true;
        MainActivity activity = this.activity;
        if (MainActivity.isKeyboardVisible(activity)) {
            activity.hideKeyboard();
            this.clearFocus();
            return true;
        }
        activity.getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
