/*
 * These transitions expose their children, targets and targetIds as plain fields, which the
 * methods read and change directly. Target handling walks TransitionSet trees by recursion:
 * addTargets fills leaves that have no targets, addTargetView and replaceTargets rebuild a group's
 * own target list before passing views down, and applyTargets exchanges old views for new ones in
 * leaves that match exactly. The other methods merge transitions into groups and attach listeners,
 * epicenter callbacks and a cancel hook.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.CancellationSignal;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import java.util.ArrayList;

/**
 * Maps the untyped transition operations of SupportTransition onto Transition and
 * TransitionSet objects.
 */
public class FragmentTransitionSupport
extends SupportTransition {
    /**
     * The view is added without looking at the transition's existing targets.
     */
    @Override
    public final void addTarget(View view, Object object) {
        ((Transition) object).addTarget(view);
    }

    @Override
    public final void addTargets(Object object, ArrayList arrayList) {
        // A null argument passes the cast and returns; any other type that is not a Transition
        // throws ClassCastException.
        Transition transition = (Transition) object;
        if (transition == null) {
            return;
        }
        // Groups only recurse into their children; targets are added to leaf transitions alone.
        if (transition instanceof TransitionSet) {
            TransitionSet group = (TransitionSet) transition;
            int count = group.children.size();
            int index = 0;
            while (index < count) {
                // count is read before the loop. If the children list shrinks, the out-of-range
                // slot yields null, and the recursive call returns on null.
                Transition child = index >= 0 && index < group.children.size() ? (Transition) group.children.get(index) : null;
                // Each child runs the whole of addTargets, so nested groups are walked to any
                // depth.
                this.addTargets(child, arrayList);
                ++index;
            }
            return;
        }
        // A leaf that already names target ids or target views keeps them; the list is added only
        // to untargeted leaves.
        if (!SupportTransition.isNullOrEmpty(transition.targetIds)) return;
        if (!SupportTransition.isNullOrEmpty(transition.targets)) {
            return;
        }
        int index = 0;
        // Example: arrayList [v1, v2] on a leaf with empty targetIds and targets leaves that leaf
        // targeting v1 and then v2.
        int count = arrayList.size();
        while (index < count) {
            transition.addTarget((View) arrayList.get(index));
            ++index;
        }
    }

    @Override
    public final void beginDelayedTransition(ViewGroup viewGroup, Object object) {
        TransitionStarter.beginDelayedTransition(viewGroup, (Transition) object);
    }

    @Override
    public final boolean canHandle(Object object) {
        // Only androidx Transition objects qualify; null gives false.
        return object instanceof Transition;
    }

    @Override
    public final Object cloneTransition(Object object) {
        // Null returns null without a cast; anything else must be a Transition.
        if (object == null) return null;
        return ((Transition) object).clone();
    }

    @Override
    public final Object mergeTransitions(Object first, Object second, Object third) {
        Transition transition = (Transition) first;
        Transition secondTransition = (Transition) second;
        Transition thirdTransition = (Transition) third;
        // When both are present, first and second go into a group with playTogether false. When
        // only one is present, it is used alone.
        if (transition != null && secondTransition != null) {
            TransitionSet sequence = new TransitionSet();
            sequence.addTransition(transition);
            sequence.addTransition(secondTransition);
            sequence.playTogether = false;
            transition = sequence;
        } else if (transition == null) {
            transition = secondTransition != null ? secondTransition : null;
        }
        // Example: with first, second and third all null, the result is null; with only third
        // present, the result is a group holding third alone.
        if (thirdTransition == null) {
            return transition;
        }
        // A non-null third is combined with whatever resulted above in a new group.
        TransitionSet group = new TransitionSet();
        if (transition != null) {
            group.addTransition(transition);
        }
        group.addTransition(thirdTransition);
        return group;
    }

    @Override
    public final Object wrapTogether(Object object, Object other) {
        TransitionSet group = new TransitionSet();
        if (object != null) {
            group.addTransition((Transition) object);
        }
        // other is added with no null check, after object when object is present.
        group.addTransition((Transition) other);
        return group;
    }

    /**
     * Only this transition gets the listener, which holds view and the list.
     */
    @Override
    public final void swapViews(Object object, View view, ArrayList arrayList) {
        ((Transition) object).addListener(new SwapViewTransitionListener(view, arrayList));
    }

    /**
     * The listener goes on the first object only; the second and third objects, both view lists
     * and this helper are handed to it.
     */
    @Override
    public final void addGroupListener(Object object, Object secondObject, ArrayList views, Object thirdObject, ArrayList moreViews) {
        ((Transition) object).addListener(new TransitionGroupListener(this, secondObject, views, thirdObject, moreViews));
    }

    @Override
    public final void setupTransition(View view, Object object) {
        // A null view leaves the transition unchanged.
        if (view != null) {
            Transition transition = (Transition) object;
            Rect rect = new Rect();
            // The same rect filled by getBoundsOnScreen is the one the callback keeps.
            SupportTransition.getBoundsOnScreen(view, rect);
            transition.setEpicenterCallback(new EpicenterCallback(rect));
        }
    }

    @Override
    public final void setEpicenterRect(Object object, Rect rect) {
        ((Transition) object).setEpicenterCallback(new EpicenterCallback(rect));
    }

    @Override
    public final void addCancelListener(Object object, CancellationSignal cancellationSignal, ResultPoster resultPoster) {
        Transition transition = (Transition) object;
        // Cancellation and the transition's own listener both report to the same resultPoster.
        cancellationSignal.setOnCancelListener(new CancelRunnable(transition, resultPoster));
        transition.addListener(new RunnableTransitionListener(resultPoster));
    }

    @Override
    public final void addTargetView(Object object, View view, ArrayList arrayList) {
        // The object must be a TransitionSet, or the cast throws ClassCastException.
        Transition transition = (TransitionSet) object;
        // targets is the group's own list, so the clearing and adding below change the group
        // directly.
        ArrayList targets = transition.targets;
        // The group's targets are rebuilt from the views in arrayList, then view. view is also
        // appended to the caller's list so that addTargets passes it on to untargeted children.
        targets.clear();
        int count = arrayList.size();
        int index = 0;
        while (index < count) {
            SupportTransition.addViews(targets, (View) arrayList.get(index));
            ++index;
        }
        targets.add(view);
        arrayList.add(view);
        // Called on the group, addTargets recurses into its children and gives each untargeted
        // leaf arrayList, which now ends with view.
        this.addTargets(transition, arrayList);
    }

    /**
     * A leaf swaps targets only when its targets hold exactly oldTargets (same size, and all
     * contained). Leaves with target ids are skipped.
     */
    public final void applyTargets(Object object, ArrayList oldTargets, ArrayList newTargets) {
        Transition transition = (Transition) object;
        if (transition instanceof TransitionSet) {
            TransitionSet group = (TransitionSet) transition;
            // Children are read by index with a bounds check on every step, as in addTargets.
            int count = group.children.size();
            int index = 0;
            while (index < count) {
                Transition child = index >= 0 && index < group.children.size() ? (Transition) group.children.get(index) : null;
                this.applyTargets(child, oldTargets, newTargets);
                ++index;
            }
            return;
        }
        if (!SupportTransition.isNullOrEmpty(transition.targetIds)) return;
        ArrayList targets = transition.targets;
        // Example: oldTargets [a, b] match leaf targets [b, a], while leaf targets [a] differ in
        // size and return here.
        if (targets.size() != oldTargets.size()) return;
        if (targets.containsAll(oldTargets)) {
            // Add the new targets first, then drop the old ones from the end
            int count = newTargets == null ? 0 : newTargets.size();
            // A null newTargets counts as empty, so a matched leaf ends with the old views removed
            // and nothing added.
            int index = 0;
            while (index < count) {
                transition.addTarget((View) newTargets.get(index));
                ++index;
            }
            index = oldTargets.size() - 1;
            while (index >= 0) {
                transition.removeTarget((View) oldTargets.get(index));
                --index;
            }
        }
    }

    @Override
    public final void replaceTargets(Object object, ArrayList oldTargets, ArrayList newTargets) {
        // A null group returns early. Because this is a group, applyTargets recurses into the
        // children rather than checking the group's own targets.
        Transition transition = (TransitionSet) object;
        // The cast comes first and null passes it, so this check still catches a null group.
        if (transition == null) return;
        ArrayList targets = transition.targets;
        targets.clear();
        // The group's own list becomes exactly newTargets before the children are visited.
        targets.addAll(newTargets);
        this.applyTargets(transition, oldTargets, newTargets);
    }

    @Override
    public final Object wrapInSet(Object object) {
        // Null stays null instead of becoming an empty group.
        if (object == null) {
            return null;
        }
        TransitionSet group = new TransitionSet();
        group.addTransition((Transition) object);
        return group;
    }
}
