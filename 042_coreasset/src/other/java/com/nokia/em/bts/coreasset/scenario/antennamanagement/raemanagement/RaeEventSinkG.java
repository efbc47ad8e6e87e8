/*
 * The same callback set as RaeEventSink, except that the response arrives as a ScenarioEventB.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.ScenarioEventB;

public interface RaeEventSinkG {

	void onResponse(ScenarioEventB event);
	void onFailure(int errorCode, String reason);
	void onErrorCode(int errorCode);
	void onScenarioReady(int scenarioId);
}
