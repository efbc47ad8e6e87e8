/*
 * RaeScenario sends codes 28, 68 and 85 to onSuccess, BTS result codes to onFailure, and config
 * replies to onMessage.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;

public interface RaeScenarioListener {
	public void onSuccess(int responseCode);

	public void onFailure(int responseCode);

	public void onMessage(AntennaConfigMessage message);
}
