/*
 * Wraps one animation and keeps child in parent's view transition until the animation ends and run
 * is called. The constructor posts run at once. Each getTransformation call sets needsRepost, and
 * run keeps reposting itself while frames keep arriving. Once the wrapped animation reports
 * completion, getTransformation attaches a pre-draw listener with this Runnable, and the
 * transition ends on a later run.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class TransitionAnimationSet extends AnimationSet implements Runnable {
    public final View child;
    public final ViewGroup parent;
    public boolean needsRepost = true;
    public boolean animationFinished;
    public boolean transitionEnded;

    public TransitionAnimationSet(Animation animation, ViewGroup viewGroup, View view) {
        // false means each child animation keeps its own interpolator.
        super(false);
        this.parent = viewGroup;
        this.child = view;
        addAnimation(animation);
        viewGroup.post(this);
    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation outTransformation) {
        // This marks that a frame was drawn, so the next posted run reposts instead of ending the
        // transition.
        needsRepost = true;
        if (animationFinished) {
            // Once the animation has finished, this keeps reporting that more frames follow, so
            // the view holds its last transform until run ends the transition.
            return !transitionEnded;
        }
        if (!super.getTransformation(currentTime, outTransformation)) {
            animationFinished = true;
            // This is reached once per instance, because animationFinished then short-circuits
            // every later call.
            OncePreDrawListener.attach(parent, this);
        }
        return true;
    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
        needsRepost = true;
        if (animationFinished) {
            return !transitionEnded;
        }
        if (!super.getTransformation(currentTime, outTransformation, scale)) {
            animationFinished = true;
            OncePreDrawListener.attach(parent, this);
        }
        return true;
    }

    @Override
    public final void run() {
        // If no frame calls getTransformation between two posts, needsRepost stays false and the
        // transition ends even though the animation is unfinished. If animationFinished is set,
        // the transition ends on the first run.
        if (!animationFinished && needsRepost) {
            needsRepost = false;
            parent.post(this);
            return;
        }
        // This ends the transition for the held child and sets transitionEnded, so later
        // getTransformation calls return false.
        parent.endViewTransition(child);
        transitionEnded = true;
    }
}
