package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeSetMessage;

public interface RaeStatusListener {

	/**
	 * This function is called if status message is received.
	 */
	void onStatus(RaeSetMessage message);

	/**
	 * @param reason Reason code of the failed request.
	 */
	void onStatusRejected(int reason);

	/**
	 * @param reason Error code to identify the error condition.
	 * @param text Text describing the error.
	 */
	void onStatusText(int reason, final String text);
	
	/**
	 * @param reason Reason code of the failed request.
	 */
	void onStatusTimeout(int reason);

}
