/*
 * Singleton state of the backhaul-parameters state machine that is reached by a commissioned
 * event. Most events here are only logged: a repeated commissioned event, send and read results,
 * clear-and-restart failures, and autoconnection completed or not completed. Only two events leave
 * this state: uncommissioned calls doAvailableEvent and moves to Idle, and an interruption moves
 * to ConnectionInterrupted. Starting a send, starting a read, clear-and-restart and a resume throw
 * IllegalStateException, so callers must not start those operations while commissioned.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import org.apache.log4j.Logger;

/**
 * The CommissionedState is active when BTS's are commissioned to WCDMA RAN
 */
public class ACNonOpBackhaulParamsCommissioned implements ACNonOpBackhaulParamsState
{
    /**
     * Static BTS backhaul parameters service commissioned state instance
     */
    private static ACNonOpBackhaulParamsCommissioned myState = new ACNonOpBackhaulParamsCommissioned();

    /**
     * Logger
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Private constructor according to Singleton pattern
     */
    private ACNonOpBackhaulParamsCommissioned()
    {

    }

    /**
     * Singleton pattern implementation according to Design patterns by E.Gamma,
     * R. Helm, R. Johnson, J. Vlissides
     * 
     * @return BTS backhaul parameters service commissioned state
     */
    public static ACNonOpBackhaulParamsCommissioned getInstance()
    {
        // Shared instance created at class load; the state holds no per-context data apart from
        // its logger.
        return myState;
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerCommissionedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerCommissionedEvent(ACNonOpBackhaulParamsContext context)
    {
        // A repeated commissioned event is only logged.
        myLogger.debug("BTS commissioned event received");
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        // Starting a send is rejected while commissioned.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext, ACNonOpBackhaulParamsBean)
     */
    public void triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean bean)
    {
        // A send result from a send started earlier is logged only; the bean is not passed to the
        // context.
        myLogger.debug("Sending backhaul parameters successful event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)
    {
        // A send failure is logged only; the reason is not passed to the context.
        myLogger.debug("Sending backhaul parameters failed event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext context)
    {
        // The interruption is handled first, then the machine moves to ConnectionInterrupted; a
        // later resume leads to Idle, not back to Commissioned.
        context.doConnectionInterruptedEvent();
        context.setState(ACNonOpBackhaulParamsConnectionInterrupted.getInstance());
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerConnectionResumedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerConnectionResumedEvent(ACNonOpBackhaulParamsContext context)
    {
        // A resume is handled only by ConnectionInterrupted.
        throw new IllegalStateException();
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerClearAndRestartingEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerClearAndRestartingEvent(ACNonOpBackhaulParamsContext context)
    {
        // Clear and restart cannot be started while commissioned.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)
    {
        // A late clear-and-restart failure is logged only, and the reason is dropped.
        myLogger.debug("Clear and restart failed event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        // Reading cannot be started while commissioned.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext, ACNonOpBackhaulParamsBean)
     */
    public void triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean bean)
    {
        // A read result from a read started earlier is logged only; the bean is dropped.
        myLogger.debug("Reading backhaul parameters successful event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)       
    {
        // A read failure is logged only, and the reason is dropped.
        myLogger.debug("Reading backhaul parameters failed event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Autoconnection completed changes nothing once commissioned.
        myLogger.debug("Autoconnection completed event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerUncommissionedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerUncommissionedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Uncommissioning is the way back from this state: doAvailableEvent runs first, then the
        // machine moves to Idle.
        context.doAvailableEvent();
        context.setState(ACNonOpBackhaulParamsIdle.getInstance());
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Only logged; the state stays Commissioned.
        myLogger.debug("Autoconnection not completed event received.");
    }
}
