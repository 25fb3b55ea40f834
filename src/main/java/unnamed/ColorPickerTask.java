/*
 * Drives two deferred editor actions from one Runnable: mode 0 builds a color picker dialog, and
 * mode 1 refreshes the cursor label and stores the cursor on an open file. In the picker, the
 * preview square, the text field and four RGBA sliders are wired together through shared listener
 * objects, with one flag array passed to both the slider state and the text watcher. Preset
 * swatches push their color into the same views, and the Apply button hands the field plus the
 * original range to ApplyColorListener.
 */
package unnamed;

import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalredex.vegacoder.MainActivity;
import com.jalredex.vegacoder.OpenFile;
import com.jalredex.vegacoder.R;

/**
 * Runs either the visual color picker dialog (mode 0) or a cursor position update (mode 1).
 */
public final class ColorPickerTask implements Runnable {
    /**
     * Zero selects the picker and every other value takes the cursor branch; the constructors only
     * ever set 0 or 1.
     */
    public final int mode;
    public final EditorBridge host;
    /**
     * Holds the initial color string in mode 0 and the OpenFile in mode 1; run casts it by mode,
     * so the two must match.
     */
    public final Object payload;
    /**
     * In mode 0 this carries start, which is passed untouched to the apply listener.
     */
    public final int line;
    /**
     * In mode 0 this carries end, which is passed untouched to the apply listener.
     */
    public final int column;

    /**
     * Mode 0 constructor: start and end are kept in line and column only to be passed on to the
     * apply listener.
     */
    public ColorPickerTask(EditorBridge host, String initialColor, int start, int end) {
        this.mode = 0;
        this.host = host;
        this.payload = initialColor;
        this.line = start;
        this.column = end;
    }

