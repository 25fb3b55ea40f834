/*
 * Performs or builds one of four activity-bound results, chosen by type each time getValue runs:
 * reporting fully drawn, a reporter wrapping a type-0 supplier, a registered lifecycle observer,
 * or a back-pressed dispatcher.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;

/**
 * type selects the result: 0 reports fully drawn, 1 wraps a type-0 supplier in a
 * FullyDrawnReporter, 2 registers an observer, any other value builds a back-pressed dispatcher.
 */
public final class FragmentSupplier implements ValueProvider {
    public final int type;
    public final FragmentActivity activity;

    public FragmentSupplier(FragmentActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object getValue() {
        switch (this.type) {
            case 0:
                this.activity.reportFullyDrawn();
                return UnitValue.INSTANCE;
            case 1:
                FragmentActivity owner = this.activity;
                // Passes a type-0 supplier for the same activity, whose getValue calls
                // reportFullyDrawn.
                return new FullyDrawnReporter(owner.g, new FragmentSupplier(owner, 0));
            case 2:
                FragmentActivity activity = this.activity;
                FragmentLifecycleObserver fragmentLifecycleObserver = new FragmentLifecycleObserver();
                // The observer is returned after registration, so the caller holds the registered
                // instance.
                activity.a().b().a(fragmentLifecycleObserver);
                return fragmentLifecycleObserver;
            default:
                BackPressedDispatcher onBackPressedDispatcher = new BackPressedDispatcher(new ResultProvider(this.activity, 1));
                FragmentHost host = this.activity;

                // Below API 33 the dispatcher is returned without any lifecycle hookup.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Off the main thread the hookup is posted to the main looper, so the
                    // dispatcher can be returned before that task runs.
                    if (!Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new ModelDownloadTask(2, this.activity, onBackPressedDispatcher));
                    } else {
                        this.activity.b.a((LifecycleEventCallback) (source, event) ->
                                FragmentHost.handleLifecycleEvent(onBackPressedDispatcher, host, source, event));
                    }
                }

                return onBackPressedDispatcher;
        }
    }
}
