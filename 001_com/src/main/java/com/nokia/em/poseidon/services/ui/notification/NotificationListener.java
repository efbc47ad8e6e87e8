/*
 * Callback that receives notification service events with the affected message id.
 */
package com.nokia.em.poseidon.services.ui.notification;

public interface NotificationListener {

	public void eventOccured(NotificationHandlerEvent event, int messageId);

}
