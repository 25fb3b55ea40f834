/*
 * Handles focus changes on the preview's URL field by running the same click handling that a tap
 * runs.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.jalredex.vegacoder.PreviewActivity;

/**
 * Opens the URL history dropdown of the preview's "Enter URL" field when the field gains focus.
 */
public final class FocusHandler implements View.OnFocusChangeListener {
    public final PreviewActivity activity;
    public final AutoCompleteTextView urlInput;

    public FocusHandler(PreviewActivity activity, AutoCompleteTextView urlInput) {
        this.activity = activity;
        this.urlInput = urlInput;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus opens the history dropdown as a tap on the field does.
        if (hasFocus) {
            // A new handler is built with the activity and field each time focus is gained; losing
            // focus does nothing.
            new ClickHandler(6, activity, urlInput).onClick(view);
        }
    }
}
