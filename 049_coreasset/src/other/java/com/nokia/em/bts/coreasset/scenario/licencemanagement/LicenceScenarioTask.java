/*
 * Runs a licence query in the background for a LicenceScenario. In local mode it reads the config
 * file instead. Otherwise it creates a scenario on the connection, sends the request, waits for a
 * reply, deletes the scenario, and then passes the result to reportLicences or to reportError with
 * a code. The Boolean it returns is true on success. onStop() deletes the scenario again and
 * clears the running flag.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class LicenceScenarioTask extends AsyncTask {
	
	/**
	 * Shared with the scenario; its package-private fields are read and written directly.
	 */
	final LicenceScenario scenario;
	
	private static final String[] TaskStrings;
	
	static {
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			// XOR each character with a five-step repeating mask; runs at least once
			do {
				int mask;
				switch (pos % 5) {
					case 0: mask = 45; break;
					case 1: mask = 94; break;
					case 2: mask = 77; break;
					case 3: mask = 110; break;
					default: mask = 34; break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		TaskStrings = decoded;
	}
	
	// =====================================================================
	
	LicenceScenarioTask(LicenceScenario scenario) {
		this.scenario = scenario;
	} // end constructor
	
	// =====================================================================
	
	protected Object execute() {
		boolean alternateFlow = LicenceDetails.alternateFlow;
		if(CoreAsset.isLocalMode())
		{
			scenario.logger.debug(TaskStrings[1]);
			scenario.readConfigFile();
			// Returns true even when readConfigFile reported an error.
			return Boolean.valueOf(true);
		}
		
		try {
			// Stored on the scenario so stop() and onStop() can address the same id.
			scenario.scenarioId = scenario.connection.createScenario();
			
			// Create and send request
			ScenarioRequestMessage request = new ScenarioRequestMessage(
				scenario.scenarioId, scenario.scenarioName, scenario.timestamp, scenario.getMessageSource());
			scenario.connection.sendToBTS(request);
			
			// Wait for response
			BtsMessage response = scenario.connection.receiveFromBTS(
				scenario.scenarioId, LicenceScenario.RESPONSE_TIMEOUT_MS);
			// Deleted before the response is checked, on every path that gets this far.
			scenario.connection.deleteScenario(scenario.scenarioId);
			// A null response skips this check and ends in the non-licence branch with code 5.
			if (response != null && response.isError()) {
				scenario.callback.reportError(117);
				scenario.logger.error(TaskStrings[2]);
				return Boolean.valueOf(false);
			} // end if
			
			if (response instanceof LicenceMessage) {
				LicenceMessage licMessage = (LicenceMessage)response;
				int state = licMessage.getState();
				if (state == 36) {
					LicenceEntry[] entries = licMessage.getEntries();
					CoreAsset.onLicencesLoaded(scenario);
					// configData is set before reportLicences, so a save started from that report
					// sees the content.
					scenario.configData = licMessage.getContent();
					scenario.callback.reportLicences(entries);
					return Boolean.valueOf(true);
				} else {
					// with alternateFlow set, each later check runs as well
					if (state == 77) {
						scenario.callback.reportError(1);
						if (!alternateFlow)
							return Boolean.valueOf(false);
					}
					if (state == 78) {
						scenario.callback.reportError(2);
						if (!alternateFlow)
							return Boolean.valueOf(false);
					}
					if (state == 83) {
						scenario.callback.reportError(8);
						if (!alternateFlow)
							return Boolean.valueOf(false);
					}
					scenario.logger.debug(TaskStrings[3]+state);
					scenario.callback.reportError(5);
				} // end if-else
			} else {
				// Also taken for a null response; the log then shows null for the class.
				scenario.callback.reportError(5);
				scenario.logger.debug(TaskStrings[5]+
					(response == null ? null : response.getClass())+
					TaskStrings[4]);
			} // end if-else
		} catch (Exception e) {
			scenario.logger.error(TaskStrings[0], e);
			// Any exception, including one from createScenario, gives code 9; if it occurs before
			// deleteScenario, only onStop deletes the scenario.
			scenario.callback.reportError(9);
		} // end try-catch
		return Boolean.valueOf(false);
	} // end method: execute()
	
	// =====================================================================
	
	@Override
	protected void onStop() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	} // end method: onStop()
}
