package com.nokia.em.poseidon.comm.cl;

import java.util.Map;

/**
 * 
 * CL uiConnector communication operations
 * 
 */
public interface CLCommunication {
	/**
	 * Get last message sent to platform
	 * 
	 * @return String
	 */
	public String getLastSent();

	/**
	 * Close streams
	 */
	public void close();

	/**
	 * Add listener for CLCommunication
	 * 
	 * @param listener
	 *            CLCommunicationListener
	 */
	public void addCommunicationListener(CLCommunicationListener listener);

	/**
	 * Remove listener for CLCommunication
	 * 
	 * @param listener
	 *            CLCommunicationListener
	 */
	public void removeCommunicationListener(CLCommunicationListener listener);

	/**
	 * Send a message indicating that the core is initialized.
	 * 
	 * @param uiConnectorName
	 *            uiConnector name
	 */
	public void sendInitializedMessage(String uiConnectorName);

	/**
	 * Send a message indicating that the core is initialized.
	 */
	public void sendInitializedMessage();

	/**
	 * Send a message indicating that a progress task is started
	 * 
	 * @param text
	 *            Task name
	 */
	public void sendProgressTaskStartedMessage(String text);

	/**
	 * Send a message indicating that a progress task is finished
	 * 
	 * @param result
	 *            true if the task succeeded; false otherwise
	 */
	public void sendProgressTaskFinishedMessage(boolean result);

	/**
	 * Send a message indicating that an operation is finished
	 * 
	 * @param category
	 *            category id
	 * @param message
	 *            related text, if any
	 * @param question
	 *            question presented to the user
	 */
	public void sendOperationFinishedMessage(String category, String message,
			String question);

	/**
	 * Send message to UIConnector to notify if the current progress is
	 * cancellable by the user
	 * 
	 * @param cancellable
	 *            true if task can be cancelled and false if can not.
	 */
	public void sendCancellableMessage(boolean cancellable);

	/**
	 * Send a message indicating reconnect
	 * 
	 * @param connectionStackClassName
	 *            the ConnectionStack implementation class name: not null
	 * @param managerId
	 *            the manager id: not null
	 * @param info
	 *            the connection information: not null
	 */
	public void sendReconnectMessage(String connectionStackClassName,
			String managerId, String info);

	/**
	 * Send a message indicating discontinuation of reconnect command
	 */
	public void sendCancelReconnectMessage();

	/**
	 * Send message to set Poseidon property
	 * 
	 * @param key
	 *            Property key
	 * @param value
	 *            Property value
	 */
	public void sendSetPropertyMessage(String key, String value);

	/**
	 * Send message to get Poseidon property
	 * 
	 * @param key
	 *            Property key
	 * @param defaultValue
	 *            Default value for property if not found
	 */
	public void sendGetPropertyMessage(String key, String defaultValue);

	/**
	 * Send a message indicating that the manager has disconnected
	 * 
	 * @param id
	 *            manager id
	 * @param host
	 *            host name
	 * @param port
	 *            port
	 * @param reason
	 *            disconnect reason
	 */
	public void sendManagerDisconnectedMessage(String id, String host,
			String port, String reason);

	/**
	 * Send response message to previous message
	 * 
	 * @param id
	 *            message id
	 * @param response
	 *            returned object
	 */
	public void sendResponseMessage(String id, String response);

	/**
	 * send response
	 * 
	 * @param response
	 *            response
	 */
	public void sendResponseMessage(String response);

	/**
	 * Send a message indicating the progress task list
	 * 
	 * @param number
	 *            number of progress tasks
	 * @param tasks
	 *            the progress tasks
	 */
	public void sendProgressTasksMessage(int number, String[] tasks);

	/**
	 * Send a message that the core is alive
	 */
	public void sendStillAliveMessage();

	/**
	 * Sends a message indicating manager close has been performed
	 * 
	 * @param force
	 *            force parameter for the closing request
	 * @param settings
	 *            the unsaved settings to be persisted (configId ->
	 *            configString): can be null
	 * @param connectionInfo
	 *            the connection service connection info: not null
	 */
	public void sendManagerClosedMessage(boolean force, Map<String, String> settings,
			String connectionInfo);

	/**
	 * Sends message requesting confirmation from user
	 * 
	 * @param requestID
	 *            confirmation request id
	 * @param info
	 *            confirmation request information
	 */
	public void sendConfirmationRequestMessage(String requestID, ConfirmationRequestInfo info);

	/**
	 * Sends message returning confirmation result
	 * @param requestID
	 *            confirmation request id
	 * @param result confirmation result
	 */
	public void sendConfirmationResponseMessage(String requestID, Map<String,String> result);
}
