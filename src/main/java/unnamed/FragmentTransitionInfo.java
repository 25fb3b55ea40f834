/*
 * Collects the transitions for a fragment operation. The constructor picks the fragment's
 * transitions according to operation.a, whether the operation is a pop, and whether shared
 * elements take part. toFrameworkTransition chooses which transition implementation can handle a
 * given transition object.
 */
package unnamed;

import android.transition.Transition;

import androidx.fragment.app.Fragment;

public final class FragmentTransitionInfo extends androidx.fragment.app.e {

    public final Object sharedTransition;

    public final boolean allowOverlap;

    public final Object enterTransition;


    /**
     * A null transition returns null. An android.transition.Transition returns the framework
     * implementation. Anything else needs the support implementation to exist and to accept it, or
     * an exception is thrown.
     */
    public final TransitionBase toFrameworkTransition(Object transition) {
        TransitionBase result;
        if (transition == null) {
            result = null;
        } else {
            FragmentTransitionCompat21 frameworkImpl = FrameworkTransitions.frameworkImpl;
            if (transition instanceof Transition) {
                result = frameworkImpl;
            } else {
                result = FrameworkTransitions.supportImpl;
                if (result == null || !result.canHandle(transition)) {
                    throw new IllegalArgumentException("Transition " + transition + " for fragment " + this.a.c + " is not a valid framework Transition or AndroidX Transition");
                }
            }
        }

        return result;
    }

    public FragmentTransitionInfo(androidx.fragment.app.t operation, SharedElements sharedElements, boolean isPop, boolean hasSharedElements) {
        super(operation, sharedElements);
        int a = operation.a;
        Fragment fragment = operation.c;
        // When operation.a is 2, the enter-side transitions are used: reenter for a pop and enter
        // otherwise, each with its own overlap flag.
        if (a == 2) {


            this.enterTransition = isPop ? fragment.getReenterTransition() : fragment.getEnterTransition();
            this.allowOverlap = isPop ? fragment.getAllowReturnTransitionOverlap() : fragment.getAllowEnterTransitionOverlap();


        } else {
            this.enterTransition = isPop ? fragment.getReturnTransition() : fragment.getExitTransition();
            // For the exit side, overlap is always allowed.
            this.allowOverlap = true;

        }
        // Without shared elements, sharedTransition stays null.
        if (hasSharedElements) {
            if (isPop) {
                this.sharedTransition = fragment.getSharedElementReturnTransition();
            } else {
                this.sharedTransition = fragment.getSharedElementEnterTransition();
            }
        } else {
            this.sharedTransition = null;
        }

    }

}
