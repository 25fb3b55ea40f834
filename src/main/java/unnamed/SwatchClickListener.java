package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.jalredex.vegacoder.MainActivity;

/**
 * A preset swatch of the color picker: puts its color into the text field, the preview and the
 * four ARGB sliders.
 */
public final class SwatchClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText hexInput;
    public final String color;
    public final View preview;
    public final SeekBar alphaSeek, redSeek, greenSeek, blueSeek;

    public SwatchClickListener(MainActivity activity, EditText hexInput, String color, View preview, SeekBar alphaSeek, SeekBar redSeek, SeekBar greenSeek, SeekBar blueSeek) {
        this.activity = activity;
        this.hexInput = hexInput;
        this.color = color;
        this.preview = preview;
        this.alphaSeek = alphaSeek;
        this.redSeek = redSeek;
        this.greenSeek = greenSeek;
        this.blueSeek = blueSeek;
    }

    @Override
    public void onClick(View v) {
        int[] argb = MainActivity.parseColorArgb(color);
        preview.setBackgroundColor(Color.argb(argb[0], argb[1], argb[2], argb[3]));
        alphaSeek.setProgress(argb[0]);
        redSeek.setProgress(argb[1]);
        greenSeek.setProgress(argb[2]);
        blueSeek.setProgress(argb[3]);
        hexInput.setText(color);
        hexInput.setSelection(color.length());
    }
}
