/*
 * Collects item positions to prefetch for a RecyclerView as pairs of layout position and pixel
 * distance, stored in a flat int array. collectPrefetchPositions resets the registry and lets the
 * view's helper call addPosition back, choosing either a nested pass or a scroll-delta pass.
 * prefetchDx and prefetchDy must be set before a non-nested pass.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class PrefetchRegistry {

    public int prefetchDx;
    public int prefetchDy;
    /**
     * Pair i occupies slots 2*i and 2*i+1; count is the number of pairs, and -1 marks cleared
     * slots.
     */
    public int[] prefetchArray;
    public int count;

    public final void collectPrefetchPositions(
            RecyclerView view,
            boolean nestedRecyclerView
    ) {
        count = 0;
        if (prefetchArray != null) {
            Arrays.fill(prefetchArray, -1);
        }
        androidx.recyclerview.widget.e prefetchPackage = view.n;
        if (view.m != null
                && prefetchPackage != null
                && prefetchPackage.i) {
            if (nestedRecyclerView) {
                if (!view.e_2.j()) {
                    prefetchPackage.i(
                            view.m.getItemCount(),
                            this
                    );
                }
            } else if (view.u && !view.C && !view.e_2.j()) {
                prefetchPackage.h(
                        prefetchDx,
                        prefetchDy,
                        view.f0,
                        this
                );
            }
            // When this pass collected more pairs than the number held in the helper's field, that
            // field is raised to count and the nested flag is stored with it before the further
            // call on the view.
            if (count > prefetchPackage.j) {
                prefetchPackage.j = count;
                prefetchPackage.k = nestedRecyclerView;
                view.c.l();
            }
        }
    }

    public final void addPosition(int layoutPosition, int pixelDistance) {
        if (layoutPosition < 0) {
            InsetsType.throwIllegalArgument("Layout positions must be non-negative");
            return;
        }
        if (pixelDistance < 0) {
            InsetsType.throwIllegalArgument("Pixel distance must be non-negative");
            return;
        }
        final int storagePosition = count * 2;
        if (prefetchArray == null) {
            prefetchArray = new int[4];
            Arrays.fill(prefetchArray, -1);
        } else if (storagePosition
                >= prefetchArray.length) {
            final int[] oldArray = prefetchArray;
            // Capacity doubles relative to the slot needed. With count 2, slot 4 on a length-4
            // array grows the array to 8.
            prefetchArray = new int[storagePosition * 2];
            System.arraycopy(
                    oldArray,
                    0,
                    prefetchArray,
                    0,
                    oldArray.length
            );
        }
        prefetchArray[storagePosition] = layoutPosition;
        prefetchArray[storagePosition + 1] = pixelDistance;
        count++;
    }
}
