/*
 * An ImageButton that reserves one line of bottom padding for its content description and draws
 * the description there after the icon. The paint comes from wordPaint, which WordDrawable shares.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * An icon button that shows its word under the icon: the word is the content description the
 * layout gives it (a string resource). The word takes the icon's tint, so the themes that tint
 * the icons colour it the same; untinted, it has the theme's text colour.
 */
public class WordImageButton extends ImageButton {
    private final Paint paint;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = wordPaint(context);
        // The icon keeps the space above the word.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) Math.ceil(paint.getFontSpacing()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String word = String.valueOf(getContentDescription());
        // A word wider than the button is narrowed to fit.
        paint.setTextScaleX(1f);
        paint.setTextScaleX(Math.min(1f, getWidth() / (paint.measureText(word) + 2f)));
        // Copies the ImageView's colour filter, so a filter set on the button recolours the word
        // as well.
        paint.setColorFilter(getColorFilter());
        canvas.drawText(word, getWidth() / 2f, getHeight() - getPaddingBottom() - paint.ascent(), paint);
    }

    /** The word's paint: small, centred, in the theme's text colour. */
    static Paint wordPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, context.getResources().getDisplayMetrics()));
        TypedArray text = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        // Mid grey is used when the theme gives no textColorPrimary.
        paint.setColor(text.getColor(0, 0xFF808080));
        // The TypedArray goes back to its pool once the colour is read and must not be used after
        // this.
        text.recycle();
        return paint;
    }
}
