package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * A default listener adapter for the PerformanceDataListener interface: empty callbacks, so a
 * subclass overrides only the ones it needs. isPMDataRecieved tells whether performanceDataReceived
 * has been called.
 */
public class PerformanceDataAdapter implements PerformanceDataListener {

    /**
     * Set once and never reset, so it stays true for the life of the listener.
     */
    private boolean myPMDataReceived = false;

    public void performanceDataUpdating() {
    }

    public void performanceDataFileAmountToFetch(int totalFileAmount) {
    }

    /**
     * A subclass overriding this must call super, or isPMDataRecieved stays false.
     */
    public void performanceDataReceived(PMResult data[]) {
        myPMDataReceived = true;
    }

    public void performanceDataFailed(int message) {
    }

    public void performanceDataAvailable() {
    }

    public void perfomanceDataInitialized() {
    }

    public boolean isPMDataRecieved() {
        return myPMDataReceived;
    }
}
