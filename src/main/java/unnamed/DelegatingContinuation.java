/*
 * Holds the suspended state of a collect call on FontRequestHolder. resumeWith stores the resumed
 * value, flags the state and calls collect again with itself as the continuation.
 */
package unnamed;

public final class DelegatingContinuation
extends ContinuationBase {
    public CheckedFlowCollector flowCollector;
    public Object value;
    public int state;
    public final FontRequestHolder delegate;

    public DelegatingContinuation(FontRequestHolder holder, ContinuationBase continuation) {
        super(continuation);
        this.delegate = holder;
    }

    @Override
    public final Object resumeWith(Object object) {
        this.value = object;
        // The sign bit marks a resumed call for the suspending function
        this.state |= Integer.MIN_VALUE;
        return this.delegate.collect(null, this);
    }
}
