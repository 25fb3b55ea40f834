/*
 * Concrete FragmentBridgeBase built from a target Fragment and a string id, with nothing added.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentKey extends FragmentBridgeBase {
    public FragmentKey(Fragment target, String id) {
        super(target, id);
    }
}
