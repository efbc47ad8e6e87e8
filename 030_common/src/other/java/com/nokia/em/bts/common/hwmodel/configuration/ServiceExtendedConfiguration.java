/*
 * Makes the service configuration mandatory and always blocked, which skips the cabinet lookup and
 * the counter; it keeps two slots and two items and upgrades to the helper variant.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;

/**
 * Mandatory variant of {@link ServiceConfiguration}.
 */
public class ServiceExtendedConfiguration extends ServiceConfiguration {
    @Override
    protected int requiredCount() {
        return 2;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isBlocked(CellHwModel cellModel) {
        return true;
    }

    @Override
    public int getSlotCount() {
        return 2;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    /**
     * With this true, the inherited isRestricted returns true without reading the cell's models.
     */
    @Override
    public boolean isMandatory() {
        return true;
    }

    @Override
    public Configuration getUpgrade() {
        return new ServiceExtendedConfigurationWithHelper();
    }

}
