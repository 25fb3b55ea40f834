/*
 * When asked to apply targets, calls replaceTargets on the transition support for each of two
 * targets that is non-null, passing that target's list and null. It detaches itself from any
 * transition passed to accept.
 */
package unnamed;

import androidx.transition.Transition;
import java.util.ArrayList;

public final class TransitionGroupListener extends TransitionListenerBase {
    public final ArrayList firstTargets;
    public final FragmentTransitionSupport targetHost;
    public final Object firstTarget;
    public final Object secondTarget;
    public final ArrayList secondTargets;

    public TransitionGroupListener(FragmentTransitionSupport targetHost, Object firstTarget, ArrayList firstTargets, Object secondTarget, ArrayList secondTargets) {
        this.targetHost = targetHost;
        this.firstTarget = firstTarget;
        this.firstTargets = firstTargets;
        this.secondTarget = secondTarget;
        this.secondTargets = secondTargets;
    }

    @Override
    public final void applyTargets(Transition transition) {
        final FragmentTransitionSupport handler = this.targetHost;
        Object obj;
        obj = firstTarget;
        if (obj != null) {
            handler.replaceTargets(obj, this.firstTargets, null);
        }
        obj = secondTarget;
        if (obj != null) {
            handler.replaceTargets(obj, this.secondTargets, null);
        }
    }

    @Override
    public final void accept(Transition controller) {
        // After accept, this listener no longer receives that transition's callbacks.
        controller.removeListener(this);
    }
}
