/*
 * A mutable, serializable holder for one value; toString prints "null" when the value is null.
 */
package unnamed;

import java.io.Serializable;

public final class ObjectWrapper implements Serializable {
    public Object value;

    public final String toString() {
        return String.valueOf(this.value);
    }
}
