/*
 * Runs an AntennaAdjustScenario as a BackgroundTask. runScenario hands the work back to the
 * scenario itself. cleanup then deletes the scenario id the scenario recorded on its connection,
 * calls finish, and resets started so that the scenario's start() can be used again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class AdjustRunner extends BackgroundTask
{

	final AntennaAdjustScenario scenario;
	private static final String CLEANUP_ERROR_MESSAGE = decode("");

	/** Restores a string that is stored in obfuscated form. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 32;
					break;
			}
			// Each char is XORed with one of five keys picked by its position mod 5, so running
			// the same pass twice returns the input.
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

    AdjustRunner(AntennaAdjustScenario scenario)
	{
		this.scenario = scenario;
	}

	protected Object runScenario()
	{
		return scenario.runScenario();
	}

	@Override
	protected void cleanup()
	{
		scenario.connection.deleteScenario(scenario.scenarioId);
		try {
			finish();
		} catch (Exception e) {
			scenario.log.error(CLEANUP_ERROR_MESSAGE,e);
		}
		// This reset is reached even when finish throws, because that exception is only logged.
		scenario.started = false;
	}
}
