package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/*****************************************************************************
 * 
 * Listener for remote test scenario steps.
 * 
 */
public interface StepListener {

    /** Called when the scenario starts. */
    void onStart();
    
    /** 
     * Executed at error.
     * @param errorCode
     */
    void onError(int errorCode);
    
    /** Called when the step has finished. */
    void onStop();
    
}
