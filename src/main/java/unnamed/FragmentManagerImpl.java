package unnamed;

import androidx.fragment.app.FragmentManager;

/**
 * Empty subclass that adds nothing to its base fragment manager.
 */
public final class FragmentManagerImpl extends FragmentManager {
}
