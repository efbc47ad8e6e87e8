/*
 * Keeps a list of BTS notification listeners with no duplicates and delivers each notification to
 * them in the order they were added. Adding and removing are synchronized on the manager. Delivery
 * takes a snapshot under that lock and then calls the listeners without holding it. A listener may
 * therefore subscribe or unsubscribe during delivery without changing the current round.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.AbstractMessage;

public class NotificationManager
{
    private Vector listeners; 
    
    public NotificationManager()
    {
        super();
        listeners = new Vector(20); 
    }

    public synchronized void addListener(BtsNotificationListener listener)
    {
        // Duplicates are found with equals, and adding the same listener twice is a no-op.
        if (listeners.contains(listener))
        {
            return;
        }
        listeners.addElement(listener);
    }

    public synchronized void removeListener(BtsNotificationListener listener)
    {
        listeners.removeElement(listener);
    }

	/**
     * Notify our listeners with incoming message.
     * @param msg message to notify.
     */
    public void dispatchNotification(AbstractMessage msg)
		throws Exception
    {
    	notifyListeners(msg);
    }
    
    private void notifyListeners(AbstractMessage msg)
    	throws Exception 
    {
    	Vector temp;
        synchronized (this)
        {
        	// The snapshot lets the callbacks run outside the lock.
        	temp = (Vector) listeners.clone();
        }
        
        int count = temp.size();             
        if (count == 0)
        {
            // No listeners.
            return;
        }
        
        for (int i = 0; i < count; i++)
        {
        	BtsNotificationListener listener = (BtsNotificationListener) 
        		temp.elementAt(i);
    		// An exception from a listener propagates at once, and the remaining listeners miss
    		// this message.
    		listener.btsNotificationReceived(msg);
        }
    }
}
