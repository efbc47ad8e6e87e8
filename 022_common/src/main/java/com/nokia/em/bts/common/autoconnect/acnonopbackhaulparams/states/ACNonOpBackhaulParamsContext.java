package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.states;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;

/**
 * The ACNonOperatorOwnedBackhaulParameters context
 */
public interface ACNonOpBackhaulParamsContext
{
    /**
     * Set the current state of FSM
     * @param state
     */
    public void setState(ACNonOpBackhaulParamsState state);

    /**
     * Return the current state of FSM
     * @return ACNonOpBackhaulParamsState current state of FSM
     */
    public ACNonOpBackhaulParamsState getState();

    /**
     * On commissioned event
     */
    public void doCommissionedEvent();
    
    /**
     * On sending backhaul parameters
     */
    public void doSendingBackhaulParametersEvent();
    
    /**
     * On sending backhaul parameters successful
     */
    public void doSendingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsBean bean);
    
    /**
     * On sending backhaul parameters failed
     */
    public void doSendingBackhaulParametersFailedEvent(int failReason);
    
    /**
     * On connection interrupted event
     */
    public void doConnectionInterruptedEvent();

    /**
     * On connection resume event
     */
    public void doConnectionResumedEvent();
   
    /**
     * This is called when clear and restart is triggered
     */
    public void doClearAndRestartingEvent();
    
    /**
     * This is called when clear and restart failed
     */
    public void doClearAndRestartingFailedEvent(int failReason);
    
    /**
     * This is called when backhaul parameters reading is started
     */
    public void doReadingBackhaulParametersEvent();
    
    /**
     * This is called when backhaul parameters reading is successful
     */
    public void doReadingBackhaulParametersSuccessfulEvent(ACNonOpBackhaulParamsBean bean);
    
    /**
     * This is called when backhaul parameters reading failed
     */
    public void doReadingBackhaulParametersFailedEvent(int failReason);
    
    /**
     * This is called when backhaul parameters reading is successful during startup
     */
    public void doReadingBackhaulParametersDuringStartupSuccessfulEvent(ACNonOpBackhaulParamsBean bean);
    
    /**
     * This is called when backhaul parameters reading failed during startup
     */
    public void doReadingBackhaulParametersDuringStartupFailedEvent(int failReason);
    
    /**
     * This is called when all autoconnection events are completed successfully
     */
    public void doAutoconnectionCompletedEvent();
    
    /**
     * This is called when autoconnection events are not completed or 
     * when unblocking happens
     */
    public void doAvailableEvent();
}
