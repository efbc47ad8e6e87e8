/*
 * Exclusive two-slot rule that never restricts a cell and upgrades to the three-slot rule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;

public class DualSlotRule extends AbstractConfiguration {

    @Override
    protected int requiredCount() {
        return 3;
    }
    private static final String name = "";

    public String getName() {
        return name;
    }

    public int getSlotCount() {
        return 2;
    }

    public boolean isExclusive() {
        return true;
    }

    /**
     * Any rule fits in an extensible cabinet. Otherwise only empty-site, service, single-slot and
     * dual-slot rules fit, and through instanceof also TripleSlotRule and any other subclass.
     */
    public boolean isCompatibleWith(Configuration otherConfiguration, AbstractSiteModel siteModel) {
        if (siteModel.getCabinetModel().isExtensible())
            return true;
        if (otherConfiguration instanceof EmptySiteRule)
            return true;
        if (otherConfiguration instanceof ServiceConfiguration)
            return true;
        if (otherConfiguration instanceof SingleSlotRule)
            return true;
        return (otherConfiguration instanceof DualSlotRule);
    }

    /**
     * Returns a new instance on each call, so upgrades cannot be compared by identity.
     */
    public Configuration getUpgrade() {
        return new TripleSlotRule();
    }

    public boolean isRestricted(CellHwModel cellModel) {
        return false;
    }
}
