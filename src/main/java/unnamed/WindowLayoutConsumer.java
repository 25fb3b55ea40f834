/*
 * Keeps the latest translated window layout for one activity and fans it out to registered
 * listeners, all under one lock. accept stores each update and then notifies listeners in
 * registration order, while addListener first replays the stored value.
 */
package unnamed;

import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

public final class WindowLayoutConsumer implements Consumer {
    public final Activity activity;
    public final ReentrantLock lock;
    public final LinkedHashSet listeners;
    public WindowLayoutInfoCompat info;

    public WindowLayoutConsumer(Activity activity) {
        this.activity = activity;
        this.lock = new ReentrantLock();
        this.listeners = new LinkedHashSet();
    }

    @Override
    public final void accept(Object o) {
        WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) o;

        ReentrantLock reentrantLock = this.lock;

        reentrantLock.lock();

        try {
            // The stored value is replaced before notifying, so listeners added later receive this
            // update.
            this.info = WindowLayoutAdapter.translate(this.activity, windowLayoutInfo);
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                ((LayoutConsumer) iterator.next()).accept(this.info);
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    public final void addListener(ConsumerDispatcher consumer) {
        WindowLayoutInfoCompat windowLayoutInfoCompat;

        ReentrantLock reentrantLock = this.lock;

        reentrantLock.lock();

        // Replaying and adding under the same lock as accept means a new listener gets each update
        // exactly once, whichever call runs first.
        try {
            windowLayoutInfoCompat = this.info;
            // Nothing is replayed before the first update arrives.
            if (windowLayoutInfoCompat != null) {
                consumer.accept((Object) windowLayoutInfoCompat);
            }

            this.listeners.add(consumer);
        } finally {
            reentrantLock.unlock();
        }
    }
}
