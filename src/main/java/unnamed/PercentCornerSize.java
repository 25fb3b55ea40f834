/*
 * A corner size taken as a fraction of the shorter side of a rectangle, with equality and hashing
 * based only on the ratio.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class PercentCornerSize
implements CornerMeasure {
    public final float ratio;

    public PercentCornerSize(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        // For a 200x100 rect and a ratio of 0.25, the result is 100 * 0.25 = 25.
        return Math.min(rectF.width(), rectF.height()) * this.ratio;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PercentCornerSize)) {
            return false;
        }
        return this.ratio == ((PercentCornerSize) object).ratio;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.ratio)});
    }

    @Override
    public final String toString() {
        // The cast truncates toward zero, so 0.125 prints as 12%.
        return (int) (this.ratio * 100.0f) + "%";
    }
}
