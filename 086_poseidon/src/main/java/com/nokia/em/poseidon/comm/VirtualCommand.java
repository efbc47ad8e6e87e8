package com.nokia.em.poseidon.comm;

/**
 * VirtualCommand
 * 
 */
public interface VirtualCommand {

	/**
	 * Run the command
	 * 
	 * @param progressListener
	 *            stackProgressListener
	 * @return Object
	 */
	public Object run(StackProgressListener progressListener);

	/**
	 * Cancel the command
	 * 
	 * @return true on success, otherwise false
	 */
	public boolean cancel();

	/**
	 * Return Throwable if error during execution of the command
	 * 
	 * @return Throwable
	 */
	public Throwable getError();
}
