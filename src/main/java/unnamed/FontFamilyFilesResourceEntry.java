/*
 * A font family resource given as an array of per-file font entries.
 */
package unnamed;

public final class FontFamilyFilesResourceEntry implements FamilyResourceEntry {
    public final FontFileResourceEntry[] entries;

    /**
     * Keeps the array as passed, so later changes to it show here.
     */
    public FontFamilyFilesResourceEntry(FontFileResourceEntry[] entries) {
        this.entries = entries;
    }
}
