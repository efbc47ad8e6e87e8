/*
 * Sends one reset request for the scenario's antenna under a new scenario id, waits for a single
 * reply, and turns the reply's type into a report on the scenario's listener. In simulation mode
 * it returns at once, without sending or reporting anything. cleanup deletes the id, calls finish
 * and clears the scenario's started flag, so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.AntennaFaultMessage;
import com.nokia.em.bts.coreasset.message.AntennaResetMessage;
import com.nokia.em.bts.coreasset.message.ActiveFlagMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResetRunner extends BackgroundTask
{
	/**
	 * Written only by runScenario and read by cleanup, so it keeps its default when simulation
	 * mode skips createScenario.
	 */
	int scenarioId;
	final AntennaResetScenario scenario;
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/** Restores a string that is stored in obfuscated form. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 51;
					break;
			}
			// Each char is XORed with a key chosen by position mod 5, so the same pass reverses
			// itself.
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	ResetRunner(AntennaResetScenario scenario)
	{
		this.scenario = scenario;
	}

	protected Object runScenario()
	{
        if(CoreAssetState.isSimulationMode()){
            return true;
        }
		scenarioId = scenario.connection.createScenario();
		AntennaResetMessage ram = new AntennaResetMessage(scenarioId,scenario.antennaIndex, scenario.deviceType);
		scenario.connection.sendToBTS(ram);
		BtsMessage answer = scenario.connection.receiveFromBTS(scenarioId);
		// The checks run in order. An ActiveFlagMessage reports 40. A StatusMessage reports 31
		// whether or not it succeeded, and its success only reaches the log. An
		// AntennaFaultMessage reports its azimuth and tilt. Anything else, null included, reports
		// 28.
		if(answer instanceof ActiveFlagMessage) {
			scenario.log.debug(MESSAGES[4]);
			scenario.listener.reportStatus(40,scenario.antennaIndex);
			return true;
		}
		if(answer instanceof StatusMessage) {
			StatusMessage aasm = (StatusMessage) answer;
			// The negated success flag is joined into the text, so the log shows true when the
			// reply signals failure.
			scenario.log.debug(MESSAGES[1]+!aasm.isSuccess()+MESSAGES[5]+aasm.getErrorDetail());
			scenario.listener.reportStatus(31,scenario.antennaIndex);
			return true;
		}
		if(answer instanceof AntennaFaultMessage) {
			scenario.log.debug(MESSAGES[2]);
			AntennaFaultMessage afm = (AntennaFaultMessage) answer;
			// Uses the reportStatus overload that takes the reply's azimuth and tilt instead of a
			// status code.
			scenario.listener.reportStatus(afm.getAzimuth(),afm.getTilt(),scenario.antennaIndex);
		}
		else {
			scenario.log.debug(MESSAGES[3]);
			scenario.listener.reportStatus(28,scenario.antennaIndex);
		}
		return true;
	}

	@Override
	protected void cleanup()
	{
		scenario.connection.deleteScenario(scenarioId);
		try {
			finish();
		} catch (Exception e) {
			scenario.log.error(MESSAGES[0],e);
		}
		// Reached even if finish throws, because that exception is caught and logged.
		scenario.started = false;
	}
}
