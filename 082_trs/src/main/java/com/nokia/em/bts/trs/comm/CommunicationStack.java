package com.nokia.em.bts.trs.comm;

/**
 * All communication interfaces are wrappers of protocol implementations. A communication stack 
 * encapsulates some protocol utilisation. Typically the protocol stack both connects 
 * and sends the commands of operations.	 
 */
public interface CommunicationStack
{

	/**
	 * Connects using the given connection info.
	 * 
	 * @param connectionInfo null if the implementation makes the connection.
	 * @return Implementation specific response.
	 */
	public Object connect(ConnectionInfo connectionInfo);

	/**
	 * Disconnects from the implementation.
	 * @return Implementation specific response.
	 */

	public Object disconnect();

	/**
	 * Sets the notification listener.
	 */
	public void setNotificationListener(NotificationListener listener);
	
	/**
	 * Sets the progress listener.
	 */
	public void setStackProgressListener(StackProgressListener listener);
	
	/**
	 * @return True if connected, false otherwise.
	 */
	public boolean isConnected();
	
	/**
	 * Destroys the communication infrastructure completely.
	 * Disconnect and clear all resources of the stack.
	 * Should be completed before removing this interface from collections.
	 */
	public void destroy();
	
	/**
	 * Sets configuration data to the stack.
	 * @return An IllegalArgumentException if the configuration does not belong to this stack.
	 */
	public Object setConfiguration(Object configuration);
	
	/**
	 * Gets configuration data from the stack. 
	 * @return An IllegalArgumentException if the request does not belong to this stack.
	 */
	public Object getConfiguration(Object input);	
	
	/**
	 * Sends the command to the implementation.
	 */
	public Object send(Object command);
	
	/**
	 * Cancels the current operation. 
	 * @return The operation is cancelled or not.
	 */
	public boolean cancel();
	
	/**
	 * @return Throwable if error is to be returned.
	 */
	public Throwable getError();
}
