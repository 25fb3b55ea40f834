/*
 * Links one back callback to a dispatcher and to the processor that tracks registered and enabled
 * handles. The effective enabled state is the active flag combined with the callback's own flag.
 * The processor is asked to recompute only when that combination changes.
 */
package unnamed;

import java.util.LinkedHashSet;

/**
 * Tracks a back callback's registration and its enabled state.
 */
public final class OnBackCallbackHandle {

  public final OnBackPressedCallbackBase onBackPressedCallback;
  public final BackDispatcher dispatcher;

  public final BackPriority defaultPriority = BackPriority.DEFAULT;
  public boolean active;

  public boolean enabled;
  public final BackPriority currentPriority = defaultPriority;
  public ActionCallback callbackRegistration;

  public OnBackCallbackHandle(
          OnBackPressedCallbackBase onBackPressedCallback,
          BackDispatcher dispatcher) {
    active = true;
    enabled = onBackPressedCallback.isEnabled();
    this.onBackPressedCallback = onBackPressedCallback;
    this.dispatcher = dispatcher;
  }

  public final void unregister() {
    ActionCallback registration = callbackRegistration;
    // Acts only while registered, and only if removal from the registration's set succeeds, so a
    // repeated unregister does nothing. The in-progress gesture is cleared before the handle
    // leaves the processor's lists, so the recompute at the end runs with no progress state
    // pointing at this handle.
    if (registration != null && ((LinkedHashSet) registration.handles).remove(this)) {
      BackEventProcessor processor = (BackEventProcessor) registration.processor;
      // Cancel the back gesture if this handle was the one in progress
      if (this == processor.inProgressHandle) {
        // Cancellation is delivered only when the progress state is -1; other states are reset
        // without notifying the callback.
        if (processor.progressState == -1) {
          onBackPressedCallback.handleOnBackCancelled();
        }
        processor.inProgressHandle = null;
        processor.progressState = 0;
        processor.inProgressEvent = null;
      }
      processor.handles.remove(this);
      processor.enabledHandles.remove(this);
      callbackRegistration = null;
      processor.updateEnabledHandles();
    }
  }

  public final void setEnabled(boolean active) {
    this.active = active;
    boolean newEnabled = active && onBackPressedCallback.isEnabled();
    if (enabled != newEnabled) {
      enabled = newEnabled;
      ActionCallback registration = callbackRegistration;
      if (registration != null) {
        BackEventProcessor processor = (BackEventProcessor) registration.processor;
        if (processor != null) {
          processor.updateEnabledHandles();
        }
      }
    }
  }
}
