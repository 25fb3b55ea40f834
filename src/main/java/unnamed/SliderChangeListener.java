/*
 * Every move made by the user reads all four bars, not just the one that moved, so the preview and
 * the text always show the full current color. The output format follows the state's isRgba flag
 * and the alpha value.
 */
package unnamed;

import android.graphics.Color;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * One listener for the color picker's four sliders: a slider moved by the user recolors the
 * preview and rewrites the color text, as rgba(r, g, b, a) when the color came in that form, else
 * as #RRGGBB (#AARRGGBB when not opaque).
 */
public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final ColorSliderState state;

    public SliderChangeListener(ColorSliderState state) {
        this.state = state;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Bars moved by the text watcher or a swatch are already in step with the text.
        if (!fromUser) return;
        ColorSliderState s = state;
        int a = s.alphaSeek.getProgress();
        int r = s.redSeek.getProgress();
        int g = s.greenSeek.getProgress();
        int b = s.blueSeek.getProgress();
        s.preview.setBackgroundColor(Color.argb(a, r, g, b));
        String text;
        if (s.isRgba) {
            // In rgba form, alpha is a 0-1 fraction with two decimals. Example: a=128 gives
            // 128/255 ≈ 0.502, written as 0.50, while a=255 is written as 1.
            String alpha = a == 255 ? "1" : String.format(Locale.ROOT, "%.2f", a / 255f);
            text = String.format(Locale.ROOT, "rgba(%d, %d, %d, %s)", r, g, b, alpha);
        } else if (a == 255) {
            text = String.format(Locale.ROOT, "#%02X%02X%02X", r, g, b);
        } else {
            // Example: a=128, r=255, g=0, b=0 gives #80FF0000, with the alpha byte first.
            text = String.format(Locale.ROOT, "#%02X%02X%02X%02X", a, r, g, b);
        }
        // The guard keeps the text watcher from reacting to this text.
        s.guard[0] = true;
        s.hexInput.setText(text);
        // The cursor is placed at the end of the new text.
        s.hexInput.setSelection(text.length());
        s.guard[0] = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
