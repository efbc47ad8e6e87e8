package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PCommPathService;
import com.nokia.em.poseidon.services.appcomm.PMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * AppCommProxy registers itself to the application communication path service
 * under the name "BTS", passes incoming messages to its listeners and sends
 * messages to other applications.
 * 
 */
public class AppCommProxy implements PCommPathListener, Service {

    /**
     * Created only in start(), so adding a listener or processing a message before start() throws
     * NullPointerException.
     */
    private List<AppCommProxyListener> myListeners;
    private Logger myLogger;
    private PCommPathService myCommService;

    public void addAppCommListener(AppCommProxyListener listener) {
        myListeners.add(listener);
    }

    public void removeAppCommListener(AppCommProxyListener listener) {
        // List.remove already returns false when absent; this check only avoids the call.
        if (myListeners.contains(listener)) {
            myListeners.remove(listener);
        }
    }

    /**
     * Looks who wants to receive incoming message.
     * 
     * @param message
     *            PMessage what is incoming from the other application.
     * @return the first non-null result of the listeners, or null
     */
    public Object processMessage(PMessage message) {

        // Listeners are asked in registration order and the first non-null answer wins, so later
        // listeners never see a message an earlier one handled.
        for (AppCommProxyListener listener : myListeners) {
            Object returnObject = listener.processMessage(message);
            if (returnObject != null) {
                return returnObject;
            }
        }

        return null;
    }

    /**
     * Sends message to destination application.
     * 
     * @param message
     *            Message to send
     * @param destination
     *            this is the service name for destination service
     * @return returns what ever destination service returns
     * @throws IllegalArgumentException
     *             If something fails
     */
    public Object sendTo(PMessage message, String destination)
            throws IllegalArgumentException {
        // Throws NullPointerException if start() has not run, since the service is looked up
        // there.
        return myCommService.sendTo(message, destination);
    }

    /**
     * Starts the service.
     */
    public void start() {
        myListeners = new ArrayList<AppCommProxyListener>();

        myLogger = Logger.getLogger(getClass());
        myLogger.info("AppCommProxy service initialized");

        myCommService = PoseidonRuntime.getRuntime()
                .getService(PCommPathService.class);

        // Registers under "BTS", the sender name that BTSTimeListenerImpl uses for outgoing
        // messages; other applications address this proxy by that name.
        myCommService.add("BTS", this);
    }

    /**
     * Stops the service.
     */
    public void stop() {
    }
}
