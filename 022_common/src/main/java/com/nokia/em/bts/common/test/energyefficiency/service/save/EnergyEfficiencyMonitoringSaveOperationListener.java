/*
 * Notified when a save starts, and then when it finishes or fails.
 */
package com.nokia.em.bts.common.test.energyefficiency.service.save;

/**
 * Save operation listener interface.
 */
public interface EnergyEfficiencyMonitoringSaveOperationListener {

    void saveStarted();

    void saveDone();

    void saveFailed();
}
