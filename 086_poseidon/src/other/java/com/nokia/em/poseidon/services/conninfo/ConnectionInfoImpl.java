/*
 * Keeps a bounded, newest-first history of connection events and pushes each new event to
 * registered listeners, each of which may carry an optional filter. Every public method except
 * hasConnectionEvents is synchronized, so the event list, listener list and filter map are changed
 * and read under the same lock. Events handed to listeners and single-event lookups are new
 * ConnectionEvent objects built from the stored ones.
 */
package com.nokia.em.poseidon.services.conninfo;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConnectionInfoImpl implements PService, ConnectionInfo {

    // Log messages, stored encoded
    private static final String LOG_CREATED = decode("");
    private static final String LOG_LISTENER_ADDED = decode("");
    private static final String LOG_EVENT_ADDED = decode("");
    private static final String LOG_LISTENER_REMOVED = decode("");

    /**
     * Cap on the history; once full, each added event pushes out the oldest one.
     */
    private int maxEventHistory = 100;

    /**
     * Index 0 holds the newest event, so lookups scan from newest to oldest.
     */
    private List<ConnectionEvent> events = null;
    // List notifies listeners from top to bottom (list's order)
    private List<ConnectionEventListener> listeners = null;
    // Map with filters associated to listeners, to determine which listener has which filter
    private Map<ConnectionEventListener, ConnectionEventFilter> listenerFilters = null;

    private Logger logger = null;

    // Cyclic XOR decoding of the stored log messages
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public ConnectionInfoImpl() {

    	logger = Logger.getLogger(this.getClass());

        logger.debug(LOG_CREATED);
        events = new ArrayList<ConnectionEvent>();
        listeners = new ArrayList<ConnectionEventListener>();
        listenerFilters = new HashMap<ConnectionEventListener, ConnectionEventFilter>();
    }

    /**
     * Lifecycle hooks do nothing; the service is usable right after construction.
     */
    public void start(ManagedPoseidon mp) {
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.core.PService#serviceStarted(java.lang.Class, java.lang.Object)
     */
    public void serviceStarted(Class clazz, Object service) {
    }

    /**
     * With 100 events stored, the last (oldest) is removed and the new one inserted at 0, so the
     * size stays 100. Listeners are called while this lock is held.
     */
    public synchronized void addConnectionEvent(ConnectionEvent evt) {

        logger.debug(LOG_EVENT_ADDED + evt);
    	
    	if (events.size() >= maxEventHistory) {
            events.remove(events.size() - 1);
        }
        events.add(0, evt);

        notifyListeners(evt);
    }

    /**
     * Not synchronized, so it reads the size without the lock.
     */
    public boolean hasConnectionEvents() {
        return events.size() > 0;
    }

    // List will have latest events on top (higher priority)
    public synchronized ConnectionEvent getLatestConnectionEvent() {
        // Return a copy of the latest :)
    	if (events.size() > 0) {
            // Null when the history is empty.
            return new ConnectionEvent(events.get(0));
    	}
        
        return null;
    }

    /**
     * Returns the newest accepted event or null; the filter is called on each event, so it must
     * not be null.
     */
    public synchronized ConnectionEvent getLatestConnectionEvent(ConnectionEventFilter filter) {
        return findFirstMatch(filter);
    }

    public synchronized List<ConnectionEvent> getConnectionEventHistory() {

        // A new list, but its elements are the stored event objects, unlike the filtered variant
        // below.
        return new ArrayList(events);
    }

    public synchronized List<ConnectionEvent> getConnectionEventHistory(ConnectionEventFilter filter) {

        // Keeps newest-first order; each accepted event is added as a new ConnectionEvent.
        List<ConnectionEvent> history = new ArrayList<ConnectionEvent>(0);

        for (ConnectionEvent event : events) {
            if (filter.isEventAccepted(event)) {
                // Here we create duplicated object (sigh...)
                history.add(new ConnectionEvent(event));
            }
        }

        return history;
    }

    /**
     * Registers with no filter, so this listener receives every event.
     */
    public synchronized void addConnectionEventListener(ConnectionEventListener listener) {

    	logger.debug(LOG_LISTENER_ADDED + listener);
 
        addConnectionEventListener(listener, null);
    }

    public synchronized void addConnectionEventListener(ConnectionEventListener listener,
                                                        ConnectionEventFilter filter) {

        logger.debug(LOG_LISTENER_ADDED + listener);
    	
    	// A listener already present returns here, so a second call with a different filter does
    	// not replace its first filter.
    	if (!listeners.contains(listener)) {
            listeners.add(listener);
        } else {
            return;
        }

        // A null filter leaves no map entry, which shouldNotify treats as accept-all.
        if (filter != null) {
            listenerFilters.put(listener, filter);
        }
    }

    /**
     * Removing an unregistered listener changes nothing.
     */
    public synchronized void removeConnectionEventListener(ConnectionEventListener listener) {

    	logger.debug(LOG_LISTENER_REMOVED + listener);
        
        listeners.remove(listener);
        listenerFilters.remove(listener);
    }

    private void notifyListeners(ConnectionEvent evt) {

        // Iterating a snapshot lets a callback add or remove listeners without breaking the loop;
        // the contains check skips any listener removed earlier in this loop.
        for (ConnectionEventListener l : new ArrayList<ConnectionEventListener>(listeners)) {
            if (listeners.contains(l) && shouldNotify(l, evt)) {
                // CONNECTED goes to connectionCreated; any other status goes to connectionClosed.
                if (evt.getConnectionStatus() == ConnectionStatus.CONNECTED) {
                    // Always return a copy of object
                    l.connectionCreated(new ConnectionEvent(evt));
                } else {
                    l.connectionClosed(new ConnectionEvent(evt));
                }
            }
        }
    }

    /**
     * True unless the listener has a filter and that filter rejects the event.
     */
    private boolean shouldNotify(ConnectionEventListener listener,
                                 ConnectionEvent evt) {
        boolean shouldNotify = true;

        if (listenerFilters.containsKey(listener)) {
            ConnectionEventFilter f = listenerFilters.get(listener);
            shouldNotify = shouldNotify & f.isEventAccepted(evt);
        }

        return shouldNotify;
    }

    // List will have latest events on top (higher priority)
    private ConnectionEvent findFirstMatch(ConnectionEventFilter filter) {
        // Return a copy of the found value :)
    	ConnectionEvent evt = null;
    	
        // Scans newest first, so the first match is the latest matching event.
        for (ConnectionEvent event : events) {
            if (filter.isEventAccepted(event)) {
                return new ConnectionEvent(event);
            }
        }

        return evt;
    }
}
