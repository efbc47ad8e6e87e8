/*
 * A paired fallback rule that is never satisfied. It delegates appliesTo to a private FallbackRule
 * whose fallback rule is the pair rule and which is paired. As a result, only primary carriers
 * pass its neighbour check, unless a carrier is fixed in the cell.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

/**
 * Extended fallback rule.
 */
public class ExtendedFallbackRule extends ExtendedDualCarrierRule implements Marker {

    private static final String label = "".intern();

    @Override
    public String getName() {
        return label;
    }

    @Override
    public boolean isSatisfied(CellModel cell)  {
        return false;
    }

    private FallbackDelegate delegate = new FallbackDelegate();

    private static class FallbackDelegate extends FallbackRule {

        @Override
        protected ConfigRule getFallbackRule() {
            return CellConfigRule.pairRule;
        }

        @Override
        public boolean isPaired() {
            return true;
        }

    }

    @Override
    public boolean appliesTo(Carrier carrier, CellModel cell) {
        return delegate.appliesTo(carrier, cell);
    }

}
