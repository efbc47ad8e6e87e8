package com.nokia.em.bts.gui.common.view.event;

/**
 * Interface definition for the listener that
 * fetches modified EventData from different controllers.
 */
public interface EventControllerListener {
    
    
    
    /**
     * Sets the EventData object.
     *
     * @param data <b>EventData</b>,
     *             Event data object.
     */
    public void setEventData ( EventData data );
    
    
} // interface EventControllerListener
