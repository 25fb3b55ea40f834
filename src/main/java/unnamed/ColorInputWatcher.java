/*
 * Keeps a color preview and four ARGB seek bars in step with a typed color string. On each text
 * change, unless the shared guard flag is set, it parses the trimmed text with
 * MainActivity.parseColorArgb, paints the preview with that color and moves the alpha, red, green
 * and blue bars to match.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;

import com.jalredex.vegacoder.MainActivity;

public final class ColorInputWatcher implements TextWatcher {
    public final SeekBar alphaSeek,redSeek,greenSeek,blueSeek;
    /**
     * This is a one-element array shared by reference. A true value at index 0 makes onTextChanged
     * return without touching any view, so any holder of the same array can mute this watcher.
     */
    public final boolean[] guard;
    public final View preview;

    public ColorInputWatcher(MainActivity activity, boolean[] guard, View preview, SeekBar alphaSeek, SeekBar redSeek, SeekBar greenSeek, SeekBar blueSeek) {
        this.guard = guard;
        this.preview = preview;
        this.alphaSeek = alphaSeek;
        this.redSeek = redSeek;
        this.greenSeek = greenSeek;
        this.blueSeek = blueSeek;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (guard[0]) return;
        // The parsed values are in the order alpha, red, green, blue, the same order Color.argb
        // takes and the order the seek bars are set below.
        int[] argb = MainActivity.parseColorArgb(s.toString().trim());
        int color = Color.argb(argb[0], argb[1], argb[2], argb[3]);
        preview.setBackgroundColor(color);
        alphaSeek.setProgress(argb[0]);
        redSeek.setProgress(argb[1]);
        greenSeek.setProgress(argb[2]);
        blueSeek.setProgress(argb[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
