/*
 * Callbacks that tell a GUI listener that frequency-difference history retrieval started, failed
 * or delivered its data.
 */
package com.nokia.em.bts.common.synchronisation;

import java.util.Vector;

public interface FrequencyDifferenceHistoryDataListener
{
	public void frequencyDifferenceDataStarted();

	public void frequencyDifferenceDataFailed( int errorValue );

	public void frequencyDifferenceDataReceived( Vector theData );
}
