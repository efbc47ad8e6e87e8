/*
 * Defines an exclusive, one-slot configuration that needs two items, is blocked when the cell's
 * first model is reserved, and upgrades to StandardConfiguration.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;

/**
 * Configuration which requires 2 items and occupies one slot.
 */
public class BaseConfiguration extends AbstractConfiguration {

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
        // A cell without a first model is not blocked.
        return cellModel.getFirstModel() != null && cellModel.getFirstModel().isReserved();
    }

    @Override
    public int getSlotCount() {
        return 1;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public boolean isCompatibleWith(Configuration requestedConfiguration, AbstractSiteModel siteModel) {
        // Compatible with single-slot and shared-slot rules and with any BaseConfiguration,
        // including subclasses such as ExtendedConfiguration and StandardConfiguration.
        if (requestedConfiguration instanceof SingleSlotRule) return true;
        if (requestedConfiguration instanceof SharedSlotRule) return true;
        return requestedConfiguration instanceof BaseConfiguration;
    }

    @Override
    public Configuration getUpgrade() {
        return new StandardConfiguration();
    }

    @Override
    public boolean isRestricted(CellHwModel cellModel) {
        // Mandatory subclasses are always restricted; otherwise the cell is restricted when its
        // first model supports the shared range configuration.
        if (isMandatory()) return true;
        return cellModel.getFirstModel() != null && cellModel.getFirstModel().supports(ConfigurationBase.rangeConfig);
    }

}
