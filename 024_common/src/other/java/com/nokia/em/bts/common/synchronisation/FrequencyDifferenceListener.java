package com.nokia.em.bts.common.synchronisation;

import java.util.Vector;

/**
 * FrequencyDifferenceListener
 * 
 * Listener for Frequency Difference Data
 * 
 */
public interface FrequencyDifferenceListener
{

	/**
	 * Notifies about data started event.
	 * 
	 */
	public void frequencyDifferenceDataStarted();

	/**
	 * Notifies about data received event.
	 * 
	 * @param dataBuffer
	 *            Vector of data
	 */
	public void frequencyDifferenceDataReceived(Vector dataBuffer);

	/**
	 * Notifies about data failed event.
	 * 
	 * @param errorCode
	 *            Error code of the data failure
	 */
	public void frequencyDifferenceDataFailed(int errorCode);

}
