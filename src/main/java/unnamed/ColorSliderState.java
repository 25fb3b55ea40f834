/*
 * Bundles the color picker's views so each slider listener can reach all of them through one
 * object. guard is a one-element array instead of a plain boolean. That way a write by one holder
 * is seen by every other holder of the same array, including the text watcher.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/**
 * The color picker's views as one state shared by its four sliders: the ARGB bars, the preview,
 * the text field, the format the color was given in, and the guard flag shared with the text
 * watcher.
 */
public final class ColorSliderState {
    public final boolean[] guard;
    public final SeekBar alphaSeek, redSeek, greenSeek, blueSeek;
    public final View preview;
    public final boolean isRgba;
    public final EditText hexInput;

    public ColorSliderState(boolean[] guard, SeekBar alphaSeek, SeekBar redSeek, SeekBar greenSeek, SeekBar blueSeek, View preview, boolean isRgba, EditText hexInput) {
        this.guard = guard;
        this.alphaSeek = alphaSeek;
        this.redSeek = redSeek;
        this.greenSeek = greenSeek;
        this.blueSeek = blueSeek;
        this.preview = preview;
        this.isRgba = isRgba;
        this.hexInput = hexInput;
    }
}
