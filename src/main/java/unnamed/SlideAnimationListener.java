package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An AnimatorListener to handle the end of the slide animation.
 * After an animation completes, it resets the navigation view's translation and
 * calls {@link NavigationBackAnimator#applyBackProgress} to finalize the visual state.
 */
public final class SlideAnimationListener extends AnimatorListenerAdapter {
    public final NavigationBackAnimator owner;
    public final boolean show;
    public final int slideDistance;

    public SlideAnimationListener(NavigationBackAnimator owner, boolean show, int slideDistance) {
        this.owner = owner;
        this.show = show;
        this.slideDistance = slideDistance;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // AnimatorListenerAdapter also reaches onAnimationEnd after a cancel. Both paths leave the
        // translation at zero with progress 0.
        this.owner.navigationView.setTranslationX(0.0f);
        this.owner.applyBackProgress(0.0f, this.show, this.slideDistance);
    }
}
