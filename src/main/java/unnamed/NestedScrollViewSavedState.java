/*
 * Saved view state adding a scroll position to the superclass state; the Parcel constructor reads
 * back exactly what writeToParcel writes, in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class NestedScrollViewSavedState extends View.BaseSavedState {
    public int scrollPosition;

    public NestedScrollViewSavedState(Parcelable superState) {
        // For saving: scrollPosition stays 0 until the caller sets it.
        super(superState);
    }

    public NestedScrollViewSavedState(Parcel in) {
        super(in);
        // Read after super(in) has consumed the superclass fields, matching the write order.
        this.scrollPosition = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the superclass state, so a reader must consume the superclass fields first
        // and this int last.
        out.writeInt(this.scrollPosition);
    }

    @Override
    public final String toString() {
        // The identity hash in hex tells instances apart in logs.
        return "HorizontalScrollView.SavedState{" + Integer.toHexString(System.identityHashCode(this))
                + " scrollPosition=" + String.valueOf(this.scrollPosition) + "}";
    }

    /**
     * Parcelable needs a static CREATOR field to rebuild this state from a parcel.
     */
    public static final Parcelable.Creator<NestedScrollViewSavedState> CREATOR = new ParcelCreator(11);
}
