/*
 * Callback contract that delivers an AntennaConfigMessage3, an int state on success or failure,
 * and a result code with report text.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaConfigMessage3;

public interface AckListener {

	public void onMessage(AntennaConfigMessage3 message);

	public void onSuccess(int state);

	public void onFailure(int state);

	public void onReport(int resultCode, String report);

}
