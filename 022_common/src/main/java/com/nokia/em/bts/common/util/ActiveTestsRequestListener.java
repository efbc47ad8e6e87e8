package com.nokia.em.bts.common.util;

import java.awt.Event;

/**
 * Listener of the requests of the active tests controller: told when a request to the BTS
 * starts and when it has finished.
 */
public interface ActiveTestsRequestListener {

    /**
     * A request has been sent and its response is awaited.
     * 
     * @param e event of the request
     */
    public void operationStarted(Event e);

    /**
     * The pending request has finished.
     * 
     * @param e event of the request
     */
    public void operationFinished(Event e);
}
