package com.nokia.em.bts.gui.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PCommPathService;
import com.nokia.em.poseidon.services.appcomm.PMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Service for global PCommPathService listener management. One PCommPathService
 * allows only one process function, from there this service is providing
 * process function listeners to resolve correct receiver of PMessages. Class
 * provides Service interface which allows PSM to manage this service.
 * 
 * 
 */

public class AppCommProxy implements PCommPathListener, Service {

    /** Process function listeners */
    private List<AppCommProxyListener> myListeners;

    /** Logger */
    private Logger myLogger;

    /** AppCommService */
    private PCommPathService myCommService;

    /**
     * Adds listener to the process function listeners list.
     * @param aListener listener to be added to process func listeners list
     */
    public void addAppCommListener(final AppCommProxyListener aListener) {
        // The list exists only after start(). Adding a listener before then fails with a
        // NullPointerException, and null or duplicate listeners are accepted.
        myListeners.add(aListener);
    }

    /**
     * Removes listener from listener list. If listener not found does nothing.
     * 
     * @param aListener listener to be removed listen list
     */
    public void removeAppCommListener(final AppCommProxyListener aListener) {
        if (myListeners.contains(aListener)) {
            myListeners.remove(aListener);
        }
    }

    
    /**
     * @see com.nokia.em.poseidon.services.appcomm.PCommPathListener#processMessage(PMessage)
     */
    public Object processMessage(PMessage message) {
        Object response;

        // The first listener to return a non-null response wins and later listeners are not asked.
        // Registration order therefore decides who answers a message, and null means nobody
        // handled it.
        for (AppCommProxyListener listener : myListeners) {
            response = listener.processMessage(message);
            if (response != null) {
                return response;
            }
        }

        return null;
    }

    /**
     * Service interface start function. Creates listeners list and set logger
     * for this class. If all the preparations done adds itself as process
     * function to PCommPathService.
     * 
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    public void start() {
        myListeners = new ArrayList<AppCommProxyListener>();
        myLogger = Logger.getLogger(this.getClass());
        myLogger.info("AppCommProxy service initialized");

        // This registers under the name "BTS" as the single process function. Every message for
        // that path then goes through this proxy to its listeners.
        myCommService = (PCommPathService)PoseidonRuntime.getRuntime().
            getService(PCommPathService.class);
        myCommService.add("BTS", this);
    }

    /**
     * Service stop function. No use for this.
     * 
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    public void stop() {
    }

    /**
     * The call goes directly to the comm service and only works after start() has run.
     */
    public Object sendTo(PMessage message, String system)
            throws IllegalArgumentException {
        return myCommService.sendTo(message, system);
    }

}
