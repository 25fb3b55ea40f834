/*
 * Registers or unregisters a platform back callback with a dispatcher at a fixed priority, using a
 * boolean flag so each state is applied once; API 33 gets a different callback object from other
 * levels.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class PredictiveBackCallback extends BackCallbackBase {

  // Used to keep track of whether or not the Back Callback has already been registered or not.
  public boolean CallbackRegistered = false;

  public final OnBackInvokedDispatcher dispatcher;
  public final OnBackInvokedCallback backCallback;
  public final int priority;

  public PredictiveBackCallback(OnBackInvokedDispatcher dispatcher, int priority) {
    this.dispatcher = dispatcher;
    this.priority = priority;
    backCallback =
        Build.VERSION.SDK_INT == 33 ? new BackCallbackWrapper(2, this) : new PredictiveBackAdapter(this);
  }

  @Override
  public final void setRegistered(boolean enabled) {
    OnBackInvokedCallback callback = backCallback;
    // Repeating the current state does nothing, so the dispatcher never sees a double registration
    // or removal from this class.
    if (enabled && !CallbackRegistered) {
      dispatcher.registerOnBackInvokedCallback(priority, callback);
      CallbackRegistered = true;
    } else if (!enabled && CallbackRegistered) {
      dispatcher.unregisterOnBackInvokedCallback(callback);
      CallbackRegistered = false;
    }
  }
}
