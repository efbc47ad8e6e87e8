/*
 * State singleton for the time a clear-and-restart is in progress. Five events leave it, each
 * after the matching context action: commissioned goes to Commissioned, autoconnection completed
 * to AutoconnectionCompleted, connection interrupted to ConnectionInterrupted, a clear-and-restart
 * failure to Idle, and a read request to Reading. Uncommissioned, autoconnection not completed,
 * resume, a repeated clear-and-restart, send requests and every send or read result are only
 * logged.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

import org.apache.log4j.Logger;

/**
 * 
 * State class for clear and restarting state.
 * 
 * 
 */
public class AC8021XConfigurationParamsClearAndRestarting implements AC8021XConfigurationParamsState {

    /**
     * The single shared instance, built eagerly and held for the life of the class; the
     * constructor is private.
     */
    private static AC8021XConfigurationParamsClearAndRestarting myState =
        new AC8021XConfigurationParamsClearAndRestarting();
    private Logger myLogger;
 
    private AC8021XConfigurationParamsClearAndRestarting() {
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * Get instance of this state.
     * 
     * @return this state.
     */
    public static AC8021XConfigurationParamsClearAndRestarting getInstance() {
        return myState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerCommissionedEvent(AC8021XConfigurationParamsContext context) {
        context.doCommissionedEvent();
        context.setState(AC8021XConfigurationParamsCommissioned.getInstance());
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
        // The completion action runs first and the switch follows, so that action still sees
        // ClearAndRestarting as the current state.
        context.doAutoconnectionCompletedEvent();
        context.setState(AC8021XConfigurationParamsAutoconnectionCompleted.getInstance());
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
        myLogger.debug("Sending 8021XConfParams Event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,
        AC8021XParamsBean ac8021XParamsBean) {
        myLogger.debug("Sending 8021XConfParams successful Event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failureCause) {
        myLogger.debug("Sending 8021XConfParams failed Event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerConnectionInterruptedEvent(AC8021XConfigurationParamsContext context) {
        context.doConnectionInterruptedEvent();
        context.setState(AC8021XConfigurationParamsConnectionInterrupted.getInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerConnectionResumedEvent(AC8021XConfigurationParamsContext context) {
        myLogger.debug("Connection resumed event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerClearAndRestartingEvent(AC8021XConfigurationParamsContext context) {
        // A second request while one is already in progress is dropped and does not restart
        // anything.
        myLogger.debug("ClearAndRestart starting event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerClearAndRestartingFailedEvent(AC8021XConfigurationParamsContext context, int failureCause) {
        // The failure cause goes to the context before the switch to Idle.
        context.doClearAndRestartingFailedEvent(failureCause);
        context.setState(AC8021XConfigurationParamsIdle.getInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {
        // Starting a read moves the context to Reading; read result events that reach this state
        // are only logged and are not forwarded.
        context.doReading8021XConfParamsEvent();
        context.setState(AC8021XConfigurationParamsReading.getInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,
        AC8021XParamsBean ac8021XParamsBean) {
        // The bean in this result is discarded here.
        myLogger.debug("Reading 802.1XConfParams successful event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failureCause) {
        myLogger.debug("Reading 802.1XConfParams failed event received.");
    }

}
