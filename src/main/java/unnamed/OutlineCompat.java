/*
 * Static pass-through that hands the outline and path unchanged to Outline.setConvexPath.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

/**
 * Helper for {@link Outline#setConvexPath}.
 */
public abstract class OutlineCompat {

    public static void setConvexPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
