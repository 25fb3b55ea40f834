/*
 * Layout parameters for a RecyclerView child that carry a Rect of decor insets, two flags and the
 * child's ViewHolder. Every constructor allocates a fresh Rect, sets insetsValid to true and
 * pendingInvalidate to false, and leaves holder null until assigned.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * Final, so the same Rect instance lives as long as these params.
     */
    public final Rect decorInsets;

    public boolean insetsValid;

    public RecyclerView.ViewHolder holder;

    public boolean pendingInvalidate;

    public RecyclerLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.decorInsets = new Rect();
        this.insetsValid = true;
        this.pendingInvalidate = false;
    }

    public RecyclerLayoutParams(int width, int height) {
        super(width, height);
        this.decorInsets = new Rect();
        this.insetsValid = true;
        this.pendingInvalidate = false;
    }

    public RecyclerLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
        this.decorInsets = new Rect();
        this.insetsValid = true;
        this.pendingInvalidate = false;
    }

    public RecyclerLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.decorInsets = new Rect();
        this.insetsValid = true;
        this.pendingInvalidate = false;
    }

    public RecyclerLayoutParams(RecyclerLayoutParams layoutParams) {
        // The cast selects the plain LayoutParams overload, so only width and height come from the
        // source. Its margins, insets, flags and holder are not carried over.
        super((ViewGroup.LayoutParams) layoutParams);
        this.decorInsets = new Rect();
        this.insetsValid = true;
        this.pendingInvalidate = false;
    }
}
