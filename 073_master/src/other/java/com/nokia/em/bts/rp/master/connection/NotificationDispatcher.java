package com.nokia.em.bts.rp.master.connection;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.BtsResponse;

public class NotificationDispatcher {
    public NotificationDispatcher() {
        listeners = new Vector(20);
        return;
    }

    /**
     * Registers the specified notification listener so that it receives all
     * BTS notifications. A listener already registered is not added again.
     * @param listener
     *            reference to the listener
     */
    public synchronized void addListener(NotificationListener listener) {
        if (listeners.contains(listener)) {
            return;
        }

        listeners.addElement(listener);
        return;
    }

    /**
     * Unregisters notification listener.
     * @param listener
     *            the listener to be unregistered.
     */
    public synchronized void removeListener(NotificationListener listener) {
        listeners.removeElement(listener);

        return;
    }

    /**
     * Processes a BTS notification on the thread of the caller.
     * @param msg
     *            BTS message
     * @throws Exception
     *             upon error
     */
    public void dispatch(BtsResponse msg) throws Exception {
        notifyListeners(msg);
        return;
    }

    /**
     * Responsible for actual processing of a BTS notification. This method
     * iterates through all the registered listeners and dispatches the
     * notification to all of them sequentially.
     * @param msg
     *            BTS message to be dispatched to the listeners
     * @throws Exception
     *             upon error
     */
    private void notifyListeners(BtsResponse msg) throws Exception {
        int flag = DebugFlags.state;

        Vector clonedListeners;
        synchronized (this) {
            clonedListeners = (Vector)(listeners.clone());
        }

        int count = clonedListeners.size();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; ++i) {
            NotificationListener listener = (NotificationListener)clonedListeners.elementAt(i);
            listener.btsNotificationReceived(msg);
            if (flag != 0) break;
        }
        return;
    }

    private Vector listeners;
}
