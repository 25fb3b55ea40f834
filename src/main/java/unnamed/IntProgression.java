/*
 * Models an inclusive integer range walked by a fixed step. The constructor rejects bad steps and
 * snaps the last value onto the grid reachable from first, so IntProgressionIterator stops exactly
 * at last. Equality and hashing treat all empty progressions as equal, and otherwise compare only
 * first and last, never step.
 */
package unnamed;

import java.util.Iterator;

public final class IntProgression implements Iterable, IterableMarker {
    public final int first;
    public final int last;
    public final int step;

    static {
        new IntProgression(1, 0, 1);
    }

    public IntProgression(int start, int endInclusive, int step) {
        if (step != 0) {
            // Integer.MIN_VALUE is rejected because negating it overflows back to itself, which
            // would break the negative-step branch.
            if (step != Integer.MIN_VALUE) {
                this.first = start;
                if (step > 0) {
                    // When start is already past the end, the end stays unchanged, so isEmpty
                    // reports the range as empty.
                    if (start < endInclusive) {
                        // Snap the end down onto the progression's grid
                        int endMod = endInclusive % step;
                        // Java's % keeps the sign of the dividend, so a negative remainder is
                        // shifted by one step into 0..step−1.
                        endMod = endMod < 0 ? endMod + step : endMod;
                        int startMod = start % step;
                        startMod = startMod < 0 ? startMod + step : startMod;
                        // For example, with start 1, end 9 and step 3: endMod is 0, startMod is 1
                        // and diff is −1+3=2, so last becomes 7 (1, 4, 7). With end 10, diff is 0
                        // and last stays 10.
                        int diff = (endMod - startMod) % step;
                        endInclusive -= diff < 0 ? diff + step : diff;
                    }
                } else if (step >= 0) {
                    InsetsType.throwIllegalArgument("Step is zero.");
                    throw null;
                } else if (start > endInclusive) {
                    // Snap the end up onto the progression's grid
                    int negatedStep = -step;
                    int startMod = start % negatedStep;
                    startMod = startMod < 0 ? startMod + negatedStep : startMod;
                    int endMod = endInclusive % negatedStep;
                    endMod = endMod < 0 ? endMod + negatedStep : endMod;
                    // For example, with start 10, end 1 and step −4: negatedStep is 4, startMod is
                    // 2, endMod is 1 and diff is 1, so last becomes 2 (10, 6, 2).
                    int diff = (startMod - endMod) % negatedStep;
                    endInclusive += diff < 0 ? diff + negatedStep : diff;
                }
                this.last = endInclusive;
                this.step = step;
                return;
            }
            InsetsType.throwIllegalArgument("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
            throw null;
        }
        InsetsType.throwIllegalArgument("Step must be non-zero.");
        throw null;
    }

    public final boolean equals(Object other) {
        if (other instanceof IntProgression) {
            // Two empty progressions compare equal whatever their bounds.
            if (!isEmpty() || !((IntProgression) other).isEmpty()) {
                IntProgression intProgression = (IntProgression) other;
                if (this.first != intProgression.first || this.last != intProgression.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        if (isEmpty()) {
            // Every empty progression hashes to −1, which keeps hashCode consistent with equals.
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    public final boolean isEmpty() {
        // The sign of step sets the direction: 5..3 with step 1 is empty, while 5..3 with step −1
        // is not.
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }

    public final String toString() {
        return new StringBuilder().append(this.first).append("..").append(this.last).toString();
    }
}
