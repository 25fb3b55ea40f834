/*
 * Routes animator callbacks to one of several targets, picked by the integer kind. The same Object
 * target is cast to a different type in each branch. Kind 0 clears two fields on an
 * ActionBarOverlayLayout when the animation ends or is cancelled. Kind 1 pushes tints from a
 * TintableView's request list at start and end. Kind 2 resets a FocusRingDrawable on cancel. Kind
 * 3 finishes a Transition on end. Kind 4 forwards start, end and cancel to an ActionModeCallback.
 * Any other kind and callback pair falls through to the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.transition.Transition;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.ArrayList;
import java.util.List;

public final class AnimatorCallbacks extends AnimatorListenerAdapter {

   /**
    * Must agree with the runtime type of target; a mismatch fails with a ClassCastException at the
    * cast inside the callback.
    */
   public final int kind;
   public final Object target;

   /**
    * The view argument is not stored. This constructor always selects kind 4, so start, end and
    * cancel all reach the callback.
    */
   public AnimatorCallbacks(ActionModeCallback callback, View view) {
      kind = 4;
      target = callback;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      switch (kind) {
         case 0:
            ActionBarOverlayLayout outerLayout = ((ActionBarOverlayLayout) target);
            outerLayout.x_2 = null;
            outerLayout.k = false;
            break;
         case 1:
            TintableView bridge = ((TintableView) target);
            // Loops over a copy, so the loop does not rely on bridge.requests staying unchanged
            // while tints are applied.
            List<RequestHolder> requestBindings = new ArrayList<>(bridge.requests);
            for (RequestHolder binding : requestBindings) {
               // Each holder with a non-null tint applies its whole list. With several holders,
               // the last one in the list wins.
               ColorStateList tintList = binding.owner.tint;
               if (tintList != null) { bridge.setTintList(tintList); }
            }
            break;
         case 3:
            ((Transition) target).finish();
            // Detaching after finish keeps a restarted or reused animator from finishing the
            // transition a second time.
            animation.removeListener(this);
            break;
         case 4:
            ((ActionModeCallback) target).finishAction();
            break;
         default:
            super.onAnimationEnd(animation);
            break;
      }
   }

   @Override
   public void onAnimationCancel(Animator animation) {
      switch (kind) {
         case 0:
            ActionBarOverlayLayout outerLayout = ((ActionBarOverlayLayout) target);
            outerLayout.x_2 = null;
            outerLayout.k = false;
            break;
         case 2:
            // Unlike the other branches, kind 2 runs the adapter's default first and then sets
            // field l to 1.0 and redraws.
            super.onAnimationCancel(animation);
            FocusRingDrawable drawable = ((FocusRingDrawable) target);
            drawable.l = 1.0F;
            drawable.invalidateSelf();
            break;
         case 4:
            ((ActionModeCallback) target).cancelAction();
            break;
         default:
            super.onAnimationCancel(animation);
            break;
      }
   }

   @Override
   public void onAnimationStart(Animator animation) {
      switch (kind) {
         case 1:
            TintableView bridge = ((TintableView) target);
            List<RequestHolder> requestBindings = new ArrayList<>(bridge.requests);
            for (int i = 0, size = requestBindings.size(); i < size; i++) {
               Host binding = requestBindings.get(i).owner;
               ColorStateList tintList = binding.tint;
               // At start, a single color is resolved for the holder's stateSet, falling back to
               // the list's default color when no state matches.
               if (tintList != null) { bridge.setTint(tintList.getColorForState(binding.stateSet, tintList.getDefaultColor())); }
            }
            break;
         case 4:
            ((ActionModeCallback) target).startAction();
            break;
         default:
            super.onAnimationStart(animation);
            break;
      }
   }

   public AnimatorCallbacks(int kind, Object target) {
      super();
      this.kind = kind;
      this.target = target;
   }
}
