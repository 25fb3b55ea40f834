/*
 * Limits how many of its tasks run at once on an underlying dispatcher. dispatch always queues the
 * task and then tries to reserve a worker slot; it takes the lock only when the unlocked count
 * shows room. When a slot is won, one queued task is wrapped in a ResultPoster and sent to the
 * base dispatcher. pollNextTask hands out further queued tasks. When the queue looks empty it
 * gives the slot back under the same lock, so the count never goes above parallelism.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedParallelismDispatcher extends BaseDispatcher implements ParallelismMarker {
    /**
     * Atomically updates the volatile count of reserved worker slots without a separate
     * AtomicInteger object.
     */
    public static final AtomicIntegerFieldUpdater runningWorkersUpdater =
            AtomicIntegerFieldUpdater.newUpdater(LimitedParallelismDispatcher.class, "runningWorkers$volatile");

    public final BaseDispatcher dispatcher;
    public final int parallelism;
    public final TaskQueue taskQueue;
    private volatile int runningWorkers$volatile;
    public final Object lock;

    public LimitedParallelismDispatcher(BaseDispatcher baseDispatcher, int parallelism) {
        this.dispatcher = baseDispatcher;
        this.parallelism = parallelism;

        if ((baseDispatcher instanceof ParallelismMarker ? (ParallelismMarker) baseDispatcher : null) == null) {
            int flag = Guard.flag;
        }

        this.taskQueue = new TaskQueue();
        this.lock = new Object();
    }

    @Override
    public void dispatch(ElementContext context, Runnable runnable) {
        taskQueue.add(runnable);

        // The unlocked read is a fast path. The count is read again under the lock because another
        // thread may have taken the last slot in between.
        if (runningWorkersUpdater.get(this) < parallelism) {
            synchronized (lock) {
                if (runningWorkersUpdater.get(this) >= parallelism) {
                    return;
                }

                runningWorkersUpdater.incrementAndGet(this);
            }

            // A null poll means another worker already took the queued task; pollNextTask has then
            // given this slot back.
            Runnable nextTask = pollNextTask();
            if (nextTask != null) {
                ResultPoster worker = new ResultPoster(7, this, nextTask);
                dispatcher.dispatch(this, worker);
            }
        }
    }

    public final Runnable pollNextTask() {
        while (true) {
            Runnable task = (Runnable) taskQueue.poll();
            if (task != null) {
                return task;
            }

            // The release and the size check happen under the lock that dispatch uses to reserve
            // slots. If a task was queued after the failed poll, the slot is taken again and the
            // loop retries, so that task is not left in the queue with no worker to run it.
            synchronized (lock) {
                runningWorkersUpdater.decrementAndGet(this);
                if (taskQueue.size() == 0) {
                    return null;
                }

                runningWorkersUpdater.incrementAndGet(this);
            }
        }
    }

    @Override
    public String toString() {
        Object baseDispatcher = dispatcher;
        int parllelism = parallelism;

        // Produces text such as "base.limitedParallelism(4)", with the base dispatcher's own text
        // in front.
        return baseDispatcher + ".limitedParallelism(" + parllelism + ")";
    }
}
