/*
 * Swaps views when a transition finishes. At the end it hides one view, makes every view in the
 * list visible and detaches itself from the transition. Pause, resume and cancel do nothing, so a
 * cancelled transition leaves visibility unchanged.
 */
package unnamed;

import android.view.View;
import androidx.transition.Transition;

import java.util.ArrayList;

public final class SwapViewTransitionListener implements TransitionListener {
    public final View view;
    public final ArrayList viewsToShow;

    @Override // unnamed.TransitionListener
    public void onTransitionPause() {
    }

    @Override // unnamed.TransitionListener
    public void onTransitionResume() {
    }

    @Override // unnamed.TransitionListener
    public void onTransitionCancel(Transition transition) {
    }

    public SwapViewTransitionListener(View view, ArrayList arrayList) {
        this.view = view;
        this.viewsToShow = arrayList;
    }

    @Override // unnamed.TransitionListener
    public void onTransitionStart(Transition transition) {
        // Removing before re-adding keeps this listener from being registered twice on the same
        // transition.
        transition.removeListener(this);
        transition.addListener(this);
    }

    @Override // unnamed.TransitionListener
    public void onTransitionEnd(Transition transition) {
        transition.removeListener(this);
        // 8 is View.GONE and 0 is View.VISIBLE, so the single view is hidden without keeping its
        // space and each listed view is shown.
        this.view.setVisibility(8);
        ArrayList arrayList = this.viewsToShow;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((View) arrayList.get(i)).setVisibility(0);
        }
    }
}
