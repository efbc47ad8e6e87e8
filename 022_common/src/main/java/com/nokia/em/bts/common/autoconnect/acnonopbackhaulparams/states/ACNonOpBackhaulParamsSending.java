/*
 * Handles events while backhaul parameters are being sent, waiting for the send result. A success
 * passes the resulting bean to the context and a failure passes the int reason; both then set
 * idle, so another send starts from idle. Commissioned, connection-interrupted and
 * autoconnection-completed events move to their own states after the matching context action. Read
 * events, connection resumption, clear-and-restart events and a repeated send start throw
 * IllegalStateException, while uncommissioned and not-completed events are only logged.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import org.apache.log4j.Logger;

public class ACNonOpBackhaulParamsSending implements ACNonOpBackhaulParamsState {

    /**
     * This is an eager singleton; the private constructor keeps getInstance returning this one
     * object.
     */
    private static ACNonOpBackhaulParamsSending myState = new ACNonOpBackhaulParamsSending();
    private Logger myLogger = Logger.getLogger(this.getClass());

    private ACNonOpBackhaulParamsSending() {
    }

    public static ACNonOpBackhaulParamsSending getInstance() {
        return myState;
    }

    public void triggerCommissionedEvent(ACNonOpBackhaulParamsContext context) {
        context.doCommissionedEvent();
        context.setState(ACNonOpBackhaulParamsCommissioned.getInstance());
    }

    /**
     * A second send start is rejected here; once a result event has set idle, the idle state
     * accepts it again.
     */
    public void triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context) {
        throw new IllegalStateException();
    }

    /**
     * The success and failure handlers mirror each other: first the context action with the
     * result, then idle.
     */
    public void triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean outParametersBean) {
        context.doSendingBackhaulParametersSuccessfulEvent(outParametersBean);
        context.setState(ACNonOpBackhaulParamsIdle.getInstance());
    }

    /**
     * The failReason is forwarded unchanged; its values are not checked here.
     */
    public void triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason) {
        context.doSendingBackhaulParametersFailedEvent(failReason);
        context.setState(ACNonOpBackhaulParamsIdle.getInstance());
    }

    /**
     * After this switch, a later send result is dispatched to the interrupted state's handler
     * instead of this one.
     */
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

    public void triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        throw new IllegalStateException();
    }

    /**
     * Read results are refused in this state as well.
     */
    public void triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean acNonOpBackhaulParamsBean) {
        throw new IllegalStateException();
    }

    public void triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason) {
        throw new IllegalStateException();
    }

    public void triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext context) {
        context.doAutoconnectionCompletedEvent();
        context.setState(ACNonOpBackhaulParamsAutoconnectionCompleted.getInstance());
    }

    /**
     * This is logged only; the pending send stays current.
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
