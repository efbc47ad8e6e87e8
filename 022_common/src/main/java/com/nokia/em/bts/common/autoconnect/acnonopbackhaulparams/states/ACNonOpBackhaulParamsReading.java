/*
 * Handles events while backhaul parameters are being read, with the read result as the event this
 * state waits for. A successful or failed read goes to the context's plain read handlers, not the
 * startup handlers used by idle, and idle is then set again. Commissioned, connection-interrupted
 * and autoconnection-completed events still leave through their own states. Every sending event,
 * connection resumption, clear-and-restart event and a second read start throws
 * IllegalStateException.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import org.apache.log4j.Logger;

public class ACNonOpBackhaulParamsReading implements ACNonOpBackhaulParamsState {

    /**
     * This is an eager singleton returned by getInstance; the private constructor prevents further
     * instances.
     */
    private static ACNonOpBackhaulParamsReading myState = new ACNonOpBackhaulParamsReading();
    private Logger myLogger = Logger.getLogger(this.getClass());

    private ACNonOpBackhaulParamsReading() {
    }

    public static ACNonOpBackhaulParamsReading getInstance() {
        return myState;
    }

    /**
     * The action runs first and setState second, so an action that throws leaves the context in
     * reading.
     */
    public void triggerCommissionedEvent(ACNonOpBackhaulParamsContext context) {
        context.doCommissionedEvent();
        context.setState(ACNonOpBackhaulParamsCommissioned.getInstance());
    }

    /**
     * Sending is refused while in this state, just as the sending state refuses a read start.
     */
    public void triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context) {
        throw new IllegalStateException();
    }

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

    public void triggerClearAndRestartingEvent(ACNonOpBackhaulParamsContext context) {
        throw new IllegalStateException();
    }

    public void triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext context, int failReason) {
        throw new IllegalStateException();
    }

    /**
     * A read cannot be started again from this state.
     */
    public void triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        throw new IllegalStateException();
    }

    /**
     * The bean goes to the context before idle is restored, and once this returns, idle accepts a
     * new sending event again.
     */
    public void triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean acNonOpBackhaulParamsBean) {
        context.doReadingBackhaulParametersSuccessfulEvent(acNonOpBackhaulParamsBean);
        context.setState(ACNonOpBackhaulParamsIdle.getInstance());
    }
    
    /**
     * The int reason is forwarded unchanged; no range is checked here.
     */
    public void triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason) {
        context.doReadingBackhaulParametersFailedEvent(failReason);
        context.setState(ACNonOpBackhaulParamsIdle.getInstance());
    }

    public void triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext context) {
        context.doAutoconnectionCompletedEvent();
        context.setState(ACNonOpBackhaulParamsAutoconnectionCompleted.getInstance());
    }

    /**
     * This is logged only; the state stays reading.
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
