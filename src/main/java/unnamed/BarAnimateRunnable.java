/*
 * Runnable that animates the translationY of layout.e. Mode 0 moves it back to 0, and any other
 * mode moves it up by its own height. In both branches h() runs first, and the new animator, with
 * listener y, is stored in x_2.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class BarAnimateRunnable implements Runnable {
    public final int mode;
    public final ActionBarOverlayLayout layout;

    public BarAnimateRunnable(ActionBarOverlayLayout actionBarOverlayLayout, int i) {
        this.mode = i;
        this.layout = actionBarOverlayLayout;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ActionBarOverlayLayout actionBarOverlayLayout = this.layout;
        // Only 0 is special, so modes 1 and -5 both take the default branch and slide up.
        switch (i) {
            case 0:
                actionBarOverlayLayout.h();
                actionBarOverlayLayout.x_2 = actionBarOverlayLayout.e.animate().translationY(0.0f).setListener(actionBarOverlayLayout.y);
                return;
            default:
                actionBarOverlayLayout.h();
                actionBarOverlayLayout.x_2 = actionBarOverlayLayout.e.animate().translationY(-actionBarOverlayLayout.e.getHeight()).setListener(actionBarOverlayLayout.y);
                return;
        }
    }
}
