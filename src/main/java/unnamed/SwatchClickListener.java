/*
 * Holds one field and one color string, and on each click replaces the field's text with that
 * string and moves the cursor after it.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.jalredex.vegacoder.MainActivity;

/**
 * A preset swatch of the color picker: puts its color into the text field, whose watcher
 * (ColorInputWatcher) brings the preview and the four ARGB sliders in step.
 */
public final class SwatchClickListener implements View.OnClickListener {
    public final EditText hexInput;
    public final String color;

    public SwatchClickListener(MainActivity activity, EditText hexInput, String color, View preview, SeekBar alphaSeek, SeekBar redSeek, SeekBar greenSeek, SeekBar blueSeek) {
        this.hexInput = hexInput;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        hexInput.setText(color);
        // The cursor goes to the end, at color.length(), so typing continues after the inserted
        // value rather than where setText left it.
        hexInput.setSelection(color.length());
    }
}
