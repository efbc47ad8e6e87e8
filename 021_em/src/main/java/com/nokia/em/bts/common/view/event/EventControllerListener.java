package com.nokia.em.bts.common.view.event;

/**
 * Interface for event controller for getting event data.
 * 
 */
public interface EventControllerListener {
    
    
    /**
     * Sets event data.
     * 
     * @param theEventData  Data to be set.
     */
    public void setEventData(EventData theEventData);
    

}
