package unnamed;

import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;

public abstract class FragmentHostCallback extends BaseController {
    public final AppCompatActivity primary;
    public final AppCompatActivity secondary;
    public final Handler handler;
    public final FragmentManagerImpl fragmentManager = new FragmentManagerImpl();

    /**
     * Both host fields hold the same activity. The no-argument Handler binds to the constructing
     * thread's Looper.
     */
    public FragmentHostCallback(AppCompatActivity activity) {
        this.primary   = activity;
        this.secondary = activity;
        this.handler   = new Handler();
    }
}
