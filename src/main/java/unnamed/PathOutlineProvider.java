/*
 * Supplies a view's outline from the path of an OutlineShape.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Path;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class PathOutlineProvider extends ViewOutlineProvider {
    public final OutlineShape shape;

    public PathOutlineProvider(OutlineShape shape) {
        super();
        this.shape = shape;
    }

    @Override
    public final void getOutline(final View view, final Outline outline) {
        final Path e = this.shape.path;
        // An empty path is not set, so the outline keeps whatever it held when passed in.
        if (!e.isEmpty()) {
            outline.setPath(e);
        }
    }
}
