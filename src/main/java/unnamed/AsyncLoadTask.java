/*
 * Wraps a synchronous font load as a Callable so it can run off the calling thread, shaping the
 * request by kind. Kind 0 treats argument as one FontDescriptor and wraps it in a one-element
 * unmodifiable list. Every other kind casts argument to an ArrayList and turns any Throwable into
 * a TypefaceResult with code -3.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class AsyncLoadTask
implements Callable {
    public final int kind;
    public final String path;
    public final Context context;
    public final Object argument;
    public final int flags;

    public AsyncLoadTask(String path, Context context, Object argument, int flags, int kind) {
        this.kind = kind;
        this.path = path;
        this.context = context;
        this.argument = argument;
        this.flags = flags;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            default: {
                try {
                    return TypefaceLoader.loadFontSync(this.path, this.context, (ArrayList) this.argument, this.flags);
                }
                catch (Throwable throwable) {
                    return new TypefaceResult(-3);
                }
            }
            case 0: 
        }
        ArrayList list = new ArrayList<>(1);
        Object request = (FontDescriptor) this.argument;
        // A null descriptor throws here, and errors in this branch are not caught, so they leave
        // call.
        Objects.requireNonNull(request);
        list.add(request);
        return TypefaceLoader.loadFontSync(this.path, this.context, Collections.unmodifiableList(list), this.flags);
    }
}
