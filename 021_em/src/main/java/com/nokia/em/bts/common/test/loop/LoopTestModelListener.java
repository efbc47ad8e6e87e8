package com.nokia.em.bts.common.test.loop;

/**
 * Interface contains all possible events that may occur when executing Wcdma
 * test loop.
 */
public interface LoopTestModelListener
{
	/**
	 * Called if there is any update in test progress
	 * 
	 * @param progressed
	 *            progress value 0-100 (percent done)
	 */
	public void progressUpdated(int progressed);

	/**
	 * Called when test report has received
	 * 
	 * @param fileName
	 *            absolute name of report file
	 */
	public void reportReceived(String fileName);

	/**
	 * Called if test model state has changed
	 * 
	 * @param state
	 *            current test/model state
	 * @param cause
	 *            cause of state change
	 * @param callerTxt
	 *            too be shown in state of '..Failed' visualization
	 */
	public void stateUpdated(int state, int cause, String callerTxt);
}
