/*
 * Window-inset handler for a DrawerLayout. It passes the insets and whether the top inset is
 * nonzero to the layout, and lets the layout draw when there is a top inset or a background. It
 * then requests a layout and returns the insets with the system window insets consumed.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        DrawerLayout drawer = (DrawerLayout) view;
        boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
        drawer.x = insets;
        drawer.y_2 = hasTopInset;
        drawer.setWillNotDraw(!hasTopInset && drawer.getBackground() == null);
        drawer.requestLayout();
        return insets.consumeSystemWindowInsets();
    }
}
