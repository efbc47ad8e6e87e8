/*
 * Receives callbacks when a connection is created and when it closes.
 */
package com.nokia.em.poseidon.services.conninfo;

public interface ConnectionEventListener {

    public void connectionCreated(ConnectionEvent evt);

    public void connectionClosed(ConnectionEvent evt);
}
