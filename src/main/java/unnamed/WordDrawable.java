/*
 * Lays out the icon and word once, in the constructor, at intrinsic size; draw then scales that
 * layout into whatever bounds it is given. Tint, alpha and colour filter are applied to both the
 * icon and the word paint.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An icon with its word under it, for the toolbar buttons that take a drawable, not a view: the
 * navigation button and the action items. Like {@link WordImageButton}, the word takes the icon's
 * tint, or the theme's text colour while the icon has none; the bar may shrink the pair as one.
 */
public class WordDrawable extends Drawable {
    private final Drawable icon;
    private final String word;
    private final Paint paint;
    private final int width;
    private final int height;

    public WordDrawable(Context context, Drawable icon, CharSequence word) {
        // mutate() lets the tint and alpha set here change this icon only, not other drawables
        // that share its state.
        this.icon = icon.mutate();
        this.word = String.valueOf(word);
        paint = WordImageButton.wordPaint(context);
        // Example: a 24px icon and a word measuring 30.2px give width 31, the wider of the two.
        width = Math.max(icon.getIntrinsicWidth(), (int) Math.ceil(paint.measureText(this.word)));
        height = icon.getIntrinsicHeight() + (int) Math.ceil(paint.getFontSpacing());
        // Centres the icon over the word: (31 - 24) / 2 = 3px from the left.
        int left = (width - icon.getIntrinsicWidth()) / 2;
        icon.setBounds(left, 0, left + icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int saved = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
        icon.draw(canvas);
        // ascent() is negative, so subtracting it puts the top of the word at the icon's bottom
        // edge.
        canvas.drawText(word, width / 2f, icon.getIntrinsicHeight() - paint.ascent(), paint);
        canvas.restoreToCount(saved);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        icon.setTintList(tint);
        // A null tint clears the icon's tint but leaves the word in its last colour.
        if (tint != null) {
            paint.setColor(tint.getDefaultColor());
        }
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
