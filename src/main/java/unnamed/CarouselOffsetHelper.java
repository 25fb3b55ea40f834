/*
 * Reports a carousel offset that depends on a mode number: mode 0 always gives 0, and any other
 * mode gives the manager's n when its D0() returns true, and 0 otherwise.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOffsetHelper {
    public int kind;
    public CarouselLayoutManager manager;
    public final int carouselOffset;

    public CarouselOffsetHelper(CarouselLayoutManager carouselLayoutManager, int i) {
        // Mode 1 stores carouselOffset 0, and every other mode stores 1.
        this(i == 1 ? 0 : 1);
        this.kind = i;
        this.manager = carouselLayoutManager;
    }

    public final int getCarouselOffset() {
        switch (kind) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.manager;
                return carouselLayoutManager.D0() ? carouselLayoutManager.n : 0;
        }
    }

    public CarouselOffsetHelper(int i) {
        this.carouselOffset = i;
    }
}
