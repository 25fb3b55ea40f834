/*
 * Runnable that notifies a list of InitCallback objects in list order. It calls onError on each
 * when mode is 1 and onSuccess for any other mode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class InitCallbacksRunnable implements Runnable {

    public final ArrayList callbacks;
    public final int mode;

    public InitCallbacksRunnable(List list, int mode, Throwable e) {
        EmojiTextViewBase.checkNotNull(list, "initCallbacks cannot be null");
        // The list is copied, so callbacks added to the caller's list later are not notified.
        this.callbacks = new ArrayList(list);
        this.mode = mode;
    }

    @Override
    public final void run() {
        ArrayList list = callbacks;
        int size = list.size();
        int i = 0;
        if (mode != 1) {
            while (i < size) {
                ((InitCallback) list.get(i)).onSuccess();
                i++;
            }
        } else {
            while (i < size) {
                ((InitCallback) list.get(i)).onError();
                i++;
            }
        }
    }
}
