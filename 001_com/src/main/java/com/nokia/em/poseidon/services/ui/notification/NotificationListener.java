package com.nokia.em.poseidon.services.ui.notification;

public interface NotificationListener {

	public void eventOccured(NotificationEvent event, int messageId);

}
