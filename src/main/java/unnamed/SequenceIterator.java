/*
 * Gives the values of a FilteredIterable one by one, fetching each only when hasNext or next asks
 * for it. The first value comes through the source's own source and each later one through the
 * predicate holder's delegate. A null value ends the sequence. The state field stops repeated
 * hasNext calls from moving ahead, and remove is refused.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator<Object>, IterableMarker {
    // -2 before the first value, -1 after a value was taken, 1 while a value is ready, 0 once a
    // null value ends the sequence
    public int state = -2;
    public Object nextValue;

    public final FilteredIterable source;

    public SequenceIterator(FilteredIterable filteredIterable) {
        this.source = filteredIterable;
    }

    public final void computeNext() {
        Object nextValue;
        if (this.state == -2) {
            nextValue = this.source.source.a();
        } else {
            PredicateHolder predicateHolder = this.source.predicate;

            Object nextBase = this.nextValue;
            // getClass throws NullPointerException if no previous value is held.
            nextBase.getClass();

            nextValue = predicateHolder.delegate.a();
        }

        this.nextValue = nextValue;
        this.state = nextValue == null ? 0 : 1;
    }

    @Override
    public boolean hasNext() {
        // A value is fetched only while the state is negative, so calling hasNext several times
        // before next keeps the same value.
        if (this.state < 0) {
            computeNext();
        }

        return this.state == 1;
    }

    @Override
    public Object next() {
        if (this.state < 0) {
            computeNext();
        }

        if (this.state == 0) {
            throw new NoSuchElementException();
        }

        Object result = this.nextValue;
        // getClass throws NullPointerException on a null value instead of returning it.
        result.getClass();

        // Setting -1 makes the next hasNext or next call fetch a new value.
        this.state = -1;
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
