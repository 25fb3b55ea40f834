/*
 * A state with no saved data. isActive reports the flag given at construction, getSavedState
 * returns null, and toString prints Empty{Active} or Empty{New}.
 */
package unnamed;

public final class EmptyState implements MarkerType {

    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    @Override
    public final SavedStateData getSavedState() {
        return null;
    }

    @Override
    public final String toString() {
        return "Empty{" + (active ? "Active" : "New") + '}';
    }
}
