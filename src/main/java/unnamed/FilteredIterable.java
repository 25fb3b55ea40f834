/*
 * Iterable that pairs a source sequence with a predicate; each iterator() call builds a fresh
 * SequenceIterator over this object.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements ElementSequence {
    public final SourceSequence source;
    public final ElementFunction predicate;

    public FilteredIterable(SourceSequence sequence, ElementFunction function1) {
        this.source = sequence;
        this.predicate = function1;
    }

    @Override
    public Iterator iterator() {
        return new SequenceIterator(this);
    }
}
