/*
 * Reacts when a drawer finishes opening, with the behavior chosen by mode. In mode 0 the target is
 * the editor activity, and opening its left navigation drawer refreshes the storage menu. Opening
 * any other drawer does nothing.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jalredex.vegacoder.MainActivity;

import java.util.Objects;

/**
 * mode picks the target's type: 0 expects a MainActivity; other modes do nothing. A
 * mismatched target fails at the cast.
 */
public final class DrawerOpenListener extends DrawerLayout.SimpleDrawerListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public DrawerOpenListener(KeyEvent.Callback target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDrawerOpened(View view) {
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) this.target;

                // Refresh the storage menu for the left navigation view.
                if (view == activity.leftNavigationView) {
                    activity.refreshStorageMenu();
                }
                break;
        }
    }
}
