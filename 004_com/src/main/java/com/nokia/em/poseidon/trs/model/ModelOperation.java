package com.nokia.em.poseidon.trs.model;

import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;

/**
 * This is the interface to model operations, which extends the 
 * PProgressSource interface. 
 * 
 */
public interface ModelOperation extends PProgressSource {
	
	/**
	 * This method is used add a response listener.
	 * @param listener Response listener.
	 */
	public void addResponseListener(ModelOperationResponseHandler listener);
	
	/**
	 * This method is used remove a response listener.
	 * @param listener Response listener.
	 */
	public void removeResponseListener(ModelOperationResponseHandler listener);
	
	/**
	 * This method is used add a model progress listener.
	 * @param listener Model progress listener
	 */
	public void addProgressListener(PProgressListener listener);
	
	/**
	 * This method is used remove a model progress listener.
	 * @param listener Model progress listener
	 */
	public void removeProgressListener(PProgressListener listener);
	
	/**
	 * @return Model progress event.
	 */
	public ModelProgressEvent getProgress();
	
	/**
	 * @return True when model operation is finished and has notified its finish progress.
	 */
	public boolean isCompleted();

	/**
	 * @return If model operation is cancellable.
	 */
	public boolean isCancellable();
	
	/**
	 * Cancel model operation.
	 * @return True if cancellation happened, false if cancellation failed.
	 */
	public boolean cancel();
}
