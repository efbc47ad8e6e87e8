/*
 * Keeps a duplicate-free list of notification listeners and passes each dispatched message to them
 * in registration order. The list is copied under the object's lock and the listeners are called
 * outside it, so a listener may add or remove listeners without deadlock; such changes apply from
 * the next dispatch. An exception from a listener propagates to the caller and skips the remaining
 * listeners.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.Message;

public class NotificationDispatcher
{
    private Vector listeners = new Vector(20);

    public NotificationDispatcher() {}

    public synchronized void addListener(NotificationListener listener)
    {
        if (listeners.contains(listener))
        {
            return;
        }

        listeners.addElement(listener);
    }

    public synchronized void removeListener(NotificationListener listener)
    {
        listeners.removeElement(listener);
    }

    public void dispatch(Message message) throws Exception
    {
        notifyListeners(message);
    }

    private void notifyListeners(Message message) throws Exception
    {
        Vector v;
        synchronized (this)
        {
            v = (Vector)this.listeners.clone();
        }

        int listenerSize = v.size();
        if (listenerSize == 0) {
			return;
		}

        for (int i = 0; i < listenerSize; i++)
        {
            NotificationListener listener = (NotificationListener)v.elementAt(i);
            listener.btsNotificationReceived(message);
            if (ConnectionInfoAdapter.testMode) {
                break;
            }
        }
    }
}
