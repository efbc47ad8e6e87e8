package com.nokia.em.bts.trs.comm;

import java.util.EventListener;

/**
 * This is implemented by any component that receives notifications using
 * <code>Communication.addNotificationListener</code>.
 * These events come from the communication stack, and they are propagated to any listener.
 */
public interface NotificationListener extends EventListener
{
	/**
	 * Notifies about a received notification.
	 */	
	public abstract void notificationReceived(Object event);
}
