/*
 * A fold step that checks an emission's coroutine context against the context the flow collector
 * was created in. Each element is looked up by key in collectContext. The job element is checked
 * by walking its parent links, and any other element must be the identical instance.
 */
package unnamed;

public final class SafeCollectorAccumulator
implements PairCombiner {
    public final CheckedFlowCollector collector;

    public SafeCollectorAccumulator(CheckedFlowCollector checkedFlowCollector) {
        this.collector = checkedFlowCollector;
    }

    // Counts context elements that match the collecting context; any mismatch gives Integer.MIN_VALUE
    @Override
    public final Object combine(Object accumulated, Object next) {
        int count = (Integer) accumulated;
        ContextElement element = (ContextElement) next;
        ContextKey key = element.getKey();
        ContextElement collectElement = this.collector.collectContext.get(key);
        if (key == ProfileHelper.TAG_5) {
            CoroutineJob collectJob = (CoroutineJob) collectElement;
            CoroutineJob emissionParent = (CoroutineJob) element;
            // Walk up through scope jobs until the collecting job or a non-scope job is reached
            while (emissionParent != null && emissionParent != collectJob && emissionParent instanceof ScopeJob) {
                ChildLink link = ((ScopeJob) emissionParent).getParentHandle();
                emissionParent = link != null ? link.getParent() : null;
            }
            // An emission from a job outside the collecting job's chain of scopes throws with the
            // flow-invariant message.
            if (emissionParent != collectJob) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // A null collecting job passes when the walk also ends at null, but it adds nothing to
            // the count.
            if (collectJob != null) {
                ++count;
            }
        } else {
            // Once a mismatch sets Integer.MIN_VALUE, later matches add to it, so the total stays
            // negative.
            count = element != collectElement ? Integer.MIN_VALUE : count + 1;
        }
        return count;
    }
}
