/*
 * Job whose terminal flag is fixed at construction from the jobs reachable through successor
 * ListJobNode entries; isTerminal just returns that stored flag.
 */
package unnamed;

/**
 * terminal is computed once in the constructor by following ListJobNode successors. It is true if
 * any job along that chain reports terminal, and false when the first successor isn't a
 * ListJobNode.
 */
public final class JobImpl extends BaseJob {
    public final boolean terminal;

    public JobImpl() {
        super(true);

        // The parent is set to null before the successor chain is read below.
        initParent(null);

        boolean result = false;

        ListNode next = getNext();
        ListJobNode nonTerminalNode = next instanceof ListJobNode ? (ListJobNode) next : null;

        if (nonTerminalNode != null) {
            BaseJob delegate = nonTerminalNode.getJob();

            while (true) {
                if (delegate.isTerminal()) {
                    result = true;
                    break;
                }

                ListNode delegateNext = delegate.getNext();

                ListJobNode nextNonTerminalNode = delegateNext instanceof ListJobNode ? (ListJobNode) delegateNext : null;
                if (nextNonTerminalNode != null) {
                    // Moves to the job held by the next node, so each step checks one more job in
                    // the chain.
                    delegate = nextNonTerminalNode.getJob();
                } else {
                    break;
                }
            }
        }

        // Final, so later changes to the chain never change what isTerminal returns.
        this.terminal = result;
    }

    @Override
    public boolean isTerminal() {
        return terminal;
    }
}
