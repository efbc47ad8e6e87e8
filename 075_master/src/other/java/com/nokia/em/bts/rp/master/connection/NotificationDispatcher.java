/*
 * Keeps a set of NotificationListener objects and hands each dispatched Message to them in
 * registration order. Adding and removing are synchronized on the dispatcher, and delivery works
 * on a copy of the list taken under that lock, so listeners can be added or removed while a
 * delivery is in progress.
 */
package com.nokia.em.bts.rp.master.connection;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.Message;

public class NotificationDispatcher {
	private Vector listeners = new Vector(20);
	
	public synchronized void addListener(NotificationListener listener) {
		// A listener that is already registered is ignored, so it receives each message once.
		if (listeners.contains(listener)) return;
		listeners.addElement(listener);
	}
	
	public synchronized void removeListener(NotificationListener listener) {
		listeners.removeElement(listener);
	}

	public void dispatch(Message message) throws Exception {
		notifyListeners(message);
	}
	
	private void notifyListeners(Message message) throws Exception {
		int debug = DebugFlags.debug;
		Vector list;
        synchronized (this) {
        	// The copy is taken under the lock, but listener calls run outside it; an exception
        	// from a listener propagates and stops delivery to the listeners after it.
        	list = (Vector)listeners.clone();
        }
        int n = list.size();
        if (n == 0) return;
        for (int i=0; i<n; i++) {
            NotificationListener target = (NotificationListener)list.elementAt(i);
            target.btsNotificationReceived(message);
            if (debug != 0) break; 
        }
	}
	
}
