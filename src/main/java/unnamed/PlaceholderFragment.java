package unnamed;

/**
 * Empty subclass that adds nothing to its base fragment.
 */
public final class PlaceholderFragment extends androidx.fragment.app.o {
}
