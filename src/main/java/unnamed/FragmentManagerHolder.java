package unnamed;

/**
 * Holds one fragment manager, fixed at construction.
 */
public final class FragmentManagerHolder {
    public final androidx.fragment.app.o fragmentManager;

    public FragmentManagerHolder(androidx.fragment.app.o fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
