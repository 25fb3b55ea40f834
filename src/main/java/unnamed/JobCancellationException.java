/*
 * A cancellation exception that carries its job, defines equality by message, job and cause, and
 * skips capturing a stack trace.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Cancellation exception that carries the job that was cancelled.
 *
 * @param message the detail message.
 * @param cause   the cause of this cancellation exception.
 * @param job     the job that was cancelled.
 */
public final class JobCancellationException extends CancellationException {
    /**
     * Transient, so the job is left out when the exception is serialized.
     */
    public final transient Job job;

    public JobCancellationException(String message, Throwable cause, Job job) {
        super(message);
        this.job = job;
        // With no cause given, the cause stays uninitialized rather than being fixed to null.
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof JobCancellationException)) {
            return false;
        }
        JobCancellationException jobCancellationException = (JobCancellationException) obj;
        if (Checks.areEqual(jobCancellationException.getMessage(), getMessage()) && Checks.areEqual(jobCancellationException.job, this.job) && Checks.areEqual(jobCancellationException.getCause(), getCause())) {
            return true;
        }
        return false;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // The Throwable constructor calls this, so every instance ends up with an empty stack
        // trace and no frames are captured.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        String message = getMessage();
        // Combines the parts as (job + 31 × message) × 31 + cause, using 0 for a missing cause.
        int hashCode = (this.job.hashCode() + (message.hashCode() * 31)) * 31;
        Throwable cause = getCause();
        return hashCode + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + this.job;
    }
}
