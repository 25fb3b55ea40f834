/*
 * Parcelable snapshot of fragment-manager state, written field by field in a fixed order by
 * writeToParcel and read back through the ParcelCreator(6) set as CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** @noinspection ALL */
public final class FragmentManagerState implements Parcelable {
    public ArrayList fragmentTags;
    public ArrayList addedTags;
    public androidx.fragment.app.b[] backStackEntries;
    public int backStackIndex;
    public String primaryFragmentTag;
    public ArrayList hiddenTags;
    public ArrayList fragmentStates;
    public ArrayList launchedFragments;

    public static final Parcelable.Creator<FragmentManagerState> CREATOR = new ParcelCreator(6);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the parcel layout: two string lists, a typed array, an int, a string, a
        // string list, then two typed lists; the reading side must consume them identically.
        out.writeStringList(this.fragmentTags);
        out.writeStringList(this.addedTags);
        out.writeTypedArray(this.backStackEntries, flags);
        out.writeInt(this.backStackIndex);
        out.writeString(this.primaryFragmentTag);
        out.writeStringList(this.hiddenTags);
        out.writeTypedList(this.fragmentStates);
        out.writeTypedList(this.launchedFragments);
    }
}
