/*
 * Runs callable on the calling thread and posts its result to handler, wrapped in a ResultPoster
 * with callback and code 8. An exception from call is swallowed and null is posted instead; all
 * three fields must be set before run.
 */
package unnamed;

import android.os.Handler;

public final class CallableRunnable implements Runnable {
    public AsyncLoadTask callable;
    public ResultDispatcher callback;
    public Handler handler;

    @Override
    public final void run() {
        Object obj;
        try {
            obj = this.callable.call();
        } catch (Exception ignored) {
            obj = null;
        }
        this.handler.post(new ResultPoster(this.callback, obj, 8, false));
    }
}
