/*
 * Delivers a typeface result either to one ThemeManager for kind 0 or, for other kinds, to every
 * callback waiting on a request key in TypefaceLoader.pendingRequests.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultDispatcher implements Consumer2 {
    public final int kind;
    public final Object payload;

    public ResultDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                TypefaceResult value = (TypefaceResult) obj;
                if (value == null) {
                    // A null result is replaced so onTypefaceLoaded always receives an object.
                    value = new TypefaceResult(-3);
                }
                ((ThemeManager) this.payload).onTypefaceLoaded(value);
                return;
            default:
                TypefaceResult result = (TypefaceResult) obj;
                Object lock = TypefaceLoader.lock;
                ArrayList callbacksToNotify;
                synchronized (lock) {
                    SimpleArrayMap simpleArrayMap = TypefaceLoader.pendingRequests;
                    callbacksToNotify = (ArrayList) simpleArrayMap.get((String) this.payload);
                    if (callbacksToNotify == null) {
                        return;
                    }
                    // The list is removed under the lock, so a second dispatch for the same key
                    // finds nothing and each waiting callback is notified once.
                    simpleArrayMap.remove((String) this.payload);
                }
                // Callbacks run outside the lock.
                for (int i = 0; i < callbacksToNotify.size(); i++) {
                    ((Consumer2) callbacksToNotify.get(i)).accept(result);
                }
                return;
        }
    }
}
