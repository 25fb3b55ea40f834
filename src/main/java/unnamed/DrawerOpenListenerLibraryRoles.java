/*
 * Handles a drawer finishing closing in mode 1, where the target is a NavigationView. When the
 * closed view is that navigation view, it passes the view to the optional NavigationCallback held
 * in the view's helper. Then, if u is set and t is nonzero, it clears t and calls g with the
 * current width and height.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.MainActivity;
import java.util.Objects;

/**
 * Library role that the shrunk build merged into DrawerOpenListener, moved here unchanged (the
 * material NavigationView drawer listener). The real library plays this role. This file stays
 * outside the build (the pom excludes unnamed/*LibraryRoles.java) and is never compiled.
 */
class DrawerOpenListenerLibraryRoles {

    @Override
    public void onDrawerClosed(View view) {
        // Only mode 1 reacts; every other mode, including 0, does nothing.
        switch (mode) {
            case 1:
                NavigationView navigationView = (NavigationView) this.target;

                // Notify the helper's callback for this navigation view.
                if (view == navigationView) {
                    ViewHelper helper = navigationView.z;
                    // helper.source is cast to NavigationCallback, so anything stored there must
                    // be of that type or null.
                    NavigationCallback navCallback = (NavigationCallback) helper.source;

                    // The callback is optional; a null source skips notification.
                    if (navCallback != null) {
                        // The callback receives helper.data, cast to NavigationView, not the view
                        // argument.
                        navCallback.onNavigationClosed((NavigationView) helper.data);
                    }

                    // Reset the stored value and update for the current size.
                    if (navigationView.u && navigationView.t != 0) {
                        // t is zeroed before calling g, so g runs with the reset value.
                        navigationView.t = 0;
                        navigationView.g(navigationView.getWidth(), navigationView.getHeight());
                    }
                }
        }
    }
}