    /**
     * Mode 1 constructor: line and col are later shown and stored unchanged, with no offset added.
     */
    public ColorPickerTask(EditorBridge host, int line, int col, OpenFile file) {
        this.mode = 1;
        this.host = host;
        this.line = line;
        this.column = col;
        this.payload = file;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                EditorBridge host = this.host;
                String initialColor = (String) payload;
                int start = line;
                int end = column;
                MainActivity activity = host.activity;

                // A null or empty color falls back to the first preset, so the parser and the text
                // field always get a value.
                if (initialColor == null || initialColor.isEmpty()) initialColor = "#61AFEF";
                String lowerInitial = initialColor.trim().toLowerCase();
                // The text is trimmed and lowercased before the test, so " RGBA(1,2,3,0.5)" counts
                // as rgb form while "#61AFEF" does not; the flag goes to the slider state.
                boolean isRgba = lowerInitial.startsWith("rgb");

                // The array is in alpha, red, green, blue order, as the Color.argb call and the
                // slider setup below show.
                int[] argb = MainActivity.parseColorArgb(initialColor);

                android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
                layout.setOrientation(android.widget.LinearLayout.VERTICAL);
                // Padding, preview and swatch sizes are raw pixel values and are not scaled for
                // screen density.
                layout.setPadding(32, 24, 32, 16);

                android.widget.LinearLayout inputRow = new android.widget.LinearLayout(activity);
                inputRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                inputRow.setGravity(android.view.Gravity.CENTER_VERTICAL);

                android.view.View colorPreview = new android.view.View(activity);
                android.widget.LinearLayout.LayoutParams previewParams =
                    new android.widget.LinearLayout.LayoutParams(80, 80);
                previewParams.setMargins(0, 0, 20, 0);
                colorPreview.setLayoutParams(previewParams);
                colorPreview.setBackgroundColor(Color.argb(argb[0], argb[1], argb[2], argb[3]));

                android.widget.EditText hexInput = new android.widget.EditText(activity);
                hexInput.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                hexInput.setText(initialColor);
                hexInput.setHint("#HEX or rgba(r,g,b,a)");
                hexInput.setSingleLine(true);

                inputRow.addView(colorPreview);
                inputRow.addView(hexInput);
                layout.addView(inputRow);

                android.widget.TextView sliderHeader = new android.widget.TextView(activity);
                sliderHeader.setText("Custom Color Sliders (R, G, B, Alpha):");
                sliderHeader.setTextSize(12f);
                sliderHeader.setPadding(0, 16, 0, 8);
                layout.addView(sliderHeader);

                // Each slider spans 0 to 255 and starts at the matching parsed channel; alpha is
                // index 0, not 3.
                android.widget.SeekBar rSeek = new android.widget.SeekBar(activity); rSeek.setMax(255); rSeek.setProgress(argb[1]);
                android.widget.SeekBar gSeek = new android.widget.SeekBar(activity); gSeek.setMax(255); gSeek.setProgress(argb[2]);
                android.widget.SeekBar bSeek = new android.widget.SeekBar(activity); bSeek.setMax(255); bSeek.setProgress(argb[3]);
                android.widget.SeekBar aSeek = new android.widget.SeekBar(activity); aSeek.setMax(255); aSeek.setProgress(argb[0]);

                // A one-element array gives the slider state and the text watcher one flag object
                // they share by reference.
                boolean[] isUpdating = new boolean[]{false};

                // One listener instance is attached to all four sliders below, and its state holds
                // every bar, the preview and the text field.
                SliderChangeListener sl = new SliderChangeListener(new ColorSliderState(
                    isUpdating, aSeek, rSeek, gSeek, bSeek, colorPreview, isRgba, hexInput));

                rSeek.setOnSeekBarChangeListener(sl);
                gSeek.setOnSeekBarChangeListener(sl);
                bSeek.setOnSeekBarChangeListener(sl);
                aSeek.setOnSeekBarChangeListener(sl);

                android.view.View rColor = new android.view.View(activity); rColor.setBackgroundColor(Color.parseColor("#FF0000"));
                android.view.View gColor = new android.view.View(activity); gColor.setBackgroundColor(Color.parseColor("#00FF00"));
                android.view.View bColor = new android.view.View(activity); bColor.setBackgroundColor(Color.parseColor("#0000FF"));
                android.view.View aColor = new android.view.View(activity); aColor.setBackgroundColor(Color.parseColor("#888888"));

                layout.addView(activity.buildSliderRow(rColor, rSeek));
                layout.addView(activity.buildSliderRow(gColor, gSeek));
                layout.addView(activity.buildSliderRow(bColor, bSeek));
                layout.addView(activity.buildSliderRow(aColor, aSeek));

                android.widget.TextView presetHeader = new android.widget.TextView(activity);
                presetHeader.setText("Preset Palette Swatches:");
                presetHeader.setTextSize(12f);
                presetHeader.setPadding(0, 12, 0, 8);
                layout.addView(presetHeader);

                String[] presetColors = new String[]{
                    "#61AFEF", "#98C379", "#E06C75", "#E5C07B", "#C678DD", "#56B6C2",
                    "#000000", "#FFFFFF", "#FF0000", "#00FF00", "#0000FF", "#FF00FF",
                    "#00FFFF", "#FFFF00", "#38BDF8", "#A6E22E", "#FF9E64", "#7AA2F7"
                };

                android.widget.GridLayout presetGrid = new android.widget.GridLayout(activity);
                presetGrid.setColumnCount(6);
                for (String pColorStr : presetColors) {
                    android.view.View presetSw = new android.view.View(activity);
                    android.widget.GridLayout.LayoutParams gp = new android.widget.GridLayout.LayoutParams();
                    gp.width = 72;
                    gp.height = 72;
                    gp.setMargins(8, 8, 8, 8);
                    presetSw.setLayoutParams(gp);
                    // A preset that fails to parse leaves its swatch without a background, but the
                    // swatch stays clickable.
                    try { presetSw.setBackgroundColor(Color.parseColor(pColorStr)); } catch (Exception ignored) {}
                    presetSw.setOnClickListener(new SwatchClickListener(activity, hexInput, pColorStr, colorPreview, aSeek, rSeek, gSeek, bSeek));
                    presetGrid.addView(presetSw);
                }
                layout.addView(presetGrid);

                // The watcher is added after setText above, so writing the initial color into the
                // field fires no watcher callback.
                hexInput.addTextChangedListener(new ColorInputWatcher(activity, isUpdating, colorPreview, aSeek, rSeek, gSeek, bSeek));

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Visual Custom Color Picker");
                builder.setIcon(R.drawable.ic_code_blocks);
                builder.setView(layout);

                // The literal's range (start, end) is used only by the apply action.
                builder.setPositiveButton("Apply Color", new ApplyColorListener(activity, hexInput, start, end));
                // Cancel has no listener, so it only closes the dialog.
                builder.setNegativeButton("Cancel", null);

                AlertDialog dialog = builder.create();
                // Creating the dialog and handing it to the theme helper is the last step of the
                // picker branch; nothing after it touches the views.
                ThemeManager.applyDialogTheme(dialog, activity);
            }
                break;
            default: {
                EditorBridge host = this.host;
                final OpenFile file = (OpenFile) payload;
                TextView cursorView = host.activity.cursorPosition;
                cursorView.setText("Ln " + line + ", Col " + column);
                file.setCursorLine(line);
                file.setCursorColumn(column);
            }
                break;
        }
    }
}
