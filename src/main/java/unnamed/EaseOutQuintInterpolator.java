/*
 * Eases animation time out along (f−1)^5+1, rising fast then flattening near 1; for example, f=0.5
 * gives 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    public final int mode;

    public EaseOutQuintInterpolator(int i) {
        this.mode = i;
    }

    @Override // android.view.animation.Interpolator
    public float getInterpolation(float f) {
        float f2 = f - 1.0f;
        return (f2 * f2 * f2 * f2 * f2) + 1.0f;
    }
}
