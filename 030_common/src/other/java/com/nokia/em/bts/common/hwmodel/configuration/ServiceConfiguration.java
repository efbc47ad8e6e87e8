/*
 * Defines an active, exclusive, two-slot configuration that needs two items. Its blocking depends
 * on the cabinet of the editable site model, which it fetches from the runtime's hardware model
 * service. It is compatible with single-slot, shared-slot and dual-slot rules and with other
 * service configurations, and it upgrades to ServiceStandardConfiguration. isBlocked also raises a
 * shared update counter when the static isLine switch is set.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Configuration which requires 2 items and occupies two slots.
 */
public class ServiceConfiguration extends AbstractConfiguration {

    @Override
    protected int requiredCount() {
        return 2;
    }

    @Override
    public String getName() {
        return "";
    }

    /**
     * Not blocked when the cabinet of the editable site model is both shared and locked.
     */
    @Override
    public boolean isBlocked(CellHwModel cellModel) {
        boolean isLine = AbstractConfiguration.isLine;
        // Looks up the service on every call and asks for the editable site model by this class's
        // key; cellModel is not used, so every cell gets the same answer.
        CabinetModel cabinetModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getEditableSiteModel(AbstractSiteModel.class, key).getCabinetModel();
        if (cabinetModel.isShared() && cabinetModel.isLocked()) return false;
        // The counter goes up only on the blocked path, because a shared and locked cabinet
        // returns before this point.
        if (isLine) {
            ScfUpdateState.updateCount++;
        }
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
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCompatibleWith(Configuration requestedConfiguration, AbstractSiteModel siteModel) {
        if (requestedConfiguration instanceof SingleSlotRule) return true;
        if (requestedConfiguration instanceof SharedSlotRule) return true;
        if (requestedConfiguration instanceof DualSlotRule) return true;
        // Subclasses such as ServiceExtendedConfiguration and ServiceStandardConfiguration pass
        // this check too.
        return requestedConfiguration instanceof ServiceConfiguration;
    }

    @Override
    public Configuration getUpgrade() {
        return new ServiceStandardConfiguration();
    }

    @Override
    public boolean isRestricted(CellHwModel cellModel) {
        if (isMandatory()) return true;
        // Checks only the first model; with no models, Iterator.next throws
        // NoSuchElementException.
        return cellModel.getModels().iterator().next().supports(ConfigurationBase.bareConfig);
    }

    private static final String key = "".intern();
}
