package com.nokia.em.bts.trs.comm;

import java.util.EventListener;

/**
 * This is implemented by any component that handles the results of its Operations.
 * At the GUI, this can be used e.g. for progress bar handling.
 * A ProgressListener can be added to an <code>Operation</code>.
 */
public interface ProgressListener extends EventListener
{


	/**
	 * 
	 * Notifies about the progress of the operation.
	 * @param event Progress event that has come through the specific implementation
	 * @param operation The operation being handled
	 */	
	public abstract void progressUpdated(Object event, Operation operation);
	
	/**
	 * Notifies when the state of operation has changed.
	 * @param state The new state
	 */	
	public abstract void stateChanged(int state, Operation operation);
	
	/**
	 * Notifies when the operation is complete. The completes can be also operations with fault or cancellation.
	 * @param operation The completed operation
	 */	
	public abstract void completed(Operation operation);
	
	
}
