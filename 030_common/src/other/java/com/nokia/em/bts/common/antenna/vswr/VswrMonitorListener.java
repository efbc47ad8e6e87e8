package com.nokia.em.bts.common.antenna.vswr;

/**
 * An interface for listening monitor events.
 */
public interface VswrMonitorListener
{
    int EVENT_START = 0;
    int EVENT_STOP = 1;
    int EVENT_RESET = 2;
    int EVENT_ALARM = 5;
    int EVENT_WARNING = 6;
    int EVENT_INFO = 7;
    int EVENT_DEBUG = 8;
    
    /**
     * Called on a VSWR event.
     * 
     * @param eventType: 0 - EVENT_START, 
     *                   1 - EVENT_STOP,  
     *                   2 - EVENT_RESET,  
     *                   5 - EVENT_ALARM,  
     *                   6 - EVENT_WARNING,  
     *                   7 - EVENT_INFO, 
     *                   8 - EVENT_DEBUG             
     * @param source event source
     * @param parameters event parameters
     */
    void onVswrEvent(int eventType, int source, Object parameters);
    
    /**
     * Called on a VSWR status change.
     * 
     * @param eventType: 0 - EVENT_START, 
     *                   1 - EVENT_STOP,  
     *                   2 - EVENT_RESET,  
     *                   5 - EVENT_ALARM,  
     *                   6 - EVENT_WARNING,  
     *                   7 - EVENT_INFO, 
     *                   8 - EVENT_DEBUG             
     * @param source event source
     */
    void onVswrStatus(int eventType, int source);
}
