package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeResponseMessage;

public interface RaeResponseListener {
	/**
	 * This function is called if a response with data is received.
	 */
	void onResponse(RaeResponseMessage message);

	/**
	 * @param reason reason code of the failed request.
	 */
	void onRejected(int reason);

	/**
	 * @param reason error code to identify the error condition.
	 * @param text text describing the error.
	 */
	void onFailure(int reason, final String text);
	
	/**
	 * @param reason reason code of the failed request.
	 */
	void onTimeout(int reason);
}
