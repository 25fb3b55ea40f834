package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.MainActivity;

import java.util.Objects;

/**
 * mode picks the target's type: 0 expects a MainActivity, any other value a NavigationView. A
 * mismatched target fails at the cast.
 */
public final class ViewClickAdapter extends ViewAction {
    public final int mode;
    public final KeyEvent.Callback target;

    public ViewClickAdapter(KeyEvent.Callback target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) this.target;

                // Refresh the storage menu for the left navigation view.
                if (view == activity.leftNavigationView) {
                    activity.refreshStorageMenu();
                }
                break;
            default:
                NavigationView navigationView = (NavigationView) this.target;

                // Post the helper's task for this navigation view.
                if (view == navigationView) {
                    ViewHelper viewHelper = navigationView.z;
                    // A null z throws here, before anything is posted.
                    Objects.requireNonNull(viewHelper);
                    view.post(new ServerLoopTask(9, viewHelper));
                }
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        // Only mode 1 reacts; every other mode, including 0, does nothing.
        switch (mode) {
            case 1:
                NavigationView navigationView = (NavigationView) this.target;

                // Notify the helper's callback for this navigation view.
                if (view == navigationView) {
                    ViewHelper helper = navigationView.z;
                    NavigationCallback navCallback = (NavigationCallback) helper.source;

                    // The callback is optional; a null source skips notification.
                    if (navCallback != null) {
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
