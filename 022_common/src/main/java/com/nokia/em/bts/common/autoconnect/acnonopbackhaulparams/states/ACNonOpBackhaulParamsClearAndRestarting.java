/*
 * Singleton state for the clear-and-restarting phase of the backhaul-parameters state machine. For
 * each accepted event the context's do-method runs first and the new state is set afterwards.
 * Commissioned moves to Commissioned, an interruption to ConnectionInterrupted, a
 * clear-and-restart failure to Idle, a reading start to Reading, and autoconnection completed to
 * AutoconnectionCompleted. All three send events, a resume, a repeated clear-and-restart and both
 * reading results throw IllegalStateException; reading results are accepted only after the switch
 * to Reading. Uncommissioned and autoconnection-not-completed are only logged.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

import org.apache.log4j.Logger;

/**
 * The ClearAndRestarting state is active when BTS has sent backhaul parameters to RNC
 * and re-starting of DUs after restart
 */
public class ACNonOpBackhaulParamsClearAndRestarting implements ACNonOpBackhaulParamsState
{
    /**
     * Static BTS backhaul parameters service clear and restarting state instance
     */
    private static ACNonOpBackhaulParamsClearAndRestarting myState = new ACNonOpBackhaulParamsClearAndRestarting();

    /**
     * Logger
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Private constructor according to Singleton pattern
     */
    private ACNonOpBackhaulParamsClearAndRestarting()
    {

    }

    /**
     * Singleton pattern implementation according to Design patterns by E.Gamma,
     * R. Helm, R. Johnson, J. Vlissides
     * 
     * @return BTS backhaul parameters service clear and restarting state
     */
    public static ACNonOpBackhaulParamsClearAndRestarting getInstance()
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
        // Commissioning ends this phase: the context acts first, then the machine moves to
        // Commissioned.
        context.doCommissionedEvent();
        context.setState(ACNonOpBackhaulParamsCommissioned.getInstance());
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerSendingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        // Starting a send is rejected in this state.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext, ACNonOpBackhaulParamsBean)
     */
    public void triggerSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean bean)
    {
        // Send results are not expected here either; both the success and failure events throw.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerSendingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)
    {
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerConnectionInterruptedEvent(ACNonOpBackhaulParamsContext context)
    {
        // The interruption is handled first, then the machine moves to ConnectionInterrupted, from
        // which a resume leads to Idle, not back here.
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
        // Repeating the clear-and-restart event while in this state throws.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerClearAndRestartingFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)
    {
        // The failure reason is passed to the context, and then the machine falls back to Idle.
        context.doClearAndRestartingFailedEvent(failReason);
        context.setState(ACNonOpBackhaulParamsIdle.getInstance());
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerReadingBackhaulParametersEvent(ACNonOpBackhaulParamsContext context)
    {
        // Starting a read moves to Reading, which handles the read results; in this state those
        // results throw.
        context.doReadingBackhaulParametersEvent();
        context.setState(ACNonOpBackhaulParamsReading.getInstance());
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext, ACNonOpBackhaulParamsBean)
     */
    public void triggerReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsContext context, ACNonOpBackhaulParamsBean bean)
    {
        // A read success is valid only after triggerReadingBackhaulParametersEvent has set the
        // Reading state.
        throw new IllegalStateException();
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext, int)
     */
    public void triggerReadingBackhaulParametersFailedEvent(ACNonOpBackhaulParamsContext context, int failReason)       
    {
        // A read failure is rejected here for the same reason as a read success.
        throw new IllegalStateException();
    }

    /**
     * @see ACNonOpBackhaulParamsState#triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerAutoconnectionCompletedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Completion is handled by the context first, then the machine moves to
        // AutoconnectionCompleted.
        context.doAutoconnectionCompletedEvent();
        context.setState(ACNonOpBackhaulParamsAutoconnectionCompleted.getInstance());        
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerUncommissionedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerUncommissionedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Uncommissioned changes nothing here and is only logged.
        myLogger.debug("BTS uncommissioned event received.");
    }
    
    /**
     * @see ACNonOpBackhaulParamsState#triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext)
     */
    public void triggerAutoconnectionNotCompletedEvent(ACNonOpBackhaulParamsContext context)
    {
        // Only logged; unlike AutoconnectionCompleted, this state does not return to Idle on this
        // event.
        myLogger.debug("Autoconnection not completed event received.");
    }
}
