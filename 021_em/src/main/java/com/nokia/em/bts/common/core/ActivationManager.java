/*
 * Keeps one process-wide registry of ActivationListener objects and tells all of them to activate
 * when the user interface reports that it has become visible. Events do not drive deactivation; it
 * runs only when the package-private deactivate is called directly, as the application shutdown
 * does.
 */
package com.nokia.em.bts.common.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;

public class ActivationManager implements PropertyChangeListener {

    private List<ActivationListener> myActivationListeners = new LinkedList<ActivationListener>();

    private static ActivationManager theInstance = new ActivationManager();

    public static ActivationManager getInstance() {
        return theInstance;
    }

    /**
     * Adds activation listener if not already added.
     * 
     * @param listener
     */
    public void addActivationListener(ActivationListener listener) {
        // Null and duplicate listeners are dropped, so each listener is notified at most once per
        // broadcast.
        if (listener != null && !myActivationListeners.contains(listener)) {
            myActivationListeners.add(listener);
        }
    }

    public void removeActivationListener(ActivationListener listener) {
        myActivationListeners.remove(listener);
    }

    public void clear() {
        myActivationListeners.clear();
    }

    void activate() {
        for (ActivationListener listener : myActivationListeners) {
            listener.activateNotify();
        }
    }

    void deactivate() {
        for (ActivationListener listener : myActivationListeners) {
            listener.deactivateNotify();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The null check lets events without a property name pass without throwing. A false or
        // null new value does nothing, so hiding the interface never deactivates listeners.
        if (event.getPropertyName() != null
                && event.getPropertyName().equals("ui_visibility_changed")) {
            // Activate only when the user interface becomes visible
            if (Boolean.TRUE.equals(event.getNewValue())) {
                activate();
            }
        }
    }
}
