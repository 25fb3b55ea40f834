/*
 * Casts the incoming callback value according to type and forwards it to the fragment manager, but
 * only when manager.I() returns true. Type 0 takes a Configuration, type 1 an Integer level, type
 * 2 a MultiWindowModeInfo, and any other value a PictureInPictureModeInfo.
 */
package unnamed;

import android.content.res.Configuration;
import androidx.fragment.app.FragmentManager;

/**
 * Forwards a host callback to FragmentManager, chosen by type.
 */
public final class FragmentLifecycleListener implements LayoutConsumer {
    public final int type;
    public final FragmentManager fragmentManager;

    public FragmentLifecycleListener(FragmentManager fragmentManager, int type) {
        this.type = type;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void accept(Object o) {
        FragmentManager manager;
        // A value of the wrong class for this type fails with ClassCastException.
        switch (type) {
            case 0: {
                Configuration newConfig = (Configuration) o;
                manager = this.fragmentManager;
                if (manager.I())
                    manager.h(false, newConfig);
                break;
            }
            case 1: {
                Integer level = (Integer) o;
                manager = this.fragmentManager;
                // Only a level of exactly 80 is forwarded; other levels are ignored.
                if (manager.I() && level.intValue() == 80)
                    manager.l(false);
                break;
            }
            case 2: {
                MultiWindowModeInfo info = (MultiWindowModeInfo) o;
                manager = this.fragmentManager;
                if (manager.I())
                    manager.m(info.inMultiWindowMode, false);
                break;
            }
            // Any type other than 0, 1 or 2 lands here.
            default: {
                PictureInPictureModeInfo info = (PictureInPictureModeInfo) o;
                manager = this.fragmentManager;
                if (manager.I())
                    manager.r(info.inPictureInPictureMode, false);
                break;
            }
        }
    }
}
