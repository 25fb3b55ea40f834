/*
 * Base class for a fragment host bound to one activity, giving subclasses that activity, a Handler
 * and a fragment manager of their own.
 */
package unnamed;

import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;

public abstract class FragmentHostCallback extends BaseController {
    public final AppCompatActivity activity;
    public final AppCompatActivity context;
    public final Handler handler;
    /**
     * Each host creates its own manager while the object is built, before the constructor body
     * runs.
     */
    public final FragmentManagerImpl fragmentManager = new FragmentManagerImpl();

    /**
     * Both host fields hold the same activity. The no-argument Handler binds to the constructing
     * thread's Looper.
     */
    public FragmentHostCallback(AppCompatActivity activity) {
        this.activity  = activity;
        this.context   = activity;
        this.handler   = new Handler();
    }
}
