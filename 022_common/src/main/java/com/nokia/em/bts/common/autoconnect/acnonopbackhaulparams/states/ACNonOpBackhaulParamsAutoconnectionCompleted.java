/*
 * One singleton state of the backhaul-parameters state machine, used once autoconnection has
 * completed. Each trigger method calls the context's matching do-method and, when the event moves
 * the machine, then sets the next state on the context. From here a commissioned event leads to
 * Commissioned, an interruption leads to ConnectionInterrupted, and autoconnection-not-completed
 * leads to Idle through doAvailableEvent. Sending results, clear-and-restart, reading and their
 * results are forwarded to the context while the state stays the same. Starting a send or a
 * connection resume throws IllegalStateException, and repeated completed or uncommissioned events
 * are only logged.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import org.apache.log4j.Logger;

/**
 * The AutoconnectionCompleted state is active when all autoconnecting events
 * are completed for BTS at RNC
 */
public class ACNonOpBackhaulParamsAutoconnectionCompleted implements ACNonOpBackhaulParamsState
{
    /**
     * Static BTS backhaul parameters status service autoconnection completed state
     * instance
     */
    private static ACNonOpBackhaulParamsAutoconnectionCompleted myState = new ACNonOpBackhaulParamsAutoconnectionCompleted();

    /**
     * Logger
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Private constructor according to Singleton pattern
     */
    private ACNonOpBackhaulParamsAutoconnectionCompleted()
    {

    }

    /**
     * Singleton pattern implementation according to Design patterns by E.Gamma,
     * R. Helm, R. Johnson, J. Vlissides
     * 
     * @return BTS backhaul parameters status service autoconnection completed state
     */
    public static ACNonOpBackhaulParamsAutoconnectionCompleted getInstance()
    {
        // Returns the one instance created at class load; the state keeps no per-context data
        // apart from its logger, so one instance serves every context.
        return myState;
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerCommissionedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerCommissionedEvent(ACNonOpBackhaulParamsContext context)
    {
        // The context action runs before the switch, so getState still returns this state while
        // doCommissionedEvent executes.
        context.doCommissionedEvent();
        context.setState(ACNonOpBackhaulParamsCommissioned.getInstance());
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        // Starting a send is rejected in this state; callers must not trigger it here or must
        // handle the IllegalStateException.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext, ACNonOpBackhaulParamsBean)
     */
    public void triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean bean)
    {
        // A send result that arrives in this state is passed to the context, and the state does
        // not change.
        context.doSendingBackhaulParametersSuccessfulEvent(bean);
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)
    {
        context.doSendingBackhaulParametersFailedEvent(failReason);
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext context)
    {
        // The interruption is handled first, then the machine moves to ConnectionInterrupted,
        // which leaves only on a resume and goes to Idle.
        context.doConnectionInterruptedEvent();
        context.setState(ACNonOpBackhaulParamsConnectionInterrupted.getInstance());
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerConnectionResumedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerConnectionResumedEvent(ACNonOpBackhaulParamsContext context)
    {
        // A resume is handled only by ConnectionInterrupted; here it throws.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerClearAndRestartingEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerClearAndRestartingEvent(ACNonOpBackhaulParamsContext context)
    {
        // Clear and restart is forwarded to the context, but the machine stays in
        // AutoconnectionCompleted instead of moving to ClearAndRestarting.
        context.doClearAndRestartingEvent();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)
    {
        context.doClearAndRestartingFailedEvent(failReason);
    }
  
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        // Reading is started through the context while the state stays the same, so the reading
        // success and failure results below are also handled here.
        context.doReadingBackhaulParametersEvent();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext, ACNonOpBackhaulParamsBean)
     */
    public void triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean bean)
    {
        context.doReadingBackhaulParametersSuccessfulEvent(bean);
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)       
    {
        context.doReadingBackhaulParametersFailedEvent(failReason);
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext context)
    {
        // A repeated completed event changes nothing and is only logged.
        myLogger.debug("Autoconnection completed event received");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerUncommissionedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerUncommissionedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Uncommissioned is ignored here; in the states shown, only Commissioned reacts to it, by
        // moving to Idle.
        myLogger.debug("BTS uncommissioned event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext context)
    {
        // doAvailableEvent is the context action tied to returning to Idle; it runs before the
        // switch, as in the other transitions.
        context.doAvailableEvent();
        context.setState(ACNonOpBackhaulParamsIdle.getInstance());
    }
}
