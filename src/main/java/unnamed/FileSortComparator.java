/*
 * Orders File objects for listings; every kind value runs the same comparison, so kind does not
 * change the result.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files with directories first, then by name ignoring case.
 */
public final class FileSortComparator implements Comparator {
    /**
     * Kinds 0 and 2, and any other value, compare File objects.
     */
    public final int kind;

    public FileSortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0: {
                File fa = (File) a;
                File fb = (File) b;
                if (fa.isDirectory() && !fb.isDirectory()) return -1;
                // This is reached when a is a directory (so both are) or b is not (so both are
                // files), and names decide; for example "src" against "Docs" gives a positive
                // value, placing Docs first.
                if (fa.isDirectory() || !fb.isDirectory()) return fa.getName().compareToIgnoreCase(fb.getName());
                // Only a file compared with a directory gets here, which puts the file after it.
                return 1;
            }
            case 2: {
                File fa = (File) a;
                File fb = (File) b;
                if (fa.isDirectory() && !fb.isDirectory()) return -1;
                if (fa.isDirectory() || !fb.isDirectory()) return fa.getName().compareToIgnoreCase(fb.getName());
                return 1;
            }
        }
        File fa = (File) a;
        File fb = (File) b;
        if (fa.isDirectory() && !fb.isDirectory()) return -1;
        if (fa.isDirectory() || !fb.isDirectory()) return fa.getName().compareToIgnoreCase(fb.getName());
        return 1;
    }
}
