package com.nokia.em.bts.common.srvc.view.handler;

/**
 * 
 * Interface to provide the methods to manage the state of Components
 *
 */
public interface ServiceAccessComponentsStateHandler {

    /**
     * Update Components enable/Disable states
     */
    void updateComponentsEnabledState();

    /**
     * To disable all Components
     */
    void disableComponents();

    /**
     * To enable all Components
     */
    void enableComponents();

    /**
     * To reset all Components
     */
    void resetComponents();

}
