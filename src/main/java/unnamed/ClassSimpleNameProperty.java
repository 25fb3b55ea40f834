/*
 * Exposes a bound property-style reference whose value is the simple class name of its receiver,
 * with a fixed name and signature set in the constructor. getReflected lazily caches a reflected
 * form, toString uses that form, and equals and hashCode both rely on receiver, name and
 * signature.
 */
package unnamed;

public final class ClassSimpleNameProperty extends CallableReferenceBase implements ValueProvider, KFunctionLike {
    public final boolean selfOnly;

    public ClassSimpleNameProperty(Container container) {
        super(container, ExtensionChecker.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
        this.selfOnly = false;
    }

    @Override
    public final Object getValue() {
        // Calls getClass on the bound receiver, so an ArrayList receiver yields "ArrayList", and a
        // null receiver raises NullPointerException.
        return this.receiver.getClass().getSimpleName();
    }

    public final KFunctionLike getReflected() {
        if (this.selfOnly) return this;

        KFunctionLike cached;
        // With selfOnly false, the first call stores this in reflected, and later calls return
        // whatever is stored there.
        if ((cached = this.reflected) == null) {
            return (this.reflected = this);
        } else return cached;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (other instanceof ClassSimpleNameProperty) {
            CallableReferenceBase property = (CallableReferenceBase) other;
            if (!(getReceiver().equals(property.getReceiver())
                    && this.name.equals(property.name)
                    && this.signature.equals(property.signature))) {
                return false;
            }

            return this.receiver.equals(property.receiver);
        }

        else if (other instanceof ClassSimpleNameProperty) return other.equals(this.getReflected());
        else return false;
    }

    @Override
    public final int hashCode() {
        // Hash is (receiverHash * 31 + nameHash) * 31 + signatureHash, built from the values
        // equals compares.
        int result = this.getReceiver().hashCode() * 31;
        result += this.name.hashCode();
        result *= 31;
        return result + this.signature.hashCode();
    }

    @Override
    public final String toString() {
        KFunctionLike reflected;
        // Delegates only when the reflected form is a different object; otherwise it prints a
        // fixed text with the name.
        if ((reflected = this.getReflected()) != this) {
            return reflected.toString();
        } else {
            return "property " + this.name + " (Kotlin " + "reflection is not available)";
        }
    }
}
