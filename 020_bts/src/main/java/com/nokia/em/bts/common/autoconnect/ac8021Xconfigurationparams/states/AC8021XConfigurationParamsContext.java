package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

/**
 * 
 * Interface for interaction with context objects.
 * 
 *
 */
public interface AC8021XConfigurationParamsContext {
    
    /**
     * Set state for context.
     * 
     * @param state to set
     */
    void setState(AC8021XConfigurationParamsState state);

    /**
     * Get state of context
     * 
     * @return current state 
     */
    AC8021XConfigurationParamsState getState();
    
    /**
     * Do commissioned event.
     */
    void doCommissionedEvent();

    /**
     * Do sending 802.1XConfParams event.
     */
    void doSending8021XConfParamsEvent();
    
    /**
     * Do sending 802.1XConfParams successful event.
     * 
     * @param ac8021XParamsBean which contains parameters
     */
    public void doSending8021XConfParamsSuccessfulEvent(AC8021XParamsBean ac8021XParamsBean);

    /**
     * Do sending AC 802.1X configuration parameters failed event.
     * 
     * @param cause of failure
     */
    void doSending8021XConfParamsFailedEvent(int cause);

    /**
     * Do connection interrupted event.
     */
    void doConnectionInterruptedEvent();

    /**
     * Do connection resumed event.
     */
    void doConnectionResumedEvent();

    /**
     * Do clear and restart event.
     */
    void doClearAndRestartingEvent();

    /**
     * Do clear and restarting failed event.
     * 
     * @param cause of failure
     */
    void doClearAndRestartingFailedEvent(int cause);

    /**
     * Do reading 802.1XConfParams event
     */
    void doReading8021XConfParamsEvent();

    /**
     * Do reading AC 802.1X configuration parameters successful event
     * 
     * @param ac8021XParamsBean which contains parameters
     */
    public void doReading8021XConfParamsSuccessfulEvent(AC8021XParamsBean ac8021XParamsBean);

    /**
     * Do reading AC 802.1X configuration parameters failed event
     * 
     * @param cause of failure
     */
    void doReading8021XConfParamsFailedEvent(int cause);

    /**
     * Do reading AC 802.1X configuration parameters successful event, done during startup
     * 
     * @param ac8021XParamsBean which contains parameters
     */
    public void doReading8021XConfParamsDuringStartupSuccessfulEvent(AC8021XParamsBean ac8021XParamsBean);

    /**
     * Do reading AC 802.1X configuration parameters failed event, done during startup
     * 
     * @param failReason failure cause
     */
    public void doReading8021XConfParamsDuringStartupFailedEvent(int failReason);

    /**
     * Do autoconnection completed
     */
    public void doAutoconnectionCompletedEvent();

    /**
     * Do ac8021Xconfigurationparams available
     */
    public void doAvailableEvent();

}
