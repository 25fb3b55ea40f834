/*
 * Static pass-throughs that set a PopupWindow's enter and exit transitions, which run when the
 * popup is shown and dismissed.
 */
package unnamed;

import android.transition.Transition;
import android.widget.PopupWindow;

public abstract class PopupWindowTransitions {
    public static void setEnterTransition(PopupWindow popupWindow, Transition transition) {
        popupWindow.setEnterTransition(transition);
    }

    public static void setExitTransition(PopupWindow popupWindow, Transition transition) {
        popupWindow.setExitTransition(transition);
    }
}
