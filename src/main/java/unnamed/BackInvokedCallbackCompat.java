/*
 * A concrete PredictiveBackCallback that only forwards a dispatcher and priority to its superclass
 * constructor.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackInvokedCallbackCompat
extends PredictiveBackCallback {
    public BackInvokedCallbackCompat(OnBackInvokedDispatcher onBackInvokedDispatcher, int priority) {
        super(onBackInvokedDispatcher, priority);
    }
}
