/*
 * Holds a public running flag, a lock object and an untyped task list for other code to share;
 * construction only rejects a null executor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class FullyDrawnReporter {
    public boolean running;
    public final Object lock = new Object();
    public final ArrayList tasks = new ArrayList();

    public FullyDrawnReporter(Executor executor, TaskCallback callback) {
        // A null executor fails here with NullPointerException.
        Objects.requireNonNull(executor);
    }
}
