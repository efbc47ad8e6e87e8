/*
 * State singleton for the commissioned state. Only two events leave it: uncommissioned raises the
 * context's available event and returns to Idle, and connection interrupted runs the interruption
 * action and moves to ConnectionInterrupted. Every other event is only logged at debug level,
 * including send and read requests and their results, clear-and-restart and autoconnection
 * changes, so none of them reach the context while this state is active.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

import org.apache.log4j.Logger;

/**
 * 
 * State class for commissioned state.
 * 
 *
 */

public class AC8021XConfigurationParamsCommissioned implements AC8021XConfigurationParamsState {
    
    /**
     * Eager singleton; the constructor is private and the state keeps no per-context data.
     */
    private static AC8021XConfigurationParamsCommissioned myState = new AC8021XConfigurationParamsCommissioned();
    private Logger myLogger;
    
    private AC8021XConfigurationParamsCommissioned() {
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * Get instance of this state.
     * 
     * @return this state.
     */
    public static AC8021XConfigurationParamsCommissioned getInstance() {
        return myState;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerCommissionedEvent(AC8021XConfigurationParamsContext context) {
        // A repeated commissioned event is ignored.
        myLogger.debug("BTS commissioned event received");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerUncommissionedEvent(AC8021XConfigurationParamsContext context) {
        // The available event is raised before the switch to Idle, so during doAvailableEvent the
        // context still reports Commissioned.
        context.doAvailableEvent();
        context.setState(AC8021XConfigurationParamsIdle.getInstance());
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
        // Send requests are not passed to the context in this state.
        myLogger.debug("Sending 8021XConfParams event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,
        AC8021XParamsBean ac8021XParamsBean) {
        myLogger.debug("Sending 802.1X configuration parameters successful event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failureCause) {
        myLogger.debug("Sending 802.1X configuration parameters failed event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerConnectionInterruptedEvent(AC8021XConfigurationParamsContext context) {
        // Apart from uncommissioning, interruption is the only event that leaves Commissioned; the
        // action runs before setState, as in the other states.
        context.doConnectionInterruptedEvent();
        context.setState(AC8021XConfigurationParamsConnectionInterrupted.getInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerConnectionResumedEvent(AC8021XConfigurationParamsContext context) {
        myLogger.debug("Sending Connection resumed event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerClearAndRestartingEvent(AC8021XConfigurationParamsContext context) {
        myLogger.debug("ClearAndRestart starting event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerClearAndRestartingFailedEvent(AC8021XConfigurationParamsContext context, int failureCause) {
        // The failure cause is neither forwarded nor included in the log message.
        myLogger.debug("Clear and restart failed event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {
        // Read requests are not passed to the context in this state.
        myLogger.debug("Reading 802.1XConfParams event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,
        AC8021XParamsBean ac8021XParamsBean) {
        // The bean in this result is discarded here.
        myLogger.debug("Reading 802.1X configuration parameters successful event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failureCause) {
        myLogger.debug("Reading 802.1X configuration parameters failed event received.");
    }

}
