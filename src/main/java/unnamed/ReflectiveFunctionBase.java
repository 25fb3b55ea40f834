/*
 * Describes a function reference by arity, name, signature, owner and receiver. Equality and
 * hashing are built from those fields. The reflected view of the function, cached in the inherited
 * reflected field, is filled lazily through asKFunction. equals and toString both go through that
 * view when comparing with other function objects or rendering text.
 */
package unnamed;

public abstract class ReflectiveFunctionBase extends CallableReferenceBase implements FunctionBase, KFunctionLike, CallableMarker {
    public final int arity;
    public final int flags;

    public ReflectiveFunctionBase(int i, Class cls, String str, String str2, int i2) {
        // Without an explicit receiver, NoReceiverHolder.INSTANCE stands in and the extra flag
        // argument is 0.
        this(i, NoReceiverHolder.INSTANCE, cls, str, str2, i2, 0);
    }

    public ReflectiveFunctionBase(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        // Only bit 0 of i2 reaches the base class, as a boolean: i2 = 3 passes true, i2 = 2 passes
        // false.
        super(obj, cls, str, str2, (i2 & 1) == 1);
        this.arity = i;
        // Both constructors leave flags at 0 whatever i3 holds.
        this.flags = 0;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    public final KFunctionLike asKFunction() {
        // Calling getClass on the factory throws NullPointerException if the factory has not been
        // set, before this is returned.
        ReflectionHolder.factory.getClass();
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof ReflectiveFunctionBase) {
                ReflectiveFunctionBase reflectiveFunctionBase = (ReflectiveFunctionBase) obj;
                // Two references match only when name, signature, flags, arity, owner and receiver
                // all agree.
                if (name.equals(reflectiveFunctionBase.name) && signature.equals(reflectiveFunctionBase.signature) && flags == reflectiveFunctionBase.flags && arity == reflectiveFunctionBase.arity && owner.equals(reflectiveFunctionBase.owner) && getReceiver().equals(reflectiveFunctionBase.getReceiver())) {
                    return true;
                }
            } else if (obj instanceof KFunctionLike) {
                // For other function objects, the comparison is made against the lazily cached
                // reflected view.
                KFunctionLike value = this.reflected;
                if (value == null) {
                    value = asKFunction();
                    this.reflected = value;
                }
                return obj.equals(value);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        getReceiver();
        // Mixes receiver, name and signature with multiplier 31: hashes 1, 2 and 3 give (1*31 +
        // 2)*31 + 3 = 1026. Arity and flags are left out, which stays consistent with equals.
        int result = getReceiver().hashCode() * 31;
        result = (name.hashCode() + result) * 31;
        return signature.hashCode() + result;
    }

    @Override
    public final String toString() {
        KFunctionLike value = this.reflected;
        if (value == null) {
            value = asKFunction();
            this.reflected = value;
        }
        // A reflected view other than this one supplies the text. Otherwise a fixed description is
        // built, and the name "<init>" marks a constructor.
        if (value != this) {
            return value.toString();
        }
        String name = this.name;
        if ("<init>".equals(name)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return Strings.concat("function ", name, " (Kotlin reflection is not available)");
    }
}
