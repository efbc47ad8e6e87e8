package com.nokia.em.bts.common.test.energyefficiency.service.print;

import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;

import java.util.List;

/**
 * interface for component related printing.
 */
public interface EnergyEfficiencyMonitoringPrinter {

    /**
     * Launches print action.
     * @param supportedRFUnits
     *            List<EnergyEfficiencyMonitoringBean> representing installed RF units.
     * @param supportedSMUnits
     *            List<EnergyEfficiencyMonitoringBean> representing installed SM units.
     * @param listener
     *            EnergyEfficiencyMonitoringPrintOperationListener monitors printing process.
     */
    void print(List<EnergyEfficiencyMonitoringBean> supportedRFUnits,
             List<EnergyEfficiencyMonitoringBean> supportedSMUnits,
             EnergyEfficiencyMonitoringPrintOperationListener listener);

}
