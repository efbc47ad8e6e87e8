/*
 * Looks up site data through platform services: a module by path in the current configuration, the
 * snapshot location's file path, and a cabinet's hardware label.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.coreasset.configuration.ConfigurationService;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Optional;

/**
 * The hardware model service is fetched into a static field when the class loads, so it must be
 * registered in the runtime before first use.
 */
public class SiteInfoProvider {
//-------------------------------------------------------------------- fields

    private static BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

//------------------------------------------------------------------ methods

    public ModuleConfiguration findSite(String path) {
        // Returns null when there is no configuration, no site, or no module for the path.
        return  Optional.ofNullable(CoreContext.getConfiguration())
                .map(ConfigurationService::getSite)
                .map(k->k.findModule(path))
                .orElse(null);
    }

    /**
     * buildOutputPath appends folder names directly to this value.
     */
    public String getSnapshotPath() {
        return CoreContext.getSnapshotManager().getSnapshotOpenLocation().getFile();
    }

    /**
     * Returns null when the hardware model has no cabinet model or no item for the module's
     * cabinet id.
     */
    public String getCabinetName(ModuleConfiguration site) {
        return Optional.ofNullable(hwModelService.getCabinetModel(CabinetType.class))
                .map(k->k.findItem(site.getCabinetId()))
                .map(HardwareItem::getLabel)
                .orElse(null);
    }
}
