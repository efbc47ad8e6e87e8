package com.nokia.em.poseidon.services.conninfo;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Connection info implementation service.
 */
public class ConnectionInfoImpl implements Service, ConnectionInfo {
    /**
     * Event history is kept newest first and capped at myHistorySize; listeners can have an
     * optional filter, and without one they get every event.
     */
    private static final int DEFAULT_HISTORY_SIZE = 100;
    private int myHistorySize = DEFAULT_HISTORY_SIZE;
    private List<ConnectionEvent> myConnectionEvents;
    private List<ConnectionEventListener> myListeners;
    private Map<ConnectionEventListener, ConnectionEventFilter> myListenersFilters;

    private Logger myLogger;

    /**
     * Add connection event.
     *
     * @param connectionEvent New connection state change event.
     */
    public synchronized void addConnectionEvent(ConnectionEvent connectionEvent) {
        myLogger.debug("New connection event: " + connectionEvent);

        // With the cap of 100, adding a 101st event drops the oldest one at the end of the list
        // before inserting at the front.
        if (myConnectionEvents.size() >= myHistorySize) { // first in first out
            myConnectionEvents.remove(myConnectionEvents.size() - 1);
        }

        myConnectionEvents.add(0, connectionEvent); // first element is allways newest
        // Listeners are called while this object's lock is held, so a listener that blocks stalls
        // every other caller of this service.
        fireConnectionEventReceived(connectionEvent);
    }

    /**
     * Get latest added connection event or null.
     *
     * @return Latest added connection event or null.
     */
    public synchronized ConnectionEvent getLatestConnectionEvent() {
        if (myConnectionEvents.size() > 0) {
            // A copy is returned so callers cannot share the stored instance; a null means no
            // events yet.
            return new ConnectionEvent(myConnectionEvents.get(0));
        }
        return null;
    }

    /**
     * Get latest added connection event or null, which matches with the filter.
     *
     * @param filter Filter to be used. Cannot be null.
     * @return Latest added connection event or null.
     */
    public synchronized ConnectionEvent getLatestConnectionEvent(ConnectionEventFilter filter) {
        return findLastConnectionEvent(filter);
    }

    /**
     * Get all connection event history.
     *
     * @return All the existing connection event history or empty list in the latest connection event first
     *         order.
     */
    public synchronized List<ConnectionEvent> getConnectionEventHistory() {
        return new ArrayList<ConnectionEvent>(myConnectionEvents);
    }

    /**
     * Get all connection event history filtered by specific connection event filter.
     *
     * @param filter Connection event filter to be used. Cannot be null.
     * @return Filtered connection event history or empty list in the latest connection event first order.
     */
    public synchronized List<ConnectionEvent> getConnectionEventHistory(ConnectionEventFilter filter) {
        // Events are walked newest first, so the result keeps that order; each match is copied.
        List<ConnectionEvent> returnList = new ArrayList<ConnectionEvent>(0);

        for (ConnectionEvent event : myConnectionEvents) {
            if (filter.isEventAccepted(event)) {
                returnList.add(new ConnectionEvent(event));
            }
        }

        return returnList;
    }

    /**
     * Add connection events listener. This listener will receive all connection state change events.
     *
     * @param listener Listener to be added listener. If listener already exists it cannot be added.
     */
    public synchronized void addConnectionEventListener(ConnectionEventListener listener) {
        addConnectionEventListener(listener, null);
    }

    /**
     * Add connection events listener. This listener will receive all accepted connection state change
     * events.
     *
     * @param listener Listener to be added listener. If listener already exists it cannot be added.
     * @param filter Filter used for generating this listener. If filter was not provided only connected or
     * disconnected states are called, which was defined by listener. Can be null.
     */
    public synchronized void addConnectionEventListener(ConnectionEventListener listener,
        ConnectionEventFilter filter) {
        myLogger.debug("New connection event listener: " + listener);

        // A listener already present is ignored, so its first filter stays even if a new one is
        // passed.
        if (myListeners.contains(listener)) {
            // TODO: log this?
            return;
        }

        // Add listener
        myListeners.add(listener);

        // Add filter if exists
        if (filter != null) {
            // With a null filter no entry is stored, which makes isEventBroadcasted accept every
            // event for this listener.
            myListenersFilters.put(listener, filter);
        }
    }

    /**
     * Remove connection event listener.
     *
     * @param listener Listener to be removed.
     */
    public synchronized void removeConnectionEventListener(ConnectionEventListener listener) {
        myLogger.debug("Connection event listener removed: " + listener);

        // Remove listener
        myListeners.remove(listener);

        // Remove also filter for this listener
        myListenersFilters.remove(listener);
    }

    /**
     * Each listener gets its own copy of the event; any status other than CONNECTED is reported as
     * closed.
     */
    private void fireConnectionEventReceived(ConnectionEvent connectionEvent) {
        for (ConnectionEventListener listener : new ArrayList<ConnectionEventListener>(myListeners)) {
            if (myListeners.contains(listener) && isEventBroadcasted(listener, connectionEvent)) {
                if (connectionEvent.getConnectionStatus() == ConnectionStatus.CONNECTED) {
                    listener.connectionCreated(new ConnectionEvent(connectionEvent));
                } else {
                    listener.connectionClosed(new ConnectionEvent(connectionEvent));
                }
            }
        }
    }

    /**
     * Returns true unless the listener has a filter and that filter rejects the event.
     */
    private boolean isEventBroadcasted(ConnectionEventListener listener, ConnectionEvent event) {
        boolean broadcasted = true;

        if (myListenersFilters.containsKey(listener)) {
            ConnectionEventFilter filter = myListenersFilters.get(listener);

            if (!filter.isEventAccepted(event)) {
                broadcasted = false;
            }
        }

        return broadcasted;
    }

    /**
     * Since the list is newest first, the first match is the latest accepted event; null when none
     * matches.
     */
    private ConnectionEvent findLastConnectionEvent(ConnectionEventFilter filter) {
        ConnectionEvent targetEvent = null;

        for (ConnectionEvent event : myConnectionEvents) {
            if (filter.isEventAccepted(event)) {
                targetEvent = new ConnectionEvent(event);
                break;
            }
        }

        return targetEvent;
    }

    /**
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    public void start() {
        // The lists are only created here, so calls made before start throw a
        // NullPointerException.
        myLogger = Logger.getLogger(getClass());
        myLogger.debug("Initializing connection info service");

        myConnectionEvents = new ArrayList<ConnectionEvent>();
        myListeners = new ArrayList<ConnectionEventListener>();
        myListenersFilters = new HashMap<ConnectionEventListener, ConnectionEventFilter>();
    }

    /**
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    public void stop() {
        myConnectionEvents.clear();
        myListeners.clear();
        myListenersFilters.clear();
    }

    /**
     * @inheritDoc
     */
    public boolean hasConnectionEvents() {
        // Not synchronized, unlike the other reads of the history.
        if (myConnectionEvents.size() > 0) {
            return true;
        }

        return false;
    }
}
