package com.nokia.em.bts.common.test.energyefficiency.core;

import com.nokia.em.bts.common.test.energyefficiency.view.MonitoringData;

/**
 * Interface for handling various events.
 *
 */
public interface EventHandler {

    /**
     * @param event
     *            Run Event to handle
     */
    void handleEvent(EnergyEfficiencyCore.RunState event);

    /**
     * @param data
     *            Monitoring data to handle
     */
    void handleEvent(MonitoringData data);
}
