/*
 * Routes messages between applications, each app name mapping to one listener in a concurrent map.
 * sendTo calls one named listener's processMessage on the caller's thread and returns its reply;
 * sendToAll calls every listener except the sender's own and collects the replies. start must run
 * before any other call, since only it creates the map and logger.
 */
package com.nokia.em.poseidon.services.appcomm;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Implementation of application communication service.
 */
public class PCommPathServiceImpl implements PCommPathService, Service
{
    /**
     * Map containing pairs of app names and their listener interfaces.
     */
    private Map<String, PCommPathListener> myListeners;

    /**
     * Logger instance.
     */
    private Logger myLogger;

    /**
     * @see com.nokia.em.poseidon.services.appcomm.PCommPathService#add(String, PCommPathListener)
     */
    public void add(final String appName, final PCommPathListener listener)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("Listener interface can not be null!");
        }

        myLogger.debug("Adding new appcomm listener. App: " + appName +
                       ", listener interface: " + listener);
        // Registering an app name again replaces its earlier listener; a null app name throws
        // NullPointerException, as ConcurrentHashMap rejects null keys.
        myListeners.put(appName, listener);
    }

    /**
     * @see com.nokia.em.poseidon.services.appcomm.PCommPathService#remove(String)
     */
    public void remove(final String appName)
    {
        myLogger.debug("Removing appcomm listener: " + appName);
        // Removing an unregistered name does nothing.
        myListeners.remove(appName);
    }

    /**
     * @see com.nokia.em.poseidon.services.appcomm.PCommPathService#sendToAll(PMessage)
     */
    public List sendToAll(final PMessage message)
    {
        myLogger.debug("Sending message to all appcomm listeners. Message: " + message);

        final List<Object> responses = new ArrayList<Object>();

        // The sender's own listener is looked up so it can be skipped; if the sender is
        // unregistered this is null and every listener is called.
        final PCommPathListener senderListener = myListeners.get(message.getSenderAppName());

        for (PCommPathListener listener : myListeners.values())
        {
            // Skipping goes by equals, so the same listener registered under another name is
            // skipped too. Example: A→a, B→b, sender A gives one reply, from b.
            if (listener.equals(senderListener) == false)
            {
                final Object response = listener.processMessage(message);

                myLogger.debug("Got response " + response + " from listener " + listener);

                // Null replies are kept, so the list has one entry per listener called.
                responses.add(response);
            }
        }

        return responses;
    }

    /**
     * @see com.nokia.em.poseidon.services.appcomm.PCommPathService#sendTo(PMessage, String)
     */
    public Object sendTo(final PMessage message, final String destAppName)
            throws IllegalArgumentException
    {
        myLogger.debug("Sending message to appcomm listener " + destAppName + ". Message: " +
                       message);

        // A null destination name throws NullPointerException here, not IllegalArgumentException.
        final PCommPathListener listener = myListeners.get(destAppName);

        if (listener == null)
        {
            throw new IllegalArgumentException("Application " + destAppName + " not found.");
        }

        // Any exception from the listener reaches the caller.
        final Object response = listener.processMessage(message);

        myLogger.debug("Got response " + response);

        return response;
    }

    /**
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    public void start()
    {
        // Each start makes a new map, dropping all earlier registrations.
        myListeners = new ConcurrentHashMap <String, PCommPathListener>();
        myLogger = Logger.getLogger(getClass());
        myLogger.info("Appcomm service initialized");
    }

    /**
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    public void stop()
    {
        // The map is emptied but kept, so add still works after stop.
        myListeners.clear();
    }
}
