/*
 * Pairs a display label with a path for one storage choice.
 */
package unnamed;

/**
 * One entry of FileManagerActivity's storage spinner: a storage root, or a mode marker whose path
 * is "BOOKMARKS_MODE" or "RECENT_MODE". The spinner shows the label; the internal-storage flag
 * the callers pass is not used.
 */
public final class FolderEntry {
    public final String label;
    public final String path;

    public FolderEntry(String label, String path, boolean internal) {
        this.label = label;
        this.path = path;
    }

    @Override
    public String toString() {
        // Only the label is returned, so text built from toString never shows the path.
        return label;
    }
}
