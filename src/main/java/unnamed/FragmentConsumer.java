/*
 * Callback interface whose single accept method receives a Fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentConsumer {
       public abstract void accept(Fragment fragment);
}
