package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.gui.error.PException;

/**
 * Provides method for handling operation responses
 */
public interface ModelOperationResponseHandler {

    /**
     * Processes operation response.
     * 
     * @param operation The operation whose response is handled
     */
    public void processOperationResponse(ModelOperationImpl operation)
            throws PException;

}
