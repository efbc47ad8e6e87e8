package com.nokia.em.bts.trs.model;

import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;

/**
 * An operation on the model that reports progress and delivers a response. Callers check
 * isCancellable before calling cancel.
 */
public interface ModelOperation extends PProgressSource
{

	/**
	 * Add a new response listener to this model operation, using the specified
	 * handler. The newly registered listener will be notified about the
	 * response of the task which is being performed.
	 * 
	 * @param handler
	 *            The handler to use for the notification about the operation's
	 *            result.
	 */
	public void addResponseListener(ModelOperationResponseHandler handler);

	/**
	 * Remove the specified response listener from this model operation.
	 * 
	 * @param handler
	 *            The handler to stop using for response notification.
	 */
	public void removeResponseListener(ModelOperationResponseHandler handler);

	/**
	 * Add a new progress listener to this model operation. The newly registered
	 * listener will be notified about new progress status.
	 * 
	 * @param listener
	 *            The listener to add to this model operation.
	 */
	public void addProgressListener(PProgressListener listener);

	/**
	 * Remove the specified progress listener from the current operation.
	 * 
	 * @param listener
	 *            The progress listener which shall be removed from the current
	 *            operation.
	 */
	public void removeProgressListener(PProgressListener listener);

	/**
	 * Get the progress information object for the current model operations.
	 * This method is not intended to provide a polling access to progress
	 * information tracked by the current operation. To receive notification
	 * about progress information, progress listeners can be registered.
	 * 
	 * @return The object which encapsulates the current operation's progress
	 *         percentage.
	 */
	public ModelProgressEvent getProgress();

	/**
	 * Is this operation completed?
	 * 
	 * @return <code>true</code> if the current operation has been completed and
	 *         can be removed freed, <code>false</code> if it is still running.
	 */
	public boolean isCompleted();

	/**
	 * Is this operation completed successfully?
	 * 
	 * @return <code>true</code> if this operation has been completed
	 *         successfully and no error occurred during the task execution,
	 *         <code>false</code> if not.
	 */
	public boolean isSuccessful();

	/**
	 * Check whether the current operation is able to be cancelled. If the
	 * operation can be cancelled the {@link #cancel()} method may be called to
	 * cancel the operation. If the operation cannot be cancelled, the
	 * mentioned method must not be called.
	 * 
	 * @return <code>true</code> is the operation can be cancelled,
	 *         <code>false</code> if not.
	 */
	public boolean isCancellable();

	/**
	 * Cancel the current operation.
	 * 
	 * @return <code>true</code> if the operation has been cancelled successfully,
	 *         <code>false</code> if the operation cannot be cancelled.
	 */
	public boolean cancel();

	/**
	 * Get the model response object which is the result of this operation.
	 * 
	 * @return The response object (or objects) which is the result of this
	 *         operation.
	 */
	public Object getResponse();
}
