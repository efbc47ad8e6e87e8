/*
 * Callback reporting that a stop request with the given sequence number has finished.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

public interface TestStopListener 
{
	void stopRequestFinished(int seqNumber);
}
