package com.nokia.em.bts.common.test.energyefficiency.controller;

import java.io.File;

/**
 * Listener of the Energy Efficiency Monitoring view's print and save buttons.
 */
public interface EnergyEfficiencyMonitoringViewListener {

    /** The user asked to print the data. */
    void onPrint();

    /**
     * The user asked to save the data.
     *
     * @param file the chosen file
     */
    void onSave(File file);
}
