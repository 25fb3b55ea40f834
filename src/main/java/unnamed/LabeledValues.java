/*
 * Mutable holder of a label, a value and a list, with equality and hashing over all three fields.
 * Any of them may be null, because Objects.equals and Objects.hash accept null.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class LabeledValues {
    public String label;
    public String value;
    public List options;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null argument fails instanceof and returns false.
        if (!(obj instanceof LabeledValues)) {
            return false;
        }
        LabeledValues other = (LabeledValues) obj;
        return Objects.equals(this.label, other.label) &&
                Objects.equals(this.value, other.value) &&
                Objects.equals(this.options, other.options);
    }

    @Override
    public final int hashCode() {
        // The hash follows the mutable fields, so changing one after storing the object in a hash
        // set or map key makes it hard to find.
        return Objects.hash(label, value, options);
    }
}
