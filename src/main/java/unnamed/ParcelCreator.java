/*
 * A single Parcelable.Creator shared by many parcelable types: the type code fixed at construction
 * selects, in both createFromParcel and newArray, which class is built and how its fields are
 * read. Each branch reads values in the exact order the matching writer wrote them, so reordering
 * either side shifts and corrupts every later field. Codes 0 to 13 each have their own branch, and
 * any other value, negative ones included, falls to the int-arrays type in the default branch.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;

public final class ParcelCreator implements android.os.Parcelable.Creator {

  /**
   * Set once and never changed, so one instance always builds the same type.
   */
  public final int type;

  public ParcelCreator(int type) {
    this.type = type;
  }

   @Override
   public Object createFromParcel(Parcel in) {
      switch (type) {
          case 0:
          {
              ParcelableInt p = new ParcelableInt();
              p.value = in.readInt();
              return p;
          }
          case 1:
          {
              int resultCode = in.readInt();
              // An int flag comes before the Intent: zero means none was written, and the result
              // then holds a null intent.
              Intent intent = in.readInt() != 0 ? Intent.CREATOR.createFromParcel(in) : null;
              return new ParcelableIntent(intent, resultCode);
          }
          case 2:
          {
              // The constructor receives the parcel first, and the flag byte is read after
              // whatever the constructor consumes.
              ParcelableFlag p = new ParcelableFlag(in);
              p.flag = in.readByte() != 0;
              return p;
          }
          case 3:
              return new androidx.fragment.app.b(in);
          case 4:
              return new ParcelableEntry(in);
          case 5:
          {
              LaunchedFragmentInfo p = new LaunchedFragmentInfo();
              p.name = in.readString();
              p.value = in.readInt();
              return p;
          }
          case 6:
          {
             FragmentManagerState fragmentManagerState = new FragmentManagerState();
             // These defaults are all overwritten below. The reads must keep the writer's order:
             // tags, added tags, back stack array, index, primary tag, hidden tags, fragment
             // states, launched list.
             fragmentManagerState.primaryFragmentTag = null;
             fragmentManagerState.hiddenTags = new ArrayList<>();
             fragmentManagerState.fragmentStates = new ArrayList<>();
             fragmentManagerState.fragmentTags = in.createStringArrayList();
             fragmentManagerState.addedTags = in.createStringArrayList();
             fragmentManagerState.backStackEntries = in.createTypedArray(androidx.fragment.app.b.CREATOR);
             fragmentManagerState.backStackIndex = in.readInt();
             fragmentManagerState.primaryFragmentTag = in.readString();
             fragmentManagerState.hiddenTags = in.createStringArrayList();
             fragmentManagerState.fragmentStates = in.createTypedArrayList(ParcelableEntry.CREATOR);
             fragmentManagerState.launchedFragments = in.createTypedArrayList(LaunchedFragmentInfo.CREATOR);
             return fragmentManagerState;
          }
          case 7:
              return new androidx.fragment.app.q(in);
          case 8:
          {
              Parcelable sender = in.readParcelable(IntentSender.class.getClassLoader());
              // getClass() throws NullPointerException when no sender was written, so a null
              // sender fails here before the cast.
              sender.getClass();
              IntentSender intentSender = (IntentSender) sender;
              Parcelable intentParcelable = in.readParcelable(Intent.class.getClassLoader());
              Intent intent = (Intent) intentParcelable;
              int extraCount = in.readInt();
              int extraSize = in.readInt();
              PendingIntentParcel result = new PendingIntentParcel(intentSender, intent, extraCount, extraSize);
              return result;
          }
          case 9:
          {
             ParcelableIntPair p = new ParcelableIntPair();
             p.first = in.readInt();
             p.second = in.readInt();
             // Booleans travel as ints, and only exactly 1 counts as true, so a stored 2 reads as
             // false.
             p.flag = in.readInt() == 1;
             return p;
          }
          case 10:
          {
              ParcelableValue p = new ParcelableValue(in);
              p.value = (Integer) in.readValue(ParcelableValue.class.getClassLoader());
              return p;
          }
          case 11:
          {
              NestedScrollViewSavedState p = new NestedScrollViewSavedState(in);
              p.scrollPosition = in.readInt();
              return p;
          }
          case 12:
              return new ParcelImpl(in);
          case 13:
          {
              ParcelableIntArray p = new ParcelableIntArray();
              p.first = in.readInt();
              p.second = in.readInt();
              p.flag = in.readInt() == 1;
              int count = in.readInt();
              // A count of zero or less skips the array read: values is left unassigned and no
              // element ints are consumed.
              if (count > 0) {
                  p.values = new int[count];
                  in.readIntArray(p.values);
              }
              return p;
          }
          default:
          {
              ParcelableIntArrays p = new ParcelableIntArrays();
              p.first = in.readInt();
              p.second = in.readInt();
              // Two count-prefixed arrays follow the same rule as type 13. After them come three
              // int flags, then a list of nested items.
              int count = in.readInt();
              p.firstCount = count;
              if (count > 0) {
                  p.firstValues = new int[count];
                  in.readIntArray(p.firstValues);
              }

              count = in.readInt();
              p.secondCount = count;
              if (count > 0) {
                  p.secondValues = new int[count];
                  in.readIntArray(p.secondValues);
              }

              p.firstFlag = in.readInt() == 1;
              p.secondFlag = in.readInt() == 1;
              p.thirdFlag = in.readInt() == 1;

              // Items are loaded with this class's loader, so every nested element must be
              // resolvable through it.
              p.items = in.readArrayList(ParcelableIntArray.class.getClassLoader());

              return p;
          }
      }
  }

  @Override
  public Object[] newArray(int size) {
    // Each code must return an array of the same class that createFromParcel builds for it, and
    // unknown codes fall to the default here too.
    switch (type) {
      case 0:
        return new ParcelableInt[size];
      case 1:
        return new ParcelableIntent[size];
      case 2:
        return new ParcelableFlag[size];
      case 3:
        return new androidx.fragment.app.b[size];
      case 4:
        return new ParcelableEntry[size];
      case 5:
        return new LaunchedFragmentInfo[size];
      case 6:
        return new FragmentManagerState[size];
      case 7:
        return new androidx.fragment.app.q[size];
      case 8:
        return new PendingIntentParcel[size];
      case 9:
        return new ParcelableIntPair[size];
      case 10:
        return new ParcelableValue[size];
      case 11:
        return new NestedScrollViewSavedState[size];
      case 12:
        return new ParcelImpl[size];
      case 13:
        return new ParcelableIntArray[size];
      default:
        return new ParcelableIntArrays[size];
    }
  }
}
