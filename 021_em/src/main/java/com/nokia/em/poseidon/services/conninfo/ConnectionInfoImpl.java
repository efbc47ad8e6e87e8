package com.nokia.em.poseidon.services.conninfo;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Default implementation of <code>ConnectionInfo</code> interface.
 *
 */
public class ConnectionInfoImpl implements Service, ConnectionInfo
{
    /**
     * Default size of keeping history of connection events.
     */
    private static final int DEFAULT_HISTORY_SIZE = 100;
    
    /**
     * Size of keeping history of connection events.
     */
    private int myHistorySize = DEFAULT_HISTORY_SIZE;
    
    /**
     * History of connection events (according to history size).
     */
    private List<ConnectionEvent> myConnectionEvents;
    
    /**
     * List of connection event listeners.
     */
    private List<ConnectionEventListener> myListeners;
    
    /**
     * Filters assigned to listeners.
     */
    private Map<ConnectionEventListener, ConnectionEventFilter> myListenersFilters;
    
    /**
     * Logger for connection info service.
     */
    private Logger myLogger;
    
    /**
     * Adds new connection event to history and notifies registered listeners.
     *
     * @param event Info about connection event.
     */
    public synchronized void addConnectionEvent(ConnectionEvent event)
    {
        // Every method here needs start() to have run first; before that the logger and lists are
        // null.
        myLogger.debug("New connection event: " + event);
        
        // The history is kept newest first. When it is full, the oldest entry at the end is
        // dropped. For example, with size 100 the 101st event removes index 99 before the insert.
        if (myConnectionEvents.size() >= myHistorySize)
        {
            myConnectionEvents.remove(myConnectionEvents.size() - 1);
        }
        
        myConnectionEvents.add(0, event);
        // Listeners are called while this object's lock is held, so a listener that blocks stalls
        // every other caller of this service.
        fireConnectionEventReceived(event);
    }
    
    /**
     * @see ConnectionInfo#getLatestConnectionEvent()
     */
    public synchronized ConnectionEvent getLatestConnectionEvent()
    {
        if (myConnectionEvents.size() > 0)
        {
            // A copy is returned so that callers never get the stored instance. The copy carries a
            // new time stamp.
            return new ConnectionEvent(myConnectionEvents.get(0));
        }
        else
        {
            return null;
        }
    }
    
    /**
     * @see ConnectionInfo#getLatestConnectionEvent(ConnectionEventFilter)
     */
    public synchronized ConnectionEvent getLatestConnectionEvent(ConnectionEventFilter filter)
    {
        return findLastConnectionEvent(filter);
    }
    
    /**
     * @see ConnectionInfo#getConnectionEventHistory()
     */
    public synchronized List<ConnectionEvent> getConnectionEventHistory()
    {
        // This is a shallow copy, so it holds the stored event instances, unlike the filtered
        // variant, which copies each event.
        return new ArrayList<ConnectionEvent>(myConnectionEvents);
    }
    
    /**
     * @see ConnectionInfo#getConnectionEventHistory(ConnectionEventFilter)
     */
    public synchronized List<ConnectionEvent> getConnectionEventHistory(ConnectionEventFilter filter)
    {
        List<ConnectionEvent> resultList = new ArrayList<ConnectionEvent>(0);
        
        for (ConnectionEvent event : myConnectionEvents)
        {
            if (filter.isEventAccepted(event))
            {
                resultList.add(new ConnectionEvent(event));
            }
        }
        
        return resultList;
    }
    
    /**
     * @see ConnectionInfo#addConnectionEventListener(ConnectionEventListener)
     */
    public synchronized void addConnectionEventListener(ConnectionEventListener listener)
    {
        addConnectionEventListener(listener, null);
    }
    
