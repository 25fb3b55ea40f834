/*
 * Orders File entries for the file manager list: a directory always comes before a file, and
 * entries of the same kind follow the activity's sortOption, which is read afresh on each
 * comparison.
 */
package unnamed;

import com.jalredex.vegacoder.FileManagerActivity;

import java.io.File;
import java.util.Comparator;

/**
 * FileManagerActivity's list order: directories first, then by the sort spinner's position in
 * activity.sortOption: 0 name A-Z, 1 name Z-A (both ignoring case), 2 newest, 3 oldest,
 * 4 largest, 5 smallest.
 */
public final class FileManagerSortComparator implements Comparator<File> {
    public final FileManagerActivity activity;

    public FileManagerSortComparator(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(File a, File b) {
        // Only a directory-versus-file pair is decided here; two directories or two files go on to
        // the switch.
        if (a.isDirectory() && !b.isDirectory()) return -1;
        if (!a.isDirectory() && b.isDirectory()) return 1;
        switch (activity.sortOption) {
            case 1:
                return b.getName().compareToIgnoreCase(a.getName());
            case 2:
                // Swapped arguments give descending order: with a modified at 100 and b at 200,
                // Long.compare(200, 100) is 1, so b sorts first.
                return Long.compare(b.lastModified(), a.lastModified());
            case 3:
                return Long.compare(a.lastModified(), b.lastModified());
            case 4:
                return Long.compare(b.length(), a.length());
            case 5:
                return Long.compare(a.length(), b.length());
            default:
                // Any value other than 1 to 5 sorts by name A-Z.
                return a.getName().compareToIgnoreCase(b.getName());
        }
    }
}
