/*
 * Callback contract that receives CellConfigMessage reports from the BTS, an int state on success
 * or failure, and a result code with report text.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.CellConfigMessage;

public interface StatusListener {

	/**
	 * Called to report information from BTS.
	 */
	public void onMessage(CellConfigMessage cellConfigMessage);

	public void onSuccess(int state);

	public void onFailure(int state);

	public void onReport(int resultCode, String report);

}
