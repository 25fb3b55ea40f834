/*
 * Collects a flow by handing source a SuspendingMachine built around this wrapper, the flow and a
 * box preset to NO_VALUE, returning the suspension marker unchanged and UNIT otherwise.
 */
package unnamed;

public final class FlowWrapper implements FileCallback {
    public final ThemeManager source;

    public FlowWrapper(ThemeManager source) {
        this.source = source;
    }

    @Override
    public Object collect(Flow flow, ContinuationCompletion continuation) {
        ObjectWrapper holderBox = new ObjectWrapper();
        holderBox.value = ExtensionChecker.NO_VALUE;
        SuspendingMachine machine = new SuspendingMachine(this, holderBox, flow);
        Object result = source.collectFlow(machine, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
        return ProfileHelper.UNIT;
    }
}
