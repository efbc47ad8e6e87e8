package com.nokia.em.bts.rp.master.connection;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * The {@link ListenerRegistry} class holds list of registered listeners and broadcasts messages
 * which are supposed to be received by many listeners.
 */
public class ListenerRegistry {
    private Vector listeners = new Vector(20);

    /**
     * Adds listener to the list of notification listeners.
     * @param listener listener to add.
     */
    public synchronized void addListener(NotificationListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.addElement(listener);
    }

    /**
     * Removes listener from the list of notification listeners.
     * @param listener listener to remove.
     */
    public synchronized void removeListener(NotificationListener listener) {
        listeners.removeElement(listener);
    }
    
    /**
     * Send specified message to all registered listeners.
     * @param message message to send to listeners.
     */
    public void dispatch(BaseMessage message) throws Exception {
        notifyListeners(message);
    }
    
    private void notifyListeners(BaseMessage unknown) throws Exception {
        Vector listeners;
        synchronized (this) {
            listeners = (Vector)this.listeners.clone();
        }
        for (int i = 0, count = listeners.size(); i < count; i++) {
            NotificationListener listener = (NotificationListener)listeners.elementAt(i);
            listener.btsNotificationReceived(unknown);
        }
        
    }
    
}
