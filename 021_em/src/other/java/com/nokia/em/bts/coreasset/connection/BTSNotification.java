package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.message.BTSMessage;

import java.util.Vector;

/**
 * Class for sending BTS notifications
 */
public class BTSNotification {

	/* List to store BTSNotificationListeners */
	private Vector myBTSNotificationListeners = new Vector(20);

	/**
	 * Adds BTS listener which listen notifications from BTS side.
	 * It is up to the user to remove the listener by removeBTSNotificationListener
	 *
	 * @param btsNotificationListener BTSNotificationListener to add
	 */
	public synchronized void addBTSNotificationListener(BTSNotificationListener btsNotificationListener) {

		// Duplicates are ignored, so each listener is notified at most once per message.
		if (myBTSNotificationListeners.contains(btsNotificationListener)) {
			;
		} else {
			myBTSNotificationListeners.addElement(btsNotificationListener);
		}
	}

	/**
	 * Removes BTSNotificationListener
	 * @param btsNotificationListener BTSNotificationListener to remove
	 */
	public synchronized void removeBTSNotificationListener(BTSNotificationListener btsNotificationListener) {
		 myBTSNotificationListeners.removeElement(btsNotificationListener);
	}

 /**
	 * Sends the given object to the listener
	 * @param btsMessage notification to send
	 * @throws Exception if any unwanted failure occurs
	 */
	public void sendNotification(BTSMessage btsMessage) throws Exception {
		//send notification to Listener
		fireNotificationReceived(btsMessage);
	}

	/**
	 * Sends notification to all subscribed listeners
	 */
	private void fireNotificationReceived(BTSMessage btsMessage) throws  Exception {

		Vector vecTl = null;

		synchronized(this)
		{
		  // Listeners are called on a copy outside the lock, so a listener may add or remove
		  // listeners without deadlock or a concurrent change during the loop.
		  vecTl = (Vector) myBTSNotificationListeners.clone();

		}



		int intSize = vecTl.size();

		if (intSize == 0)
			return;

		for (int i = 0; i < intSize; ++i) {
			BTSNotificationListener btsNotificationListener = (BTSNotificationListener) vecTl.elementAt(i);
			// An exception from one listener stops the loop; later listeners miss this message and
			// the caller gets the exception.
			btsNotificationListener.btsNotificationReceived(btsMessage);
		}
	}

}
