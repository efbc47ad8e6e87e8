package com.nokia.widgets.progress;

/**
 * This interface represents a source of progress. The instances of the
 * classes implementing this interface must be the same ones actually
 * doing the progress action (or the ones having a reference to the Thread
 * executing this progress).
 * Therefore a ProgressSource can create and control the data of the 
 * ProgressModel attached to it as this is the only object that gets
 * real data about the progress being done.
 * A ProgressSource can be thought of as an object that provides a certain view 
 * of the progress abstracting the implementation details of the process 
 * executing the action the user wants to inform about.
 * Communication of the progress process with a
 * ProgressController is done exclusively through this kind of objects, 
 * see the ProgressController documentation for details about how and when
 * the methods of this interface are called.
 *
 */
public interface ProgressSource {
	/**
	 * Notifies this source that the progress process has been started. This
	 * object must decide what to do and eventually notify the users that
	 * are making any use of the data contained on the ProgressModel
	 * or any other of this object about that.
	 */
	void start();
	
	/**
	 * Notifies this source that the progress process has been stopped. This
	 * object must decide what to do and eventually notify the users that
	 * are making any use of the data contained on the ProgressModel
	 * or any other of this object about that.
	 */
	void stop();
	
	/**
	 * Returns true if the progress process can go back to running state
	 * after executing the <code>stop()</code> method. Those situations where
	 * this is not possible (communication error, object already
	 * destroyed, etc) should be notified by this method so the GUI may
	 * be adapted to it.
	 * @return true if this progress source can run the progress process again.
	 */
	boolean canBeRestarted();
	
	/**
	 * Asks this object whether it allows cancelling its progress process.
	 * @return true if the progress process can be cancelled, false otherwise.
	 */
	boolean canBeCancelled();
	
	/**
	 * Notifies this source that the progress process has been effectively
	 * cancelled. It is left to its discretion whether the process is stopped
	 * or not (and therefore whether to tidy things up, save values, undo, etc).
	 */
	void cancel();

}
