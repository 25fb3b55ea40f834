package unnamed;

import android.os.Handler;

public abstract class FragmentHostCallback extends BaseController {
    public final ActivityHost primary;
    public final ActivityHost secondary;
    public final Handler handler;
    public final FragmentManagerImpl fragmentManager = new FragmentManagerImpl();

    /**
     * Both host fields hold the same activity. The no-argument Handler binds to the constructing
     * thread's Looper.
     */
    public FragmentHostCallback(ActivityHost activity) {
        this.primary   = activity;
        this.secondary = activity;
        this.handler   = new Handler();
    }
}
