/*
 * Singleton state of the backhaul-parameters state machine that is reached on a
 * connection-interrupted event. The only way out is a resume event, which calls
 * doConnectionResumedEvent and moves to Idle, whatever state was active before the interruption.
 * Late failures of sending, reading and clear-and-restart are logged and dropped. Every other
 * event throws IllegalStateException, including a second interruption, commissioned,
 * uncommissioned, both autoconnection events, the starts of send, read and clear-and-restart, and
 * the send and read successes.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import org.apache.log4j.Logger;

/**
 * The ConnectionInterruptedState is active when BTS connection is interrupted
 */
public class ACNonOpBackhaulParamsConnectionInterrupted implements ACNonOpBackhaulParamsState
{
    /**
     * Static BTS backhaul parameters service connection interrupted state instance
     */
    private static ACNonOpBackhaulParamsConnectionInterrupted myState = new ACNonOpBackhaulParamsConnectionInterrupted();

    /**
     * Logger
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Private constructor according to Singleton pattern
     */
    private ACNonOpBackhaulParamsConnectionInterrupted()
    {

    }

    /**
     * Singleton pattern implementation according to Design patterns by E.Gamma,
     * R. Helm, R. Johnson, J. Vlissides
     * 
     * @return BTS backhaul parameters service connection interrupted state
     */
    public static ACNonOpBackhaulParamsConnectionInterrupted getInstance()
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
        // Commissioning is rejected until the connection resumes.
        throw new IllegalStateException();
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        // No send can start without a connection.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext, ACNonOpBackhaulParamsBean)
     */
    public void triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean bean)
    {
        // A send success is rejected here, unlike a send failure, which is only logged.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)
    {
        // A send failure that arrives after the interruption is logged, and its reason is not
        // passed to the context.
        myLogger.debug("Sending backhaul parameters failed event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext context)
    {
        // A second interruption without a resume in between throws.
        throw new IllegalStateException();
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerConnectionResumedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerConnectionResumedEvent(ACNonOpBackhaulParamsContext context)
    {
        // The resume is handled by the context before the switch; the machine always restarts from
        // Idle, not from the state it had before the interruption.
        context.doConnectionResumedEvent();
        context.setState(ACNonOpBackhaulParamsIdle.getInstance());
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerClearAndRestartingEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerClearAndRestartingEvent(ACNonOpBackhaulParamsContext context)
    {
        // Clear and restart cannot start while interrupted.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)
    {
        // A late clear-and-restart failure is logged only.
        myLogger.debug("Clear and restart failed event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        // Reading cannot start while interrupted.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext, ACNonOpBackhaulParamsBean)
     */
    public void triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean bean)
    {
        // A read success is rejected here, while a read failure is only logged.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)       
    {
        // A late read failure is logged only, and its reason is dropped.
        myLogger.debug("Reading backhaul parameters failed event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Autoconnection completed is rejected until the connection resumes.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerUncommissionedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerUncommissionedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Uncommissioned is rejected here; it is accepted only after a resume.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Autoconnection-not-completed is rejected here as well; only a resume leaves this state.
        throw new IllegalStateException();
    }
}
