/*
 * A BtsMessage that carries only a scenario id; getPayload always returns the class's fixed
 * payload constant.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CreateScenarioRequest extends BtsMessage {

	private static final String payload = "";

	public CreateScenarioRequest(int scenarioId) {
		super(scenarioId);
	}

	@Override
	protected String getPayload() {
		return payload;
	}

}
