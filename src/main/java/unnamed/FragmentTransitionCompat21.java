/*
 * Implements the SupportTransition operations with framework android.transition classes, taking
 * each transition as Object and casting it. Targets spread through TransitionSet trees by
 * recursion: addTargets fills untargeted leaves, replaceTargets and setTargets rebuild a set's own
 * targets and then pass views down to the children, and swapTargetsRecursive exchanges old views
 * for new ones. The merge methods build sequential and parallel sets, and the remaining methods
 * attach listeners and epicenter callbacks to a given transition.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class FragmentTransitionCompat21 extends SupportTransition {

    /**
     * True when the transition targets any ids, names or types.
     */
    public static boolean hasSimpleTarget(Transition transition) {
        // View targets from getTargets are not checked, so a transition with only view targets
        // gives false; addTargets and swapTargetsRecursive check those separately.
        return (!SupportTransition.isNullOrEmpty(transition.getTargetIds())
                || !SupportTransition.isNullOrEmpty(transition.getTargetNames())
                || !SupportTransition.isNullOrEmpty(transition.getTargetTypes()));
    }

    /**
     * The view is added even when the transition already has targets of any kind, unlike in
     * addTargets.
     */
    @Override
    public void addTargetView(View view, Object transition) {
        ((Transition) transition).addTarget(view);
    }

    /**
     * Recurses into sets; a null transition is ignored.
     */
    @Override
    public void addTargets(Object transition, ArrayList views) {
        // A null argument passes the cast and returns below; an object that is not a Transition
        // throws ClassCastException here.
        Transition transitionObj = (Transition) transition;
        if (transitionObj == null) {
            return;
        }
        if (transitionObj instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transitionObj;
            // The child count is read once; the recursion adds targets but never adds or removes
            // children.
            int transitionCount = transitionSet.getTransitionCount();
            for (int i = 0; i < transitionCount; i++) {
                addTargets(transitionSet.getTransitionAt(i), views);
            }
            return;
        }
        // Transitions that target by id, name or type, or already have view targets, are left as
        // they are.
        if (!hasSimpleTarget(transitionObj)) {
            List<View> targets = transitionObj.getTargets();
            // If we don't already have at least one target, then add ours
            if (SupportTransition.isNullOrEmpty(targets)) {
                // Example: views [v1, v2] go into a leaf with no targets, while a leaf that
                // targets an id or already holds v3 stays unchanged.
                int size = views.size();
                for (int i2 = 0; i2 < size; i2++) {
                    transitionObj.addTarget((View) views.get(i2));
                }
            }
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup layout, Object transition) {
        TransitionManager.beginDelayedTransition(layout, (Transition) transition);
    }

    @Override
    public boolean isTransition(Object transition) {
        // Only framework android.transition objects qualify; null and any other class give false.
        return transition instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object transition) {
        // Null stays null; otherwise the clone can be changed without touching the caller's
        // transition.
        Transition original = (Transition) transition;
        if (original != null) {
            transition = original.clone();
        } else {
            transition = null;
        }
        return transition;
    }

    @Override
    public Object mergeOrdered(Object transitionObj1, Object transitionObj2, Object transitionObj3) {
        Transition mergedTransition;

        Transition first = (Transition) transitionObj1;
        Transition second = (Transition) transitionObj2;
        Transition third = (Transition) transitionObj3;

        // First and second run one after the other; third then runs alongside that pair in a set
        // with the default together ordering.
        if (first != null && second != null) {
            // Example: a fade and a slide become one set that plays the fade and then the slide.
            mergedTransition = new TransitionSet().addTransition(first).addTransition(second).setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        } else if (first != null) {
            mergedTransition = first;
        } else {
            // With all three null the result is null.
            mergedTransition = second != null ? second : null;
        }

        // Example: with only third present, the result is a set holding third alone; with third
        // null, the result is the merged pair, a single transition or null.
        if (third != null) {
            TransitionSet mergedTransitionSet = new TransitionSet();
            if (mergedTransition != null) {
                mergedTransitionSet.addTransition(mergedTransition);
            }
            mergedTransitionSet.addTransition(third);
            return mergedTransitionSet;
        } else {
            return mergedTransition;
        }
    }

    @Override
    public Object mergeTogether(Object transitionObj1, Object transitionObj2) {
        TransitionSet transitionSet = new TransitionSet();

        Transition transition1 = (Transition) transitionObj1;

        // A null first transition is simply left out of the set.
        if (transition1 != null) {
            transitionSet.addTransition(transition1);
        }
        // The second transition is added without a null check, after the first when the first is
        // present.
        transitionSet.addTransition((Transition) transitionObj2);
        return transitionSet;
    }

    @Override
    public void addEnterListener(Object transitionObj, View mSharedElementTarget, ArrayList mEnteringNames) {
        Transition transition = (Transition) transitionObj;
        // The listener is attached to this transition object only, not separately to any children
        // or to other transitions.
        transition.addListener(new TransitionEndListener(mSharedElementTarget, mEnteringNames));
    }

    @Override
    public void addSwapListeners(Object enterTransitionObj, Object enterTransitionCallbackSwapTransitionObj, ArrayList mEnteringNames, Object exitTransitionCallbackSwapTransitionObj, ArrayList mExitingNames) {
        Transition enterTransition = (Transition) enterTransitionObj;
        // Only the enter transition gets the listener; the two swap transitions, both name lists
        // and this helper are all handed to it.
        enterTransition.addListener(new SwapListener(this, enterTransitionCallbackSwapTransitionObj, mEnteringNames, exitTransitionCallbackSwapTransitionObj, mExitingNames));
    }

    @Override
    public void setEpicenterFromView(View view, Object transition) {
        // A null view leaves the epicenter unchanged; the bounds are taken now, not when the
        // transition runs.
        if (view != null) {
            Transition transitionObj = (Transition) transition;
            Rect epicenter = new Rect();
            // The same Rect passed to getBoundsOnScreen is the one the callback keeps.
            SupportTransition.getBoundsOnScreen(view, epicenter);
            transitionObj.setEpicenterCallback(new RectEpicenterCallback(0, epicenter));
        }
    }

    @Override
    public void setEpicenterRect(Object transition, Rect rect) {
        ((Transition) transition).setEpicenterCallback(new RectEpicenterCallback(1, rect));
    }

    /**
     * The cancel signal is not used; only the end listener is attached.
     */
    @Override
    public void addEndListener(Object transition, CancelToken signal, ResultPoster postExecute) {
        ((Transition) transition).addListener(new EndListener(postExecute));
    }

    @Override
    public void replaceTargets(Object transitionObj, View view, ArrayList target) {
        // Must be a TransitionSet; its own view targets are rebuilt from target plus view.
        TransitionSet transitionSet = (TransitionSet) transitionObj;
        List<View> targets = transitionSet.getTargets();
        targets.clear();
        int count = target.size();
        for (int i = 0; i < count; i++) {
            SupportTransition.collectTargetViews(targets, (View) target.get(i));
        }
        targets.add(view);
        // Also appends view to the caller's list, which then goes to the child transitions.
        target.add(view);
        // The set is a TransitionSet, so addTargets leaves its own targets alone and gives target,
        // which now ends with view, to each child leaf that has no targets of its own.
        addTargets(transitionSet, target);
    }

    @Override
    public void setTargets(Object transitionObj, ArrayList nonExistentViews, ArrayList existingViews) {
        // The set itself ends up targeting existingViews; children are swapped from the old views
        // to the new ones.
        TransitionSet transitionSet = (TransitionSet) transitionObj;
        if (transitionSet != null) {
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(existingViews);
            // Children are handled after the set's own list, and only children whose targets
            // exactly equal nonExistentViews change.
            swapTargetsRecursive(transitionSet, nonExistentViews, existingViews);
        }
    }

    @Override
    public Object wrapInSet(Object transition) {
        // Null stays null rather than becoming an empty set.
        if (transition == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) transition);
        return transitionSet;
    }

    /**
     * Example: with oldTargets [a, b] and newTargets [c], a leaf targeting [b, a] ends with [c]; a
     * leaf targeting only [a], or targeting an id, keeps its targets.
     */
    public void swapTargetsRecursive(Object transitionObj, ArrayList oldTargets, ArrayList newTargets) {

        Transition transition = (Transition) transitionObj;

        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int numTransitions = transitionSet.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                swapTargetsRecursive(transitionSet.getTransitionAt(i), oldTargets, newTargets);
            }
        } else if (!hasSimpleTarget(transition)) {
            List<View> transitionTargets = transition.getTargets();
            // Swaps only on an exact match: same size and every old view present.
            if (transitionTargets != null
                    && transitionTargets.size() == oldTargets.size()
                    && transitionTargets.containsAll(oldTargets)) {
                // We have an exact match. We're swapping these in.
                int targetCount = newTargets == null ? 0 : newTargets.size();
                // A null newTargets counts as empty, so a matched leaf simply loses the old views.
                for (int i = 0; i < targetCount; i++) {
                    transition.addTarget((View) newTargets.get(i));
                }
                // New views are added before the old ones are removed, and removal runs from the
                // end of the list.
                for (int i = oldTargets.size() - 1; i >= 0; i--) {
                    transition.removeTarget((View) oldTargets.get(i));
                }
            }
        }
    }
}
