package com.nokia.em.bts.coreasset.scenario.batterybackup;

/**
 * Receives the remaining battery backup time that the BTS reports.
 */
public interface BatteryBackupListener {

    /**
     * timeLeft is passed on as the BTS reported it; this interface fixes no unit.
     */
    void batteryBackUpTimeLeftReceived(int timeLeft);
}
