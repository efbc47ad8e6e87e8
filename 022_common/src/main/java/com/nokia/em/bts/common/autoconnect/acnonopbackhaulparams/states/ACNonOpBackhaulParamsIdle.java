/*
 * Handles events for the idle state of a state machine in which a context hands each event to its
 * current state object. When this state accepts an event, it calls the context's matching
 * do-action and then installs the next state through setState. Events it rejects throw
 * IllegalStateException, and a few others are only logged. The read-started event here only logs
 * and does not switch to the reading state, so read results arrive at this state and go to the
 * context's startup handlers without any state change.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import org.apache.log4j.Logger;

public class ACNonOpBackhaulParamsIdle implements ACNonOpBackhaulParamsState {


    /**
     * This is the only instance, created eagerly when the class loads; the private constructor
     * stops other code from making more, so getInstance always returns this same object.
     */
    private static ACNonOpBackhaulParamsIdle myState = new ACNonOpBackhaulParamsIdle();
    private Logger myLogger = Logger.getLogger(this.getClass());

    private ACNonOpBackhaulParamsIdle() {
    }

    public static ACNonOpBackhaulParamsIdle getInstance() {
        return myState;
    }

    /**
     * Each transition runs the context action before setState, so the action sees the context
     * still in idle, and if the action throws, the state is left unchanged.
     */
    public void triggerCommissionedEvent(ACNonOpBackhaulParamsContext context) {
        context.doCommissionedEvent();
        context.setState(ACNonOpBackhaulParamsCommissioned.getInstance());
    }

    public void triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context) {
        context.doSendingBackhaulParametersEvent();
        context.setState(ACNonOpBackhaulParamsSending.getInstance());
    }

    /**
     * Send results are accepted by the sending state; here they throw, so a sending event must
     * move the machine there first.
     */
    public void triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean outParametersBean) {
        throw new IllegalStateException();
    }

    public void triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason) {
        throw new IllegalStateException();
    }

    public void triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext context) {
        context.doConnectionInterruptedEvent();
        context.setState(ACNonOpBackhaulParamsConnectionInterrupted.getInstance());
    }

    public void triggerConnectionResumedEvent(ACNonOpBackhaulParamsContext context) {
        throw new IllegalStateException();
    }

    public void triggerClearAndRestartingEvent(ACNonOpBackhaulParamsContext context)
    {
        context.doClearAndRestartingEvent();
        context.setState(ACNonOpBackhaulParamsClearAndRestarting.getInstance());
    }

    public void triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext context, int failReason) {
        throw new IllegalStateException();
    }

    /**
     * This only logs and keeps idle as the current state, so the later read result reaches the two
     * handlers below rather than the reading state.
     */
    public void triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        myLogger.debug("Reading backhaul parameters started");
    }

    /**
     * This uses the context's startup variant and keeps idle current, unlike the reading state,
     * which calls the plain variant and then sets idle.
     */
    public void triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean acNonOpBackhaulParamsBean) {
        context.doReadingBackhaulParametersDuringStartupSuccessfulEvent(acNonOpBackhaulParamsBean);
    }

    public void triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason) {
        context.doReadingBackhaulParametersDuringStartupFailedEvent(failReason);
    }

    public void triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext context) {
        context.doAutoconnectionCompletedEvent();
        context.setState(ACNonOpBackhaulParamsAutoconnectionCompleted.getInstance());
    }

    /**
     * Uncommissioned and not-completed events are accepted here but change nothing beyond a debug
     * line.
     */
    public void triggerUncommissionedEvent(ACNonOpBackhaulParamsContext context)
    {
        myLogger.debug("BTS uncommissioned event received.");
    }

    public void triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext context)
    {
        myLogger.debug("Autoconnection not completed event received.");
    }

}
