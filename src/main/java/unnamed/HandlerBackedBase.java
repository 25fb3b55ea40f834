package unnamed;

import android.os.Handler;

public abstract class HandlerBackedBase extends BaseController {
    public final ActivityHost primary;
    public final ActivityHost secondary;
    public final Handler handler;
    public final PlaceholderFragment queue = new PlaceholderFragment();

    /**
     * Both host fields hold the same activity. The no-argument Handler binds to the constructing
     * thread's Looper.
     */
    public HandlerBackedBase(ActivityHost activity) {
        this.primary   = activity;
        this.secondary = activity;
        this.handler   = new Handler();
    }
}
