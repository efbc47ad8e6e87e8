package com.nokia.em.poseidon.services.conninfo;

import java.util.List;

public interface ConnectionInfo {

    public void addConnectionEvent(ConnectionEvent evt);

    public boolean hasConnectionEvents();

    public ConnectionEvent getLatestConnectionEvent();

    public ConnectionEvent getLatestConnectionEvent(ConnectionEventFilter filter);

    /**
     * Returns a list of all (or latest if events limit exceeds) connection events.
     */
    public List<ConnectionEvent> getConnectionEventHistory();

    /**
     * Returns a list of pre-filtered connection events
     * Let's say we have objectA and objectB for which events happened
     * <p/>
     * Filter by source (e.g. objectA as source)
     * Filter by status
     * <p/>
     * return list of events that were triggered by source that met filter criteria in status.
     *
     * @param filter
     */
    public List<ConnectionEvent> getConnectionEventHistory(ConnectionEventFilter filter);

    public void addConnectionEventListener(ConnectionEventListener listener);

    public void addConnectionEventListener(ConnectionEventListener listener, ConnectionEventFilter filter);

    public void removeConnectionEventListener(ConnectionEventListener listener);
}
