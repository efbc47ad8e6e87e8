package com.nokia.em.bts.common.core;

/**
 * Default implementation that allows interruption and ignores resume and abort; subclasses
 * override only what they need.
 */
public abstract class ConnectionStatusAdapter implements
		ConnectionStatusListener {
		
	/**
	 * Allows the interruption by default.
	 */
	public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception {
		return true;
	}
	
	/**
	 * We don't want to do anything on connection resume.
	 */
	public void connectionResumed() throws Exception {}
	
	/**
	 * We don't want to do anything on connection aborted.
	 */
	public void connectionAborted() throws Exception {}
}
