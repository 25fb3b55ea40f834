/*
 * Runs when a fragment animator ends. It first ends the container's view transition for the view.
 * When isPop is set, it passes the view and the operation's field to Strings.restoreState. It then
 * signals the callback and writes a verbose log line if FragmentManager logging allows it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class FragmentAnimationEndListener extends AnimatorListenerAdapter {
    public final androidx.fragment.app.d callback;
    public final androidx.fragment.app.t operation;
    public final View view;
    public final ViewGroup container;
    public final boolean isPop;

    public FragmentAnimationEndListener(ViewGroup container, View view, boolean isPop, androidx.fragment.app.t operation, androidx.fragment.app.d callback) {
        this.container = container;
        this.view = view;
        this.isPop = isPop;
        this.operation = operation;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A view kept by startViewTransition stays drawn until endViewTransition, so this releases
        // it before the state restore and the callback.
        container.endViewTransition(view);
        if (isPop) {
            Strings.restoreState(view, operation.a);
        }
        callback.a();
        // Level 2 is Log.VERBOSE, matching the Log.v call.
        if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animator from operation " + operation + " has ended.");
        }
    }
}
