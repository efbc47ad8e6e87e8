package com.nokia.em.bts.common.core;

/**
 * <p>Interface to be implemented in order to receive notifications corresponding to disconnections, reconnections and
 * aborts.</p>
 */
public interface ConnectionListener {
    /**
     * <p>Notification that the connection has been lost.</p>
     *
     * @param ev the connection event that defines the status of this connection
     * @return <code>true</code> if a reconnection is to be attempted
     * @throws Exception if something unexpected happens
     */
    boolean connectionInterrupted(ConnectionEvent ev) throws Exception;

    /**
     * <p>Notification that the connection has been re-established.</p>
     *
     * @throws Exception if something unexpected happens
     */
    void connectionResumed() throws Exception;

    /**
     * <p>Notification that the connection has been lost and the operation was aborted.</p>
     *
     * @throws Exception if something unexpected happens
     */
    void connectionAborted() throws Exception;

}
