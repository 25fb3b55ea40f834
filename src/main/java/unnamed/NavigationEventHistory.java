/*
 * Holds a navigation history as a list of entries plus the index of the current one, checked once
 * in the constructor. The only accepted states are an empty list with index -1, or a non-empty
 * list with an index inside it. Anything else throws IllegalArgumentException. Equality and
 * hashing use both fields.
 */
package unnamed;

import java.util.List;

public final class NavigationEventHistory {
	public final List mergedHistory;
	public final int currentIndex;

	/**
	 * Creates a navigation event history.
	 *
	 * @param mergedHistory the merged entries of the event history.
	 * @param currentIndex  the current index in the event history.
	 */
	public NavigationEventHistory(List mergedHistory, int currentIndex) {
		this.mergedHistory = mergedHistory;
		this.currentIndex = currentIndex;
		// Only the empty-list and -1 pair skips the bounds check. An empty list with index 0, or a
		// non-empty list with index -1, fails it and throws.
		if (!this.mergedHistory.isEmpty() || this.currentIndex != -1) {
			boolean inBounds =
				!this.mergedHistory.isEmpty() && this.currentIndex >= 0 && this.currentIndex < this.mergedHistory.size();
			if (!inBounds) {
				String message =
					"Invalid 'NavigationEventHistory' state:  'currentIndex' must be within the bounds of 'mergedHistory' "
						+
						"(or -1 if empty). Received: currentIndex = '"
						+ currentIndex
						+ "', bounds = '"
						+ new IntStepRange(0, this.mergedHistory.size() - 1, 1) + "'.";
				throw new IllegalArgumentException(message.toString());
			}
		}
	}

	/**
	 * Creates an empty navigation event history.
	 */
	public NavigationEventHistory() {
		// An empty list with index -1 is the one state with no entries that the constructor
		// accepts.
		this(EmptyListImpl.INSTANCE, -1);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other != null) {
			Class otherClass = other.getClass();
			// Requires an exact class match, so subclass instances or other types never compare
			// equal.
			if (NavigationEventHistory.class == otherClass) {
				NavigationEventHistory history = (NavigationEventHistory) other;
				if (this.currentIndex != history.currentIndex) {
					return false;
				}
				if (!AnimatedProperty.areEqual(this.mergedHistory, history.mergedHistory)) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Adds currentIndex * 31 to the list hash, so index 2 contributes 62.
		int result = this.currentIndex * 31;
		return this.mergedHistory.hashCode() + result;
	}

	@Override
	public final String toString() {
		return "NavigationEventHistory(currentIndex=" + this.currentIndex + ", mergedHistory=" + this.mergedHistory + ")";
	}
}
