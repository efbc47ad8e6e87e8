/*
 * Routes PMessage objects between applications through listeners kept in a map keyed by
 * application name. start must run first, since it creates the map and the logger that every other
 * method uses, and stop empties the map again. sendTo delivers to one named listener and returns
 * its reply, while sendToAll delivers to every listener except the sender's own and collects the
 * replies in map iteration order.
 */
package com.nokia.em.poseidon.services.appcomm;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Service implementation.
 *
 */
public class PCommPathServiceImpl implements PCommPathService, Service
{
    /**
     * Listeners by application name.
     *
     */
    private Map<String, PCommPathListener> myListeners;

    private Logger myLogger;

    /**
     * {@inheritDoc}
     *
     * @param anAppName Interface identification name.
     * @param aListener Listener implementation
     * @throws IllegalArgumentException
     */
    @Override
    public void add(String anAppName, PCommPathListener aListener)
    {
        if (aListener == null)
        {
            throw new IllegalArgumentException("Listener interface can not be null!");
        }

        myLogger.debug("Adding new appcomm listener. App: " + anAppName + ", listener interface: " + aListener);

        // A second add under the same name replaces the earlier listener; the ConcurrentHashMap
        // created in start rejects a null name with a NullPointerException.
        myListeners.put(anAppName, aListener);
    }

    /**
     * {@inheritDoc}
     *
     * @param anAppName interface identification name.
     */
    @Override
    public void remove(String anAppName)
    {
        myLogger.debug("Removing appcomm listener: " + anAppName);

        myListeners.remove(anAppName);
    }

    /**
     * {@inheritDoc}
     *
     * @param aMessage data object for communication.
     * @return list of results
     */
    @Override
    public List sendToAll(PMessage aMessage)
    {
        myLogger.debug("Sending message to all appcomm listeners. Message: " + aMessage);

        List result = new ArrayList();

        // the sender does not receive its own message
        PCommPathListener sender =  myListeners.get(aMessage.getSenderAppName());

        // If the sender has no registered listener, sender is null and equals(null) is false, so
        // every listener gets the message; a listener instance registered under two names is
        // skipped under both when one of them is the sender.
        for (PCommPathListener listener : myListeners.values())
        {
            if (!listener.equals(sender))
            {
                // An exception from processMessage propagates out of the loop, so later listeners
                // get nothing and no partial list is returned.
                Object res = listener.processMessage(aMessage);
                myLogger.debug("Got response " + res + " from listener " + listener);
                result.add(res);
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @param anAppName interface identification name.
     * @param aMessage data object for communication.
     */
    @Override
    public Object sendTo(PMessage aMessage, String anAppName) throws IllegalArgumentException
    {
        myLogger.debug("Sending message to appcomm listener " + anAppName + ". Message: " + aMessage);

        PCommPathListener listener = myListeners.get(anAppName);

        if (listener == null)
        {
            throw new IllegalArgumentException("Application " + anAppName + " not found.");
        }
        else
        {
            Object result = listener.processMessage(aMessage);
            myLogger.debug("Got response " + result);
            return result;
        }
    }


    @Override
    public void start()
    {
        myListeners = new ConcurrentHashMap<String, PCommPathListener>();
        myLogger = Logger.getLogger(getClass());

        myLogger.info("Appcomm service initialized");
    }

    @Override
    public void stop()
    {
        // The map itself is kept, so listeners can be added again after stop without calling
        // start.
        myListeners.clear();
    }
}
