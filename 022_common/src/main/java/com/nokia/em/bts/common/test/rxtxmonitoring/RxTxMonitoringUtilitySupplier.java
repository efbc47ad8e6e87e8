/*
 * Resolves a unit from the configuration site by its distinguished-name string, the file path of
 * the snapshot being opened, and a unit's instance name from the hardware cabinet model. The two
 * unit lookups return null when any step along the way yields nothing.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Optional;

public class RxTxMonitoringUtilitySupplier {

    /**
     * The service is fetched once, when the class loads, and every instance shares that result.
     */
    private static BTSHwModelService hwService = PoseidonRuntime.getRuntime()
            .getService(BTSHwModelService.class);

    public Unit getUnitByDistName(final String unitDistName) {

	// The result is null when there is no configuration manager, when the site is null, or when
	// the site has no unit with that name.
	return Optional.ofNullable(ManagerBundle.getConfigurationManager()).map(BTSConfigurationManager::getSite)
	        .map(site -> site.getUnitByDistName(unitDistName)).orElse(null);
    }

    public String getSnapshotOpenLocation() {

	return ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getFile();
    }

    public String getUnitInstanceName(final Unit unit) {

	// A null cabinet model or unit model gives null. When a cabinet model exists, unit must be
	// non-null, because getUnitId is called on it.
	return Optional.ofNullable(hwService.getCabinetModel(AbstractCabinetModel.class))
	        .map(cm -> cm.getUnitModel(unit.getUnitId())).map(UnitModel::getInstanceName).orElse(null);
    }
}
