/*
 * Accepts connection events that match an optional source and an optional connection status, with
 * each constructor setting one or both. A criterion left null matches every event, so
 * isEventAccepted requires only the criteria that were set to hold.
 */
package com.nokia.em.poseidon.services.conninfo;

public class BasicConnectionFilter implements ConnectionEventFilter {

    private Object source = null;
    private ConnectionStatus connectionStatus = null;

    public BasicConnectionFilter(Object source) {

        this.source = source;
    }

    public BasicConnectionFilter(ConnectionStatus connectionStatus) {

        this.connectionStatus = connectionStatus;
    }

    public BasicConnectionFilter(Object source, ConnectionStatus connectionStatus) {

        this.source = source;
        this.connectionStatus = connectionStatus;
    }

    public Object getSource() {

        return source;
    }

    public ConnectionStatus getConnectionStatus() {

        return connectionStatus;
    }

    public boolean isEventAccepted(ConnectionEvent evt) {
        boolean accepted = true;

        // For example, a filter built with objectA alone accepts objectA's events of any status,
        // comparing through the event source's equals.
        accepted = accepted & (getSource() == null ? true : evt.getSource().equals(getSource()));
        accepted = accepted & (getConnectionStatus() == null ? true : evt.getConnectionStatus().equals(
                getConnectionStatus()));

        return accepted;
    }
}
