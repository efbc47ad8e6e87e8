package com.nokia.em.bts.trs.comm;

/**
 * This defines the connection data for the communication stack
 */
public class StackInfo
{
	/**
	 * Points to the instance that will be used in connection.
	 */
	private Class<?> myStackClass;
	
	/** Info used when instantiating the connection. */		
	private ConnectionInfo myConnectionInfo;
	
	/**
	 * Creates the stack configuration
	 * @param stackClass
	 * @param connectionInfo
	 */
	public StackInfo(Class<?> stackClass, ConnectionInfo connectionInfo)
	{
		// stackClass must have a public no-argument constructor and implement CommunicationStack,
		// since Communication creates it with newInstance and a cast.
		myStackClass = stackClass;
		myConnectionInfo = connectionInfo;
	}
	
	public ConnectionInfo getConnectionInfo()
	{
		return myConnectionInfo;
	}
	
	public Class<?> getStackClass()
	{
		return myStackClass;
	}
}
