package com.nokia.em.bts.gui.common.core;

/**
 * Lifecycle of a replacement connection: connectionInterrupted first, then either
 * connectionResumed or connectionAborted. Every callback may throw.
 */
public interface ConnectionStatusListener
{
	/**
	 * Connection is interrupted - new connection is starting to open 
	 */
	public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception;
	
	/**
	 * New connection opened successfully and ready for use
	 */
	public void connectionResumed() throws Exception;
	
	/**
	 * Connection abort - connectionInterrupted can't open new connection for some fatal error.
	 */
	public void connectionAborted() throws Exception;
}
