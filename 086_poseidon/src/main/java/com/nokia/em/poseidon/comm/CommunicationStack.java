package com.nokia.em.poseidon.comm;

/**
 * This configurate interface for different communication stack. create,
 * connect, disconnect, test connectivity.
 * 
 */
public interface CommunicationStack {

	/**
	 * Connect to the endpoint.
	 * 
	 * @param connectionInfo
	 *            the connection information
	 * @return connection result
	 */
	public Object connect(ConnectionInfo connectionInfo);

	/**
	 * Disconnect from the endpoint
	 * 
	 * @return disconnection result
	 */
	public Object disconnect();

	/**
	 * Send objects to the endpoint.
	 * 
	 * @param message
	 *            the message to be sent
	 * @return protocol specific reply.
	 */
	public Object send(Object message);

	/**
	 * Set notification listener to receive endpoint's notifications.
	 * 
	 * @param listener
	 *            {@link NotificationListener}
	 */
	public void setNotificationListener(NotificationListener listener);

	/**
	 * Set stack progress listener
	 * 
	 * @param listener
	 *            stackProgressListener
	 */
	public void setStackProgressListener(StackProgressListener listener);

	/**
	 * Return the connection status to the endpoint.
	 * 
	 * @return true if there is connection or false if not
	 */
	public boolean isConnected();

	/**
	 * Release all resources.
	 */
	public void destroy();

	/**
	 * Set communication stack's configuration settings
	 * 
	 * @param configuration
	 *            configuration object
	 * @return result or an exception
	 */
	public Object setConfiguration(Object configuration);

	/**
	 * Retrieve the protocol specific configuration of the communication stack.
	 * 
	 * @param configuration
	 *            configuration object
	 * @return configuration object
	 */
	public Object getConfiguration(Object configuration);
	
	/**
	 * Cancel the command
	 * @return true if successful 
	 */
	public boolean cancel();
	
	/**
	 * Get error
	 * @return Throwable
	 */
	public Throwable getError();
}
