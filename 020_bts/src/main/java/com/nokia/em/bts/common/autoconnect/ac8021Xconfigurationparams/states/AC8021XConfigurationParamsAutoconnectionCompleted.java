/*
 * State singleton for the period after autoconnection has completed. Each trigger method either
 * logs the event and ignores it, or calls the matching context action, and some of them then
 * switch the context to another state. Commissioned leads to Commissioned, autoconnection not
 * completed to Idle after an available event, and connection interrupted to ConnectionInterrupted.
 * Send results, clear-and-restart and read events are passed on to the context without leaving
 * this state, while uncommissioned, a repeated completion, a send request and a resume are only
 * logged.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

import org.apache.log4j.Logger;

/**
 * 
 * State class for autoconnection completed state.
 * 
 *
 */
public class AC8021XConfigurationParamsAutoconnectionCompleted implements AC8021XConfigurationParamsState {

    /**
     * Created when the class loads, and the private constructor prevents any other instance; the
     * state holds no per-context data, so the context is passed into each call.
     */
    private static AC8021XConfigurationParamsAutoconnectionCompleted myState = new AC8021XConfigurationParamsAutoconnectionCompleted();
    private Logger myLogger;
 
    private AC8021XConfigurationParamsAutoconnectionCompleted() {
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * Get instance of this state.
     * 
     * @return this state.
     */
    public static AC8021XConfigurationParamsAutoconnectionCompleted getInstance() {
        return myState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerCommissionedEvent(AC8021XConfigurationParamsContext context) {
        // The action runs before setState, so code inside doCommissionedEvent still gets this
        // state from context.getState().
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
        myLogger.debug("Autoconnection completed event received");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerAutoconnectionNotCompletedEvent(AC8021XConfigurationParamsContext context) {
        // When autoconnection is no longer complete, the parameters are reported as available
        // again and the context returns to Idle.
        context.doAvailableEvent();
        context.setState(AC8021XConfigurationParamsIdle.getInstance());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {
        myLogger.debug("Sending 802.1XConfParams event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsSuccessfulEvent(
        AC8021XConfigurationParamsContext context, AC8021XParamsBean ac8021XParamsBean) {
        // Send results are handled here without a change of state.
        context.doSending8021XConfParamsSuccessfulEvent(ac8021XParamsBean);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerSending8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int cause) {
        context.doSending8021XConfParamsFailedEvent(cause);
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
        // A resume without a prior interruption is ignored in this state.
        myLogger.debug("Connection resumed event received.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerClearAndRestartingEvent(AC8021XConfigurationParamsContext context) {
        // The context action runs but the state does not change, so a later clear-and-restart
        // failure is also handled by this class.
        context.doClearAndRestartingEvent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerClearAndRestartingFailedEvent(AC8021XConfigurationParamsContext context, int failureCause) {
        context.doClearAndRestartingFailedEvent(failureCause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {
        context.doReading8021XConfParamsEvent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,
        AC8021XParamsBean ac8021XParamsBean) {
        // A successful read is sent to the startup variant of the context callback, not to
        // doReading8021XConfParamsSuccessfulEvent.
        context.doReading8021XConfParamsDuringStartupSuccessfulEvent(ac8021XParamsBean);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerReading8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failureCause) {
        // Read failures also go to the startup variant, and the cause is passed on unchanged.
        context.doReading8021XConfParamsDuringStartupFailedEvent(failureCause);
    }

}
