/*
 * Abstract base that passes a fragment and tag straight to FragmentHelper.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class FragmentBridgeBase extends FragmentHelper {
  public FragmentBridgeBase(Fragment fragment, String tag) {
    super(fragment, tag);
  }
}
