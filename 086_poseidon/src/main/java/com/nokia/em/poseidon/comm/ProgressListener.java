package com.nokia.em.poseidon.comm;

import java.util.EventListener;

/**
 * ProgressListener
 *
 */
public interface ProgressListener extends EventListener {
	
	/**
	 * EVENT: Progress of the operation updated
	 * @param progress progress
	 * @param operation
	 */
	public void progressUpdated(Object progress, Operation operation);
	
	/**
	 * EVENT: State of the operation changed
	 * @param newState
	 * @param operation
	 */
	public void stateChanged(int newState, Operation operation);
	
	/**
	 * Completed
	 * @param operation
	 */
	public void completed(Operation operation);
}
