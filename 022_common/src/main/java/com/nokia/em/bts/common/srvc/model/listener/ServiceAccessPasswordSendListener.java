package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessSendViewHandler;

/**
 * Service access model listener for password tab send layout
 * 
 * @see ServiceAccessState
 * @see ServiceAccessModelListener
 */
public class ServiceAccessPasswordSendListener implements ServiceAccessModelListener {

    /**
     * Reference to ServiceAccessSendViewHandler<ServiceAccessState> object.
     */
    private ServiceAccessSendViewHandler<ServiceAccessState> myHandler;

    /**
     * Constructor for ServiceAccessPasswordSendListener(ServiceAccessSendViewHandler).
     * 
     * @param handler
     *            ServiceAccessSendViewHandler<ServiceAccessState> object
     */
    public ServiceAccessPasswordSendListener(ServiceAccessSendViewHandler<ServiceAccessState> handler) {
        myHandler = handler;
    }

    /**
     * Updates ServiceAccessSendViewHandler shown components
     * 
     * @param state
     *            ServiceAccessState what will be used to update components.
     * @see ServiceAccessSendViewHandler
     * @see ServiceAccessState
     */
    @Override
    public void update(ServiceAccessState state) {
        // Only states whose view ID matches the handler's reach it; broadcast states with an empty
        // ID are ignored here.
        if (state.getViewID().equals(myHandler.getViewID())) {
            myHandler.updateComponentsState(state);
        }
    }

}
