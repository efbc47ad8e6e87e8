package com.nokia.em.bts.common.test.energyefficiency.core;

import com.nokia.em.bts.common.test.energyefficiency.view.EnergyEfficiencyMonitoringServicePropertyChangeEvent;

/**
 * Listener of an Energy Efficiency Monitoring service: told about new power reports and about
 * changes of the service's state.
 */
public interface EnergyEfficiencyMonitoringServiceListener {

    /**
     * A power report was received or the monitored data changed.
     *
     * @param propertyEvent the changed data and the service's current data
     */
    void onPowerReportReceived(EnergyEfficiencyMonitoringServicePropertyChangeEvent propertyEvent);

    /**
     * The service's state changed.
     *
     * @param state the new state
     */
    void onStateChanged(AbstractEnergyEfficiencyMonitoringService.EEMServiceState state);
}
