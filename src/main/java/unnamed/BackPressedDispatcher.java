/*
 * Registers back-press callbacks with a lazily built navigation dispatcher and ties each
 * registration to a lifecycle owner. addCallback wraps the callback in a handler, puts it at the
 * front of the dispatcher's queue unless it is already there, and attaches a lifecycle observer
 * whose removal is handed back to the callback as a closeable. The dispatcher is created on first
 * use through dispatcherHolder, and both addCallback and registerBackInvokedCallbacks reach it
 * through getDispatcher.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;
import androidx.activity.OnBackPressedCallback;

import androidx.activity.OnBackPressedDispatcher$addCallback$observer$1;
import androidx.lifecycle.LifecycleRegistry;

import java.util.LinkedHashSet;

public final class BackPressedDispatcher {

    public final Runnable onBackPressedCallback;
    public final LazyValue dispatcherHolder;

    public final void addCallback(LifecycleSource owner, OnBackPressedCallback onBackPressedCallback) {
        owner.getClass();
        onBackPressedCallback.getClass();
        LifecycleHandle lifecycle = owner.getLifecycle();

        // Owners that are already destroyed get nothing registered, so no observer is attached to
        // a finished lifecycle.
        if (((LifecycleRegistry) lifecycle).c == LifecycleStage.DESTROYED) return;

        OnBackCallbackHandle onBackCallback = onBackPressedCallback
                .createNavigationEventHandler$activity(new LifecycleBoundCallback(owner, onBackPressedCallback));
        // The handler is registered disabled, and this method does not enable it afterwards.
        onBackCallback.setEnabled(false);

        ActionModeWrapper dispatcher = getDispatcher();
        dispatcher.getClass();
        // The set's add returns false for a handler that is already present, which skips queueing
        // so the same handler is never inserted twice.
        if (((LinkedHashSet) dispatcher.registered).add(onBackCallback)) {
            NavigationEventQueue queue = (NavigationEventQueue) dispatcher.queue;
            queue.getClass();
            // A handler already bound to a dispatcher is rejected with IllegalArgumentException
            // before the queue is changed.
            if (onBackCallback.dispatcher != null) {
                String message = "Handler '" + onBackCallback + "' is already registered with a dispatcher";
                throw new IllegalArgumentException(message.toString());
            }
            // addFirst puts the newest handler ahead of every earlier one in the queue.
            queue.handlers.addFirst(onBackCallback);
            onBackCallback.dispatcher = dispatcher;
            queue.refresh();
        }

        OnBackPressedDispatcher$addCallback$observer$1 observer = new OnBackPressedDispatcher$addCallback$observer$1(onBackCallback, this, lifecycle);
        lifecycle.addObserver(observer);
        // Closing the callback detaches the observer from the lifecycle.
        onBackPressedCallback.addCloseable$activity(() -> lifecycle.removeObserver(observer));
    }

    public BackPressedDispatcher(Runnable onBackPressedCallback) {
        this.onBackPressedCallback = onBackPressedCallback;
        this.dispatcherHolder = new LazyValue(new SwitchingFactory(2, this));
    }

    public final ActionModeWrapper getDispatcher() {
        return ((BackDispatcherState) dispatcherHolder.getValue()).dispatcher;
    }

    public final void registerBackInvokedCallbacks(OnBackInvokedDispatcher onBackInvokedDispatcher) {
        // Two inputs wrap the same platform dispatcher, one at priority 0 and one at 1000000, each
        // passed to addInput with a different second argument.
        int priority = 1000000;
        getDispatcher().addInput(new BackInvokedCallbackCompat(onBackInvokedDispatcher, 0), 1);
        getDispatcher().addInput(new BackInvokedCallbackCompat(onBackInvokedDispatcher, priority), 0);
    }
}
