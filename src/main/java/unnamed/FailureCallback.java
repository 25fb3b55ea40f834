/*
 * Transformer that casts its input to Throwable, hands it to the receiver's handleException as an
 * AbstractJobNode, and returns ProfileHelper.EMPTY_RESULT.
 */
package unnamed;

public final class FailureCallback extends ReflectiveFunctionBase implements Transformer {
    @Override
    public Object transform(Object object) {
        Throwable th = (Throwable) object;
        ((AbstractJobNode) this.receiver).handleException(th);
        return ProfileHelper.EMPTY_RESULT;
    }

    public FailureCallback(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2, i3);
    }
}
