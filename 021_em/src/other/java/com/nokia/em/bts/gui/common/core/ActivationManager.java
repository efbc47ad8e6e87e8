package com.nokia.em.bts.gui.common.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;

/**
 * Activation manager. Tracks primary window (JFrame) activation. When it is
 * determined that main window has been opened, notification will be sent to
 * listeners. There is only one instance created during lifetime.
 */
public class ActivationManager implements PropertyChangeListener {
    /** Activataion listeners list */
    private List<ActivationListener> myActivationListeners = new LinkedList<ActivationListener>();

    /** Singleton instance */
    private static ActivationManager theInstance = new ActivationManager();

    /**
     * Tracks whether the UI has become visible. This flag will be set 
     * to true only once and no notifications will be sent after that.
     */
    private boolean myWorstWayToListenSEMUIFlag = false;

    /**
     * Instance singleton provider.
     * 
     * @return ActivationManager singleton instance
     */
    public static ActivationManager getInstance() {
        return theInstance;
    }

    /**
     * Add listener for activation events.
     * 
     * @param listener listener for activation events
     */
    public void addActivationListener(ActivationListener listener) {
        // Null and duplicate listeners are dropped, so each listener is notified once per event.
        if (listener != null && !myActivationListeners.contains(listener)) {
            myActivationListeners.add(listener);
        }
    }

    /**
     * Delete listener for activation events.
     * 
     * @param listener Activation listener
     */
    public void removeActivationListener(ActivationListener listener) {
        myActivationListeners.remove(listener);
    }

    /** Remove all existing activation listeners. */
    public void clear() {
        myActivationListeners.clear();
    }

    /** Notify activation lister about activation */
    void activate() {
        // Listeners run in insertion order; the list is not copied, so a listener that adds or
        // removes listeners during notification would alter the list while it is being iterated.
        for (ActivationListener listener : myActivationListeners) {
            listener.activateNotify();
        }
    }

    /** Notify activation listener about deactivation */
    void deactivate() {
        for (ActivationListener listener : myActivationListeners) {
            listener.deactivateNotify();
        }
    }

   /**
    * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
    */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the first "ui_visibility_changed" event with a new value of Boolean.TRUE counts.
        // Once the flag is set, later visibility events are ignored, so activateNotify is sent at
        // most once per lifetime.
        if (!myWorstWayToListenSEMUIFlag && evt.getPropertyName() != null && 
                evt.getPropertyName().equals("ui_visibility_changed")) {
            if(Boolean.TRUE.equals(evt.getNewValue())) {
                myWorstWayToListenSEMUIFlag = true;
                activate();
            }
        }
    }
}
