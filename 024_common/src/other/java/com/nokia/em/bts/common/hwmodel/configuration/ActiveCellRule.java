/*
 * A configuration rule that never reports itself satisfied, eligible or overridable. Its only real
 * test is in appliesTo, which checks that the carrier exists and is not removed. Every other
 * answer is a fixed constant: it is a legacy, non-strict rule of weight 1 that has no alternate
 * and accepts any peer.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Active cell rule.
 * 
 */
public class ActiveCellRule implements ConfigRule {

    private static final String label = "".intern();

    @Override
    public String getName() {
        return label;
    }

    @Override
    public boolean isSatisfied(CellModel cell) {
        return false;
    }

    @Override
    public boolean isEligible(CellModel cell) {
        return false;
    }

    @Override
    public boolean appliesTo(Carrier carrier, CellModel cell) {
        // A null carrier yields false instead of failing, because the null check runs before
        // isRemoved is called.
        return (carrier != null && !carrier.isRemoved());
    }

    @Override
    public boolean isStrict() {
        return false;
    }

    @Override
    public int getWeight() {
        return 1;
    }

    @Override
    public boolean isBasic() {
        return false;
    }

    @Override
    public boolean isLegacy() {
        return true;
    }

    @Override
    public boolean isPaired() {
        return false;
    }

    @Override
    public boolean isCompatibleWith(ConfigRule peer, SiteModel site) {
        return true;
    }

    @Override
    public ConfigRule getAlternate() {
        return null;
    }

    @Override
    public boolean isOverridable(CellModel cell) {
        return false;
    }

}
