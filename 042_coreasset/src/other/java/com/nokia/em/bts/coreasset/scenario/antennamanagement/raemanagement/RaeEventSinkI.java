/*
 * Callbacks for a scenario whose response is a RaeSetsMessage, plus failure, error-code and ready
 * notifications.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeSetsMessage;

public interface RaeEventSinkI {

	void onFailure(int errorCode, String reason);
	void onScenarioReady(int scenarioId);
	void onResponse(RaeSetsMessage message);
	void onErrorCode(int errorCode);
	
}
