package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

public interface RaeStateListener {

	/**
	 * This function is called when the operation completed without error.
	 */
	void onStateDone();

	/**
	 * This function is called if the result message reports an error.
	 * 
	 * @param errorCode Error as reported by the BTS.
	 * @param text Corresponding error text describing the error.
	 */
	void onStateText(int errorCode, String text);
	
	/**
	 * This function is called if the operation fails.
	 * 
	 * @param reason Error code of the failure.
	 */
	void onStateError(int reason);
	
	/**
	 * This function is called if the BTS does not accept the request.
	 * 
	 * @param reason Error as reported by the BTS.
	 */
	void onStateTimeout(int reason);

}
