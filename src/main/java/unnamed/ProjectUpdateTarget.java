package unnamed;

import android.content.Context;

/**
 * Target of an "apply code to project file" job; ModelDownloadTask modes 7 and 8 toast through its
 * context.
 */
public final class ProjectUpdateTarget {
    public Context context;
}
