/*
 * Subclasses inherit a constructor that passes a null Context up to HorizontalScrollView. They
 * must supply both OnItemSelectedListener methods themselves.
 */
package unnamed;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

/**
 * Abstract base combining a horizontal scroll view with item-selection callbacks.
 */
public abstract class ScrollingTabContainerView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    protected ScrollingTabContainerView() {
        super((Context) null);
    }
}
