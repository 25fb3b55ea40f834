/*
 * Orders File objects for the browser list: folders first, then by the mode fixed at construction,
 * with folders among themselves ordered the same way. The raw Comparator casts each argument to
 * File, so sorting a list that holds anything else throws ClassCastException.
 */
package unnamed;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Comparator;

/** @noinspection ALL */
public final class FileBrowserSortComparator implements Comparator {
    public final int sortMode;

    public FileBrowserSortComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        File file1 = (File) obj;
        File file2 = (File) obj2;
        // Directories always come before files
        if (file1.isDirectory() && !file2.isDirectory()) return -1;
        if (!file1.isDirectory() && file2.isDirectory()) return 1;
        int sortMode = this.sortMode;
        // Modes 1 and 2 compare file2 against file1, giving newest and largest first.
        if (sortMode == 1) return Long.compare(file2.lastModified(), file1.lastModified());
        if (sortMode == 2) return Long.compare(file2.length(), file1.length());
        // Any mode other than 1, 2 or 3 sorts by name, ignoring case.
        if (sortMode != 3) return file1.getName().compareToIgnoreCase(file2.getName());
        // Mode 3 sorts by extension, ignoring case; equal extensions compare as 0.
        Uri fromFile = Uri.fromFile(file1);
        Uri fromFile2 = Uri.fromFile(file2);
        return MimeTypeMap.getFileExtensionFromUrl(fromFile.toString()).compareToIgnoreCase(MimeTypeMap.getFileExtensionFromUrl(fromFile2.toString()));
    }
}
