package com.nokia.em.bts.common.core;

/**
 * For component activation and deactivation notifications. Component must be registered 
 * to ActivationManager. 
 */
public interface ActivationListener {

    /**
     * Called when component is activated.
     */
    void activateNotify();

    /**
     * Called when component is deactivated.
     */
    void deactivateNotify();

}
