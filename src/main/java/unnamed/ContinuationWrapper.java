/*
 * A continuation that stores the value it is resumed with and sets the top bit of labelState. It
 * then runs owner.execute again with itself.
 */
package unnamed;

public final class ContinuationWrapper extends ContinuationBase {

    public Object result;

    public final SuspendingMachine owner;

    public int labelState;

    public ContinuationWrapper(SuspendingMachine machine, ContinuationCompletion completion) {
        super(completion);
        this.owner = machine;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        labelState = labelState | 0x80000000;
        return owner.execute(null, this);
    }
}
