/*
 * Remembers which view held focus when the navigation drawer is used and gives focus back to it
 * afterwards. Only events for navigationView are handled. saveFocus records the activity's focused
 * view in a weak reference, and does so only while no reference is held. onDrawerStateChanged
 * refocuses that view if it is still attached and not in touch mode, and clears the reference in
 * either case. When focus is already inside the drawer, null is recorded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;

public final class DrawerFocusListener extends DrawerLayout.SimpleDrawerListener {
    /**
     * Null means nothing is saved. A non-null reference whose target is null still stops saveFocus
     * from recording until onDrawerStateChanged clears it.
     */
    public WeakReference previousFocus;
    public final NavigationView navigationView;

    public DrawerFocusListener(NavigationView nav) {
        this.navigationView = nav;
        this.previousFocus = null;
    }

    @Override public final void onDrawerOpened(View drawerView) {
        if (drawerView == navigationView) {
            if (drawerView.getParent() instanceof DrawerLayout) {
                if (DrawerLayout.l(drawerView)){
                    return;
                }
            }
            saveFocus();
        }
    }

    @Override public final void onDrawerClosed(View drawerView) {
        if (drawerView != this.navigationView) return;
        saveFocus();
        // Focus moves to the drawer view only outside touch mode; in touch mode requestFocus is
        // skipped.
        if (drawerView.isAttachedToWindow() && !drawerView.isInTouchMode()) {
            drawerView.requestFocus();
        }
    }

    @Override public final void onDrawerStateChanged(View drawerView) {
        View view;
        if (drawerView != this.navigationView) return;

         WeakReference weakReference = this.previousFocus;
         if (weakReference != null) {
             view = (View) weakReference.get();
             if (view != null && view.isAttachedToWindow() && !view.isInTouchMode()) {
                 view.requestFocus();
                 this.previousFocus = null;
             } else {
                 this.previousFocus = null;
             }
         }
    }

    public final void saveFocus() {
        if (this.previousFocus == null) {
            View view;
            NavigationView navigationView = this.navigationView;
            if (navigationView.hasFocus()) {
                view = null;
            } else {
                Context context = navigationView.getContext();
                Activity activity = null;
                // Unwraps ContextWrapper layers until an Activity is found. A context that is not
                // a wrapper ends the search with no activity, and view then stays null.
                while (true) {
                    if (!(context instanceof ContextWrapper)) {
                        break;
                    }
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
                view = activity == null ? null : activity.getCurrentFocus();
            }
            this.previousFocus = new WeakReference(view);
        }
    }

}
