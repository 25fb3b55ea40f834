/*
 * Base for nodes attached to a Job. Each node reports itself active, has no children and uses its
 * Job as its parent. The job field must be set before getJob, detach, getParent or toString is
 * called, because getJob throws when it is null. detach hands the node back to its Job through
 * notifyCancelling.
 */
package unnamed;

public abstract class AbstractJobNode extends JobNodeBase implements Incomplete, StateHolder2 {

    /**
     * Set after construction. While it is null, getJob throws UninitializedException.
     */
    public Job job;

    public abstract void handleException(Throwable e);

    @Override
    public final boolean isActive() {
        return true;
    }

    public abstract boolean isCancelling();

    @Override
    public final void detach() {
        getJob().notifyCancelling(this);
    }

    @Override
    public final SavedStateData getChildren() {
        return null;
    }

    public ParentHandle getParent() {
        return getJob();
    }

    public final Job getJob() {
        Job job = this.job;
        if (job == null) {
            UninitializedException e = new UninitializedException("lateinit property job has not been initialized");
            AnimatedProperty.trimStackTrace(e, AnimatedProperty.class.getName());
            throw e;
        }
        return job;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append("@");
        builder.append(ExtensionChecker.identityHashHex(this));
        builder.append("[job@");
        builder.append(ExtensionChecker.identityHashHex(getJob()));
        builder.append("]");
        return builder.toString();
    }
}
