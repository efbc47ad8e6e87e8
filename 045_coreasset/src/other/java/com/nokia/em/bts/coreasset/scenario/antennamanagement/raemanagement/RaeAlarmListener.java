package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeAlarmMessage;

public interface RaeAlarmListener {

	/**
	 * This function is called if alarm message is received.
	 */
	void onAlarm(RaeAlarmMessage message);

	/**
	 * @param reason Reason code of the failed request.
	 */
	void onAlarmCleared(int reason);

	/**
	 * @param reason Error code to identify the error condition.
	 * @param text Text describing the error.
	 */
	void onAlarmText(int reason, final String text);
	
	/**
	 * @param reason Reason code of the failed request.
	 */
	void onAlarmTimeout(int reason);

}
