/*
 * Immutable key-value entry carrying next and prev links for chaining; equality and hash both
 * follow key and value, and setValue always throws.
 */
package unnamed;

import java.util.Map;

/** A map entry (key-value pair). */
public final class SimpleMapEntry implements Map.Entry {
  public SimpleMapEntry next;

  public SimpleMapEntry prev;

  public final Object key;

  public final Object value;

  public SimpleMapEntry(Object key, Object value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }

    // Equality holds only against other SimpleMapEntry objects, not other Map.Entry types.
    if (!(other instanceof SimpleMapEntry)) {
      return false;
    }

    SimpleMapEntry otherEntry = (SimpleMapEntry) other;
    // Key and value must be non-null here and in hashCode, since both are dereferenced.
    return key.equals(otherEntry.key) && value.equals(otherEntry.value);
  }

  @Override
  public final Object getKey() {
    return key;
  }

  @Override
  public final Object getValue() {
    return value;
  }

  @Override
  public final int hashCode() {
    return key.hashCode() ^ value.hashCode();
  }

  @Override
  public final Object setValue(Object newValue) {
    throw new UnsupportedOperationException("An entry modification is not supported");
  }

  @Override
  public final String toString() {
    return key + "=" + value;
  }
}
