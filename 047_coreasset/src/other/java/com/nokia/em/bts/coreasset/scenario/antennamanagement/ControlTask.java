/*
 * Thread that runs one AntennaControlScenario. runScenario only delegates to the scenario, and
 * onFinished does the cleanup the scenario needs before it can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ControlTask extends ScenarioThread {
	
	final AntennaControlScenario scenario;
	
	ControlTask(AntennaControlScenario scenario) {
		this.scenario = scenario;
	}
	
	protected Object runScenario() {
		return scenario.runScenario();
	}

	@Override
	protected void onFinished() {
		// Uses the id stored by the scenario's runScenario, which keeps its earlier value if that
		// method returned on the availability check.
		scenario.connection.deleteScenario(scenario.scenarioId);
		// A failing complete is logged and not rethrown, so running is still cleared below.
		try{
			complete();
		}catch(Exception e){
			scenario.logger.error(errorMessage, e);
		}
		scenario.running = false;
	}


	private static final String errorMessage;

	// The text is stored XOR-masked with a five-value key and unmasked here
	static {
		char[] carrF = "".toCharArray();
		int pos = 0;
		do {
			int mask4;
			switch (pos % 5) {
			case 0:
				mask4 = 10;
				break;
			case 1:
				mask4 = 93;
				break;
			case 2:
				mask4 = 123;
				break;
			case 3:
				mask4 = 103;
				break;
			default:
				mask4 = 15;
			}
			carrF[pos] = (char) (carrF[pos] ^ mask4);
			pos++;
		} while (pos < carrF.length);
		errorMessage = new String(carrF).intern();
	}	
}
