/*
 * Back-stack callback bound to one FragmentManager and id that delegates popping to that manager's
 * P.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class PopBackStackAction implements BackStackCallback {
    public final FragmentManager manager;
    public final int id;

    public PopBackStackAction(FragmentManager manager, int id) {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public final boolean popBackStack(ArrayList arrayList, ArrayList arrayList2) {
        FragmentManager manager = this.manager;
        Fragment fragment = manager.x_2;
        int i = this.id;
        // For a negative id with a non-null x_2 fragment, a true result from its child manager's
        // O(-1, 0) returns false and P is not called.
        if (fragment != null && i < 0 && fragment.getChildFragmentManager().O(-1, 0)) {
            return false;
        }
        return manager.P(arrayList, arrayList2, i, 1);
    }
}
