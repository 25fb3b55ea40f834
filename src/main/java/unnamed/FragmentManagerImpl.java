package unnamed;

/**
 * Empty subclass that adds nothing to its base fragment manager.
 */
public final class FragmentManagerImpl extends androidx.fragment.app.o {
}
