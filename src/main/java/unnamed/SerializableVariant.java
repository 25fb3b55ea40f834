/*
 * A concrete, empty subclass of SerializableBase that also implements Serializable.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableVariant extends SerializableBase implements Serializable {
}
