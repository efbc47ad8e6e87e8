/*
 * Makes the base configuration mandatory, always blocked and non-exclusive, while keeping one slot
 * and two items, and upgrades to the helper variant.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;

/**
 * Mandatory variant of {@link BaseConfiguration}.
 */
public class ExtendedConfiguration extends BaseConfiguration {

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getSlotCount() {
        return 1;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean isBlocked(CellHwModel cellModel) {
        return true;
    }

    /**
     * With this true, the inherited isRestricted returns true without looking at the cell.
     */
    @Override
    public boolean isMandatory() {
        return true;
    }

    @Override
    public Configuration getUpgrade() {
        return new ExtendedConfigurationWithHelper();
    }

}
