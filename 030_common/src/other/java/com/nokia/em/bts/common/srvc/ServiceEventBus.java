/*
 * Keeps one shared bus that passes each ServiceEvent to its registered EventListener objects, in
 * the order they were added. Listeners live in a plain ArrayList, so a listener must not add,
 * remove or clear listeners from inside onEvent, or the loop throws
 * ConcurrentModificationException. ServiceViewController clears the list and registers its view,
 * and ServiceAccountCallback dispatches on it.
 */
package com.nokia.em.bts.common.srvc;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.model.listener.EventListener;

import java.util.ArrayList;
import java.util.List;

public final class ServiceEventBus {

    private static transient ServiceEventBus INSTANCE = new ServiceEventBus();

    public static boolean stopRequested;

    private List<EventListener> listeners;

    private ServiceEventBus() {
        listeners = new ArrayList<EventListener>();
    }

    public static ServiceEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Calls onEvent on each listener in turn; if stopRequested was set on entry, only the first
     * listener is called. Afterwards, when ScfUpdateState.updateCount is nonzero, stopRequested is
     * set to the opposite of its entry value.
     */
    public void dispatch(ServiceEvent serviceEvent) {
        
        boolean otherStopRequested = stopRequested;
        
        for (EventListener listener : listeners) {
            listener.onEvent(serviceEvent);
            
            if (otherStopRequested) {
                break;
            }
        }
        if (ScfUpdateState.updateCount != 0) {
        
            stopRequested = !otherStopRequested;
        }
    }

    public void addListener(EventListener eventListener) {
        listeners.add(eventListener);
    }

    /**
     * Returns the first listener that equals the argument, or null if none does. If stopRequested
     * is set, only the first listener is compared, and a miss there increments
     * ScfUpdateState.updateCount.
     */
    public EventListener findListener(EventListener listener) {
        
        boolean otherStopRequested = stopRequested;
        
        for(EventListener item : listeners) {
            
            if (item.equals(listener)) {
                
                return item;
            }
            
            if (otherStopRequested) {
                
                ++ScfUpdateState.updateCount;
                break;
            }
        }
        
        return null;
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

}
