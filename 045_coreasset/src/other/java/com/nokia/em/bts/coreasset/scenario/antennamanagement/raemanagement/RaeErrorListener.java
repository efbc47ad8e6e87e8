package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeDataMessage;

public interface RaeErrorListener {
	/**
	 * This function is called if message with data is received.
	 */
	void onData(RaeDataMessage message);

	/**
	 * This function is called if the request fails.
	 * 
	 * @param errorCode Error code of the failure.
	 */
	void onError(int errorCode);

	/**
	 * This function is called if the BTS does not accept the request.
	 * 
	 * @param errorCode Error code returned by the BTS.
	 */
	void onBusy(int errorCode);

}
