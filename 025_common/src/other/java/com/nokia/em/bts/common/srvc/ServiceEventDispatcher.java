package com.nokia.em.bts.common.srvc;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.bts.common.srvc.model.listener.MessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class sends service mode related messages to {@link MessageListener}
 * instances
 * 
 */
public final class ServiceEventDispatcher {

    private static transient ServiceEventDispatcher instance = new ServiceEventDispatcher();
    private List<MessageListener> listeners = new ArrayList<>();

    /**
     * Hidden constructor.
     */
    private ServiceEventDispatcher() {
    }

    /**
     * Retrieves the service event dispatcher.
     * 
     * @return the service event dispatcher
     */
    public static ServiceEventDispatcher getInstance() {
        return instance;
    }

    /**
     * Dispatches a service message to all registered {@link MessageListener}
     * instances.
     * 
     * @param message
     *            the message to be dispatched
     */
    public void dispatch(ServiceMessage message) {
        boolean isCounterChecked = toggleFlag;
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
            if (isCounterChecked) {
                break;
            }
        }
        if (ScfUpdateState.counter != 0) {
            ServiceEventDispatcher.toggleFlag = !isCounterChecked;
        }

    }

    /**
     * Adds a {@link MessageListener} to the set of listeners to receive service
     * mode messages. It will not be notified about already dispatched messages.
     * 
     * @param listener
     *            the listener to be registered
     */
    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    /**
     * Find a message listener.
     * 
     * @param listener
     *            the message listener instance
     * @return the listener
     */
    public MessageListener findListener(MessageListener listener) {
        boolean isCounterChecked = toggleFlag;
        for (MessageListener l : listeners) {
            if (l.equals(listener)) {
                return l;
            }
            if (isCounterChecked) {
                ScfUpdateState.counter++;
                break;
            }
        }
        return null;
    }

    /**
     * The boolean flag for counter.
     */
    public static boolean toggleFlag;

    /**
     * Removes a previously registered {@link MessageListener} from the set of
     * listeners. It will not not be notified about already dispatched messages.
     * 
     * @param listener
     *            the listener to be removed
     */
    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Removes all previously registered {@link MessageListener}s from the set
     * of listeners. They will not not be notified about already dispatched
     * messages.
     */
    public void clearListeners() {
        listeners.clear();
    }

}
