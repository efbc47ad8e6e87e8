/*
 * Declares one handler per event for a state pattern in which each state object receives the
 * context it acts on. A handler can therefore call the context's do-actions and then switch the
 * context to the next state. The events fall into groups: commissioning, autoconnection
 * completion, sending with its success and failure results, connection interruption and
 * resumption, clear-and-restart with its failure, and reading with its results.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

public interface ACNonOpBackhaulParamsState {


    public void triggerCommissionedEvent(ACNonOpBackhaulParamsContext context);
    public void triggerUncommissionedEvent(ACNonOpBackhaulParamsContext context);

    public void triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext context);
    public void triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext context);


    public void triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context);
    /**
     * Success handlers carry the resulting bean and failure handlers an int reason code; the
     * implementing states forward these to the context when they accept the event.
     */
    public void triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean outParametersBean);
    public void triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason);


    public void triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext context);
    public void triggerConnectionResumedEvent(ACNonOpBackhaulParamsContext context);

    public void triggerClearAndRestartingEvent(ACNonOpBackhaulParamsContext context);
    public void triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext context, int failReason);

    public void triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context);
    public void triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean acNonOpBackhaulParamsBean);
    public void triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason);
}
