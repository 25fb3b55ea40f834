/*
 * Wraps one MainActivity in a final field, so the tab adapter's listeners all share the same
 * editor activity.
 */
package unnamed;

import com.jalredex.vegacoder.MainActivity;

/**
 * Holds the editor activity for the tab adapter, whose click listeners reach it through here.
 */
public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
