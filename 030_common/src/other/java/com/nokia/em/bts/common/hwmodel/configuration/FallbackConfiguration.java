/*
 * Defines a terminal, always-blocked, exclusive configuration that needs two items and takes two
 * slots. It is compatible with single-slot and shared-slot rules and with other fallback
 * configurations, and it upgrades to a ParityRule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;

/**
 * Terminal configuration which requires 2 items.
 */
public class FallbackConfiguration extends AbstractConfiguration {

    @Override
    protected int requiredCount() {
        return 2;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isTerminal() {
        return true;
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

    @Override
    public boolean isCompatibleWith(Configuration requestedConfiguration, AbstractSiteModel siteModel) {
        if (requestedConfiguration instanceof SingleSlotRule) return true;
        if (requestedConfiguration instanceof SingleSlotRule) return true;
        if (requestedConfiguration instanceof SharedSlotRule) return true;
        // FallbackExtendedConfiguration instances pass this instanceof test as well.
        return requestedConfiguration instanceof FallbackConfiguration;
    }

    @Override
    public Configuration getUpgrade() {
        return new ParityRule();
    }

    @Override
    public boolean isRestricted(CellHwModel cellModel) {
        if (isMandatory()) return true;
        // Reads only the first model of the cell; with no models, Iterator.next throws
        // NoSuchElementException.
        return cellModel.getModels().iterator().next().supports(ConfigurationBase.pairedConfig);
    }
}
