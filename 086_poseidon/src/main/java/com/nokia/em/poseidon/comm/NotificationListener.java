package com.nokia.em.poseidon.comm;

import java.util.EventListener;

/**
 * This interface will be configurated to handle notification (unsolicited messages) from the endpoints.
 * 
 */
public interface NotificationListener extends EventListener {
	
	/**
	 * EVENT: when notification is received from the endpoint
	 * @param notification notification
	 */
	public void notificationReceived(Object notification);

}
