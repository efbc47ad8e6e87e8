/*
 * Callbacks through which a reset scenario reports its outcome: rejection at start, failure with a
 * cause, or success.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

public interface ResetFactoryListener {

	public void startResetFactoryFailed(int picCause);

	public void resetFactoryFailed(int cause);

	public void resetFactoryFailed(int cause, String operationFeedback);

	public void resetFactorySucceeded();

}
