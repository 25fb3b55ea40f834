/*
 * Forwards each fragment it receives to the stored target fragment's onAttachFragment callback.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentAttachRelay implements FragmentConsumer {
    public final Fragment target;

    public FragmentAttachRelay(Fragment fragment) {
        this.target = fragment;
    }

    @Override
    public final void accept(Fragment fragment) {
        this.target.onAttachFragment(fragment);
    }
}
