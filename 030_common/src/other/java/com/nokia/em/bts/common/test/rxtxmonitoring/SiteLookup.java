/*
 * Resolves site modules, cabinet display names and the snapshot folder for ReportUtils from the
 * application context and the hardware model service. findSite and cabinetName signal "not found"
 * with null, and ReportUtils then falls back to plainer names.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Looks up site and cabinet information used by the Rx/Tx monitoring report.
 *
 */
public class SiteLookup
{
    /**
     * Fetched once when the class loads, so every instance shares the same service.
     */
    private static BTSHwModelService hwModelService =
        (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

    public ModuleConfiguration findSite(String ipConnectionName)
    {
        // Any exception from the configuration lookup is swallowed and reported as null, just like
        // a missing module.
        try
        {
            return AppContext.getConfiguration().getSite().getModule(ipConnectionName);
        } catch(Exception e)
        {
            return null;
        }
    }

    public String snapshotLocation()
    {
        return AppContext.getPreferences().getSnapshotOpenLocation().toString();
    }

    public String cabinetName(ModuleConfiguration siteConfig)
    {

        // Null is returned when either the cabinet model or the unit with this hardware id is
        // absent.
        CabinetModel hardwareCabinetModel = hwModelService.getCabinetModel(CabinetModel.class);
        if( hardwareCabinetModel != null )
        {
            HardwareUnit cabinet = hardwareCabinetModel.findUnit(siteConfig.getHardwareId());
            if (cabinet != null)
                return cabinet.getDisplayName();
        }
        return null;
    }
}
