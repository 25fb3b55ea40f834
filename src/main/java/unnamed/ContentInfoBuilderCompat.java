/*
 * A builder for a ContentInfoCompat: the three setters record data, extras and flags, and build
 * returns the result.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Gathers data, extras and flags, then build() returns a ContentInfoCompat.
 */
public interface ContentInfoBuilderCompat {
    void setData(Uri uri);
    void setExtras(Bundle extras);
    void setFlags(int flags);
    ContentInfoCompat build();
}
