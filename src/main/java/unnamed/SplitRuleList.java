package unnamed;

public final class SplitRuleList implements SplitRuleContainer {
    public final SplitRule[] rules;

    /**
     * Keeps the array as passed, so later changes to it show here.
     */
    public SplitRuleList(SplitRule[] splitRules) {
        this.rules = splitRules;
    }
}
