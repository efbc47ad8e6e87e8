/*
 * State singleton for an interrupted connection. Only a connection resumed event has an effect:
 * the context's resumed action runs and the state becomes Idle, whatever state was active before
 * the interruption, because this singleton keeps no record of it. Every other event is only logged
 * at debug level and dropped, including a second interruption, send and read requests and their
 * results, and commissioning changes.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

import org.apache.log4j.Logger;

/**
 * 
 * State class for connection interrupted state.
 * 
 *
 */

public class AC8021XConfigurationParamsConnectionInterrupted implements AC8021XConfigurationParamsState {

    /**
     * Eager singleton with a private constructor; it stores nothing about the context it serves.
     */
    private static AC8021XConfigurationParamsConnectionInterrupted myState =
            new AC8021XConfigurationParamsConnectionInterrupted();
    private Logger myLogger;
 
    private AC8021XConfigurationParamsConnectionInterrupted() {
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * Get instance of this state.
     * 
     * @return this state.
     */
    public static AC8021XConfigurationParamsConnectionInterrupted getInstance() {
        return myState;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerCommissionedEvent(AC8021XConfigurationParamsContext context) {
        // Commissioning changes that arrive during the interruption are not stored, so after a
        // resume the context starts again from Idle.
        myLogger.debug("BTS commissioned event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerUncommissionedEvent(AC8021XConfigurationParamsContext context) {
        myLogger.debug("BTS uncommissioned event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerAutoconnectionCompletedEvent(AC8021XConfigurationParamsContext context) {
        myLogger.debug("Autoconnection completed event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerAutoconnectionNotCompletedEvent(AC8021XConfigurationParamsContext context) {
        myLogger.debug("Autoconnection not completed event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {        
        // Send requests are neither forwarded nor queued while the connection is down.
        myLogger.debug("Sending 802.1XConfParams event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,
        AC8021XParamsBean ac8021XParamsBean) {
        // The bean in this result is discarded here.
        myLogger.debug("Sending 802.1XConfParams successful event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context,
        int failureCause) {
        myLogger.debug("Sending 802.1X configuration parameters failed event received.");        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerConnectionInterruptedEvent(AC8021XConfigurationParamsContext context) {
        // A repeated interruption does not run doConnectionInterruptedEvent again.
        myLogger.debug("ConnectionInterrupted event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerConnectionResumedEvent(AC8021XConfigurationParamsContext context) {
        // A resume always leads to Idle; the action runs before setState, so during
        // doConnectionResumedEvent getState() still returns this state.
        context.doConnectionResumedEvent();
        context.setState(AC8021XConfigurationParamsIdle.getInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerClearAndRestartingEvent(AC8021XConfigurationParamsContext context) {
        // A clear-and-restart request is dropped here, so a resume does not replay it.
        myLogger.debug("ClearAndRestarting event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerClearAndRestartingFailedEvent(AC8021XConfigurationParamsContext context, int failureCause) {
        myLogger.debug("Clear and restart failed event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {
        // Read requests are neither forwarded nor queued while the connection is down.
        myLogger.debug("Reading 802.1XConfParams event received.");        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,
        AC8021XParamsBean ac8021XParamsBean) {
        myLogger.debug("Reading 802.1XConfParams successful event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context,
        int failureCause) {
        // The failure cause is discarded and is not written to the log.
        myLogger.debug("Reading 802.1X configuration parameters failed event received.");
    }

}
