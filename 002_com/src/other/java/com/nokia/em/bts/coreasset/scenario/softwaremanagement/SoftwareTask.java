/*
 * Binds SoftwareManagementScenario2 to ScenarioThread. construct() runs the scenario's work, and
 * finished() clears started so start() can be called again. finished() then logs an error if that
 * work returned false or threw.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.concurrent.ExecutionException;

class SoftwareTask extends ScenarioThread {
	
	final SoftwareManagementScenario2 scenario;
	
	SoftwareTask(SoftwareManagementScenario2 scenario) {
		this.scenario = scenario;
	}
	
	protected Object construct() {
		return scenario.runScenario();
	}
	
	@Override
	protected void finished() {
		scenario.started = false;
		
		try {
			// get() is read as the Boolean that runScenario() returned. A thrown failure arrives
			// as ExecutionException, and its cause is logged.
			if (!((Boolean) get()).booleanValue())
				scenario.logger.error(STRINGS[1]);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			scenario.logger.error(STRINGS[0] + cause);
		}
	}
	
	private static final String[] STRINGS;
	
	static {
		// Same XOR scheme as the scenario class, with the mask cycle 98, 92, 91, 7, 84 by position
		// modulo 5.
		String[] encoded = { "", "" };
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// at least one character is decoded, whatever the length
			do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 91;
					break;
				case 3:
					mask = 7;
					break;
				default:
					mask = 84;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			strings[index] = new String(chars).intern();
		}
		STRINGS = strings;
	}
}
