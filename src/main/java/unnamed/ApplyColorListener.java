/*
 * Writes the edited color back into the editor document when the dialog button is pressed. The
 * trimmed text of the color field replaces the character range from start to end through the
 * editor page's replaceRange script function.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jalredex.vegacoder.MainActivity;

import org.json.JSONObject;

/**
 * "Apply Color" of the color picker: replaces the color literal between start and end in the
 * editor with the text of the color field.
 */
public final class ApplyColorListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText hexInput;
    public final int start;
    public final int end;

    public ApplyColorListener(MainActivity activity, EditText hexInput, int start, int end) {
        this.activity = activity;
        this.hexInput = hexInput;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String color = hexInput.getText().toString().trim();
        activity.editorWebView.evaluateJavascript(
                "replaceRange(" + start + ", " + end + ", " + JSONObject.quote(color) + ");", null);
    }
}
