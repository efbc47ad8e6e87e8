/*
 * Callback interface through which MessageFactory hands each kind of message received from EM to
 * listeners, one method per message kind. EMCommunication registers the single listener given to
 * its constructor and passes it on every call to update. Every method returns void, so a listener
 * cannot answer a message through its return value; any reply must be sent separately, for example
 * through EMCommunication's send methods.
 */
package com.nokia.em.launcher.emcommunication;

import com.nokia.em.launcher.model.UserData;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

import java.util.Map;

/**
 * Defines the interface for the classes that want to receive the messages from
 * EM
 */
public interface EMCommunicationListener {	

	public void receiveInitializedMessage(String initInfo);

	public void receiveProgressTaskStartedMessage(String taskName);

	public void receiveProgressTaskFinishedMessage(boolean success);

	public void receiveOperationFinishedMessage(String operationName,
			String status, String reasonMessage);

	public void receiveCancelableMessage(boolean enableCancel);

	public void receiveReconnectMessage(UserData userData);

	public void receiveCancelReconnectMessage();

	public void receiveSetPropertyMessage(String key, String value);

	public void receiveGetPropertyMessage(String key, String value);

	public void receiveManagerDisconnectedMessage(String type, String code,
			String details, String languageCode);

	public void receiveResponseMessage(String failureReason, String messageType);

	public void receiveProgressTasksMessage(String message,
			String [] taskDescriptions);

	public void receiveStillAliveMessage();

	public void receiveManagerClosedMessage(boolean wholeManagerStopped,
			Map<String, String> closedManagers, String languageCode);	
	
	public void receiveConfirmationRequestMessage(String currentManager, ConfirmationRequestInfo info);	
	
	public void receiveConfirmationResponseMessage(String currentManager, Map<String, String> parameters);	
}
