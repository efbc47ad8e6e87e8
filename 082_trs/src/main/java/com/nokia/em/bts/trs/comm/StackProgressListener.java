package com.nokia.em.bts.trs.comm;

import java.util.EventListener;

/**
 * Receives the progress events of a communication stack.
 * A StackProgressListener is set to a <code>CommunicationStack</code>.
 */
public interface StackProgressListener extends EventListener
{
	/**
	 * Notifies about the progress of the current operation.
	 * @param event Progress event that has come through the specific implementation
	 */	
	public abstract void progressUpdated(Object event);
}
