/*
 * Text view that, after applying a text appearance, reads a line-height dimension from that style
 * and applies it with setLineHeight, unless the theme sets textAppearanceLineHeightEnabled to
 * false. resolveDimensionPixelSize tries the given attribute indices in order and returns the
 * first non-negative pixel size, following one level of theme-attribute reference.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalredex.vegacoder.R;

/** @noinspection EnhancedSwitchMigration*/
public final class LineHeightTextView extends AppCompatTextView {
    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int... iArr) {
        int i = -1;
        // The loop stops at the first index that yields 0 or more; if every index yields a
        // negative value, or none are given, -1 is returned.
        for (int i2 = 0; i2 < iArr.length && i < 0; i2++) {
            int i3 = iArr[i2];
            TypedValue typedValue = new TypedValue();
            // A theme attribute reference is resolved through the theme
            if (typedArray.getValue(i3, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                i = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            } else {
                i = typedArray.getDimensionPixelSize(i3, -1);
            }
        }
        return i;
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /** @noinspection deprecation*/
    @Override
    public void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        if (EmojiTextViewBase.resolveBoolean(context.getTheme(), R.attr.textAppearanceLineHeightEnabled, true)) {
            int[] iArr = StyleableAttrs.TEXT_APPEARANCE;
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(i, iArr);
            // Indices 2 and 4 of StyleableAttrs.TEXT_APPEARANCE are tried in that order, so 2 wins
            // when both are set.
            int resolveDimensionPixelSize = resolveDimensionPixelSize(getContext(), obtainStyledAttributes, 2, 4);
            obtainStyledAttributes.recycle();
            // A result of -1 means neither index held a dimension, so the current line height is
            // kept.
            if (resolveDimensionPixelSize >= 0) {
                this.setLineHeight(resolveDimensionPixelSize);
            }
        }
    }
}
