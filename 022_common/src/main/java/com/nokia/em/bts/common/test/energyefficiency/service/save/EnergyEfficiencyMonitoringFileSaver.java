package com.nokia.em.bts.common.test.energyefficiency.service.save;

import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;

import java.io.File;
import java.util.List;

/**
 * Component represents energy efficiency monitoring saver implementation.
 */
public interface EnergyEfficiencyMonitoringFileSaver {

    /**
     * Persist component data to the specified file.
     * @param rMViewData
     *            List<EnergyEfficiencyMonitoringBean> RM units.
     * @param sMViewData
     *            List<EnergyEfficiencyMonitoringBean> SM units.
     * @param listener
     *            EnergyEfficiencyMonitoringSaveOperationListener listener to be informed during saving.
     * @param file
     *            File representing destination.
     */
    void save(List<EnergyEfficiencyMonitoringBean> rMViewData,
            List<EnergyEfficiencyMonitoringBean> sMViewData, EnergyEfficiencyMonitoringSaveOperationListener listener,
            File file);

}
