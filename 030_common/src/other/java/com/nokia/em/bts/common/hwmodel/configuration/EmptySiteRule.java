/*
 * Rule for an empty site: it takes any existing unoccupied item, never matches a site, fits with
 * every other rule and offers no upgrade.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

public class EmptySiteRule extends AbstractConfiguration {

    @Override
    protected int requiredCount() {
        return 0;
    }
    private static final String name = "";

    public String getName() {
        return name;
    }

    public boolean accepts(HwItem item, CellHwModel cellModel) {
        // A null item is refused with false.
        return item != null && !item.isOccupied();
    }

    public boolean matchesSite(CellHwModel cellModel) {
        return false;
    }

    public int getSlotCount() {
        return 1;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isCompatibleWith(Configuration otherConfiguration, AbstractSiteModel siteModel) {
        return true;
    }

    /**
     * Callers asking for an upgrade must handle null here.
     */
    public Configuration getUpgrade() {
        return null;
    }

    public boolean isRestricted(CellHwModel cellModel) {
        return false;
    }
}