    /**
     * @see ConnectionInfo#addConnectionEventListener(ConnectionEventListener, ConnectionEventFilter)
     */
    public synchronized void addConnectionEventListener(ConnectionEventListener listener, ConnectionEventFilter filter)
    {
        myLogger.debug("New connection event listener: " + listener);
        
        // Registering a listener twice is ignored, and the filter from the second call is dropped
        // as well.
        if (myListeners.contains(listener))
        {
            return;
        }
        
        myListeners.add(listener);
        
        // A listener with no filter has no map entry, and isEventBroadcasted then treats it as
        // accepting everything.
        if (filter != null)
        {
            myListenersFilters.put(listener, filter);
        }
    }
    
    /**
     * @see ConnectionInfo#removeConnectionEventListener(ConnectionEventListener)
     */
    public synchronized void removeConnectionEventListener(ConnectionEventListener listener)
    {
        myLogger.debug("Connection event listener removed: " + listener);
        myListeners.remove(listener);
        myListenersFilters.remove(listener);
    }
    
    /**
     * Notifies registered listeners about given connection event.
     *
     * @param event Connection event which will be fired.
     */
    private void fireConnectionEventReceived(ConnectionEvent event)
    {
        for (ConnectionEventListener listener : new ArrayList<ConnectionEventListener>(myListeners))
        {
            if (myListeners.contains(listener) && isEventBroadcasted(listener, event))
            {
                // Any status other than CONNECTED is reported as a close.
                if (event.getConnectionStatus() == ConnectionStatus.CONNECTED)
                {
                    // Each listener gets its own copy, so one listener cannot change the event
                    // seen by others or kept in the history.
                    listener.connectionCreated(new ConnectionEvent(event));
                }
                else
                {
                    listener.connectionClosed(new ConnectionEvent(event));
                }
            }
        }
    }
    
    /**
     * Checks whether given event will be broadcasted to given listener. Check is based on filters and their
     * configuration assigned to listeners.
     *
     * @param listener Listener which might be notified about connection event.
     * @param event Connection event which might be broadcasted.
     * @return <code>true</code> when given event will be accepted by given listener <code>false</code> when not.
     */
    private boolean isEventBroadcasted(ConnectionEventListener listener, ConnectionEvent event)
    {
        boolean result = true;
        
        if (myListenersFilters.containsKey(listener))
        {
            ConnectionEventFilter filter = myListenersFilters.get(listener);
            
            if (!filter.isEventAccepted(event))
            {
                result = false;
            }
        }
        
        return result;
    }
    
    /**
     * Checks newest and previously received connection events to find latest event which matches specific criterion.
     *
     * @param filter Filter which defines kind of events which can be found.
     * @return Connection event which matches given criterion or <code>null</code>if such event was not found.
     */
    private ConnectionEvent findLastConnectionEvent(ConnectionEventFilter filter)
    {
        ConnectionEvent result = null;
        
        // The list is ordered newest first, so the first match is the latest matching event.
        for (ConnectionEvent event : myConnectionEvents)
        {
            if (filter.isEventAccepted(event))
            {
                result = new ConnectionEvent(event);
                break;
            }
        }
        
        return result;
    }
    
    /**
     * @see Service#start()
     */
    public void start()
    {
        // The collections are created here, not in field initialisers, so every method before
        // start() fails with a NullPointerException.
        myLogger = Logger.getLogger(getClass());
        myLogger.debug("Initializing connection info service");
        
        myConnectionEvents = new ArrayList<ConnectionEvent>();
        myListeners = new ArrayList<ConnectionEventListener>();
        myListenersFilters = new HashMap<ConnectionEventListener, ConnectionEventFilter>();
    }
    
    /**
     * @see Service#stop()
     */
    public void stop()
    {
        // Unlike the other methods, this is not synchronized.
        myConnectionEvents.clear();
        myListeners.clear();
        myListenersFilters.clear();
    }
    
    /**
     * Returns information about historical connection events.
     *
     * @return <code>true</code> when any connection event is currently stored in service, <code>false</code> when not.
     */
    public boolean hasConnectionEvents()
    {
        return myConnectionEvents.size() > 0;
    }
}
