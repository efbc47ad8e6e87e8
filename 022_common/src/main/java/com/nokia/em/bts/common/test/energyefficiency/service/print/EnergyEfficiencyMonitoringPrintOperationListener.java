package com.nokia.em.bts.common.test.energyefficiency.service.print;

/**
 * listener for energy efficiency monitoring tab.
 */
public interface EnergyEfficiencyMonitoringPrintOperationListener {

    /**
     * Called once printing begins.
     */
    void printStarted();

    /**
     * Called once printing has finished.
     */
    void printDone();

    /**
     * Called instead of printDone when printing fails.
     */
    void printFailed();
}
