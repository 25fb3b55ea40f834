/*
 * Forwards each newly created activity to ActivityTracker.track; the getClass call throws on a
 * null activity before anything is tracked.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreationObserver extends ActivityCallbacksAdapter {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        int count = AppState.count;
        ActivityTracker.track(activity);
    }

}
