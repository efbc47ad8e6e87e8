/*
 * Receives AntennaSetupScenario results: a ScenarioResponse2, a status error code, or a numeric
 * failure code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.ScenarioResponse2;

public interface RaeResultListener {

	void onResponse(ScenarioResponse2 responseMsg);

	void onErrorCode(int errorCode);

	void onFailure(int resultCode);

}
