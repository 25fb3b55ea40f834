/*
 * Animatable float property bound to one slot of a target's cornerSizes array. Setting a new value
 * updates that slot, derives a shadow offset from the bottom corner sizes minus the top ones for
 * an attached callback's view, and invalidates the target. getValue reads the same slot.
 */
package unnamed;

import android.graphics.RectF;

public final class ShapeDimensionProperty extends AnimatedProperty {
    public final int index;

    public ShapeDimensionProperty(final int index) {
        this.index = index;
    }

    @Override
    public final void setValue(final AnimatedTarget object, final float value) {
        final float[] dimensions = object.cornerSizes;
        if (dimensions != null) {
            final int index = this.index;
            // An equal value returns early, so repeated frames at the same size cause no redraw.
            if (dimensions[index] != value) {
                dimensions[index] = value;
                final SafProgressView shadowToast = object.callback;
                if (shadowToast != null) {
                    float halfDifference;
                    if (dimensions != null) {
                        // Half of slots 3 and 2 minus slots 1 and 0, then scaled by 0.11 and
                        // truncated. For example, sizes 0, 0, 20, 20 give 20, then 2.2, so the
                        // offset is 2.
                        halfDifference = (dimensions[3] + dimensions[2] - dimensions[1] - dimensions[0]) / 2.0f;
                    } else {
                        final RectF bounds = object.getBoundsRect();
                        final ShapeModel shape = object.getShapeModel();
                        final float bottomRight = shape.bottomRightCorner.getSize(bounds);
                        halfDifference = (object.getShapeModel().bottomLeftCorner.getSize(bounds) + bottomRight
                                - object.getShapeModel().topRightCorner.getSize(bounds)
                                - object.getShapeModel().topLeftCorner.getSize(bounds)) / 2.0f;
                    }
                    final ShadowOffsetView offsetView = (ShadowOffsetView) shadowToast.progressBar;
                    final int shadowOffset = (int) (halfDifference * 0.11f);
                    // Size changes that truncate to the same offset skip the shadow update and
                    // redraw of that view.
                    if (offsetView.shadowOffset != shadowOffset) {
                        offsetView.shadowOffset = shadowOffset;
                        offsetView.updateShadow();
                        offsetView.invalidate();
                    }
                }
                object.invalidateSelf();
            }
        }
    }

    @Override
    public final float getValue(final Object object) {
        final float[] dimensions = ((AnimatedTarget) object).cornerSizes;
        // A target without a cornerSizes array reads as 0.
        return dimensions != null ? dimensions[this.index] : 0.0f;
    }
}
