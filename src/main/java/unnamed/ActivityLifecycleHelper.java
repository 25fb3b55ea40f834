/*
 * Registers lifecycle callbacks on one activity by forwarding them to the activity's own
 * registration method.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public abstract class ActivityLifecycleHelper {
  public static final void registerActivityLifecycleCallbacks(
      Activity activity,
      Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
    activity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
  }
}
