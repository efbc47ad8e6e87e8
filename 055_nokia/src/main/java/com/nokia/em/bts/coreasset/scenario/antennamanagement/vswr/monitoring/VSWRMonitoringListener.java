package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.util.List;

/**
 * Cause codes passed to the failure callbacks.
 */
public interface VSWRMonitoringListener {    

    /* Failure causes reported to the listener. */
    static final int UNAUTHORIZED = 117;
    static final int LICENCE_USE_DENIED = 40;
    static final int BUSY = 27;
    static final int INVALID_MESSAGE = 28;
    static final int BAD_VALUE = 29;
    static final int EXECUTION_ERROR = 30;
    static final int UNKNOWN_OBJECT = 31;
    static final int FAILED = 37;
    static final int REJECTED = 125;
    /**
     * Interface fields are implicitly static final, so these last two are constants like the
     * others.
     */
    int TIMEOUT = 68;
    int NO_SNAPSHOT = 85;
    
    /**
     * This method is called when start monitoring has been acknowledged by the BTS.
     */
    void startMonitoringSuccess();
    
    /**
     * This method is called when there is some failures during start monitoring scenario.
     * @param cause
     */
    void startMonitoringFailed(int cause);
    
    /**
     * This method is called when there is monitoring notification from BTS. The data can be used to
     * update tables on the GUI. 
     * @param monitoringDataList monitoring result which is a list of {@link VSWRMonitoringData}.
     */
    void monitoringNotifcation(List<VSWRMonitoringData> monitoringDataList);
    
    /**
     * This method is called when stop monitoring scenario is ended successfully.
     */
    void stopMonitoringSuccess();
    
    /**
     * This method is called when there is some failures during stop monitoring scenario.
     * @param cause
     */
    void stopMonitoringFailed(int cause);

    /**
     * This method is called when no message is received from the BTS, e.g. when connection with BTS is lost.
     */
    void abortMonitoring();
}
