/*
 * Parcelable holder of a name and an int value, written in field order and rebuilt by CREATOR, a
 * ParcelCreator of kind 5.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class LaunchedFragmentInfo implements Parcelable {

  public static final Parcelable.Creator<LaunchedFragmentInfo> CREATOR =
      new ParcelCreator(5);

  public String name;
  public int value;

  public LaunchedFragmentInfo(String name, int value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The creator must read name and then value, in this order.
    dest.writeString(name);
    dest.writeInt(value);
  }

  @Override
  public final int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  /**
   * Leaves name null and value 0.
   */
  public LaunchedFragmentInfo() {}
}
