package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceAccessState;

/**
 * For notifying service access model listeners about state changes.
 */
public interface ServiceAccessModelListener {

    /**
     * Notifies the listener about a service access state change.
     * 
     * @param state
     *            new service access state
     */
    void update(ServiceAccessState state);
}
