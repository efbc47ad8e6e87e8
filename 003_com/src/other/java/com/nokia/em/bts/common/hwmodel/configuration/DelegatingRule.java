/*
 * A site rule whose acceptance test is handed to a private PairedRule subclass, so units are
 * judged by the paired odd-slot checks, but module permission is looked up under RuleBase.pairRule
 * instead of the exclusive rule. The delegate is created once per instance and holds no state of
 * its own. A one-unit group is never allowed to stand alone.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.SlotUnit;
import com.nokia.em.bts.common.hwmodel.UnitGroup;

/**
 * Delegates the decision to a {@link PairedRule} that checks against {@link RuleBase#pairRule}.
 *
 */
public class DelegatingRule extends SiteRule implements Checkable {

    /**
     * Created with each rule instance; accepts passes its arguments straight through to it.
     */
    private InnerRule delegate = new InnerRule();
    private static final String name = decode("");

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        // Each character is combined with a key that repeats every five positions, and the result
        // is interned so that equal names share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean accepts(SlotUnit next, UnitGroup candidate) {
        return delegate.accepts(next, candidate);
    }

    @Override
    public boolean allowsSingle(UnitGroup candidate) {
        return false;
    }

    private static class InnerRule extends PairedRule {

        @Override
        protected Rule getRuleKind() {
            // Makes the permission checks in PairedRule.accepts and checkNeighbours ask for
            // pairRule instead of exclusiveRule.
            return RuleBase.pairRule;
        }

        @Override
        public boolean isExclusive2() {
            // Returning true makes checkNeighbours refuse a unit that is not the first unit of its
            // slot, unless the unit is already assigned to the candidate.
            return true;
        }
    }


}
