/*
 * Keeps a view's alpha consistent around a fade animation and its transition. When the animation
 * starts, a view with overlapping rendering and no layer gets a hardware layer, which is removed
 * when the animation ends. Cancelling the animation, or ending it forward, resets alpha to 1.
 * Pausing the transition stores the current alpha under the transition_pause_alpha tag, using 0
 * for a view that is not visible, and resuming clears the tag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import androidx.transition.Transition;

import com.jalredex.vegacoder.R;

public final class AlphaTransitionListener extends AnimatorListenerAdapter implements TransitionListener {

    public final View view;
    /**
     * True only after onAnimationStart added the hardware layer, so onAnimationEnd removes only a
     * layer this listener set.
     */
    public boolean layerChanged = false;

    public AlphaTransitionListener(View v) {
        view = v;
    }

    @Override
    public final void onTransitionStart(Transition transition) {}

    @Override
    public final void onTransitionPause() {
        View v = view;
        float alpha;
        alpha = v.getVisibility() == View.VISIBLE ? ViewUtils.impl.getAlpha(v) : 0.0F;
        v.setTag(R.id.transition_pause_alpha, Float.valueOf(alpha));
    }

    @Override
    public final void onTransitionResume() {
        view.setTag(R.id.transition_pause_alpha, null);
    }

    @Override
    public final void onTransitionCancel(Transition transition) {}

    @Override
    public final void onTransitionEnd(Transition transition) {}

    @Override
    public final void onTransitionPrepare(Transition transition) {}

    @Override
    public final void onAnimationCancel(Animator animator) {
        ViewUtils.impl.setAlpha(view, 1.0F);
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        if (layerChanged) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // A reversed end leaves alpha at whatever value the animation reached.
        if (!isReverse) {
            EmojiTextViewBase impl = ViewUtils.impl;
            View v = view;
            impl.setAlpha(v, 1.0F);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        View v = view;
        if (v.hasOverlappingRendering() && v.getLayerType() == View.LAYER_TYPE_NONE) {
            layerChanged = true;
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        onAnimationEnd(animator, false);
    }
}
