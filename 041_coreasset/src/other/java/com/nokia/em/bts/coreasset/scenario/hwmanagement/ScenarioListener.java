package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives status codes and result messages.
 */
public interface ScenarioListener {
    
    void onStatus(int status);
    
    /**
     * @param resultMsg
     */
    void onMessage(HardwareManager resultMsg);
}
