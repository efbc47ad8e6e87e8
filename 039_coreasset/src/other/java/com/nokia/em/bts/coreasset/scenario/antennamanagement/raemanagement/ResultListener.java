/*
 * Callback contract that receives AntennaGroupMessage reports from the BTS, an int result on
 * success or failure, and a response code with message text.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaGroupMessage;

public interface ResultListener {

	/**
	 * Called to report information from BTS.
	 */
	public void onMessage(AntennaGroupMessage message);

	public void onSuccess(int result);

	public void onFailure(int result);

	public void onReport(int responseCode, String message);
}
