/*
 * Background task that hands its work to AntennaSetScenario.execute. When that finishes, it
 * removes the scenario's id from the connection, fires the finish event and resets the scenario's
 * started flag so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class AntennaSetTask extends BackgroundTask {
	final AntennaSetScenario scenario;

	// Message text is stored XOR-encoded and decoded when the class is loaded
	private static final String TEXT = decode("");

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	AntennaSetTask(AntennaSetScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		return scenario.execute();
	}

	/**
	 * An exception from fireFinished is logged rather than thrown, so started is still reset
	 * afterwards.
	 */
	@Override
	protected void onFinish() {		
		scenario.connection.deleteScenario(scenario.scenarioId);
		try{
			fireFinished();
		} catch (Exception ex) {
			scenario.logger.error(TEXT,ex);
		}
		scenario.started = false;
	}
}
