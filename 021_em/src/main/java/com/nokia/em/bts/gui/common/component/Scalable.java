package com.nokia.em.bts.gui.common.component;

/**
 * Components implementing this get scale notifications.
 *
 *
 */
public interface Scalable {

    /**
     * Perform changes according to scaling factor.
     */
    void scale();

}
