/*
 * Decides for each connection event whether it passes; true means accepted.
 */
package com.nokia.em.poseidon.services.conninfo;

public interface ConnectionEventFilter {

    public boolean isEventAccepted(ConnectionEvent evt);
}
