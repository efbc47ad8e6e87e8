/*
 * Runs one reset request for a ResetScenario on a worker thread. runTask opens a scenario id on
 * the connection, sends the scenario's message and waits up to eight minutes for the reply. It
 * then maps the reply to a success or an error code on the scenario's handler. finish() deletes
 * that scenario id, runs cleanup and clears the scenario's started flag so the scenario can be
 * started again. The scenarioId field carries the id from runTask to finish.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.BTSCoreFactory;

class ResetWorker extends WorkerThread {

	final ResetScenario scenario;
	private static final String[] STRINGS;

	// Log texts are stored XOR-masked and unmasked when the class loads
	static {
		String[] encoded = { "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 121;
					break;
				default:
					mask = 122;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	ResetWorker(ResetScenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * Stays 0 when runTask returns early in snapshot mode, and finish still passes that value to
	 * deleteScenario.
	 */
	int scenarioId;

	protected Object runTask() {
		
		// In snapshot mode nothing is sent to the BTS; error code 85 is reported and the task
		// ends.
		if(BTSCoreFactory.isSnapshotMode()) {
			scenario.log.debug(STRINGS[3]);
			scenario.handler.reportError(85);
			return Boolean.TRUE;
		}
		
		// The reply is awaited on this id, so the same id must be used for both sending and
		// receiving.
		scenarioId = scenario.connection.createScenario();
		ScenarioMessage message = scenario.createMessage(scenarioId);

		scenario.connection.sendToBTS(message);

		// 8 * 60 * 1000 = 480000 ms, which is eight minutes.
		BtsMessage r = scenario.connection.receiveFromBTS(scenarioId,
				8 * 60 * 1000);

		// An unsuccessful response reports the BTS's own error code, and a successful one reports
		// success. Unless verbose is set, each case returns straight after reporting.
		if (r instanceof ResponseMessage) {
			ResponseMessage response = (ResponseMessage) r;
			if (!response.isSuccessful()) {
				scenario.handler.reportError(response.getErrorCode());
				if (!ResetScenario.verbose)
					return Boolean.TRUE;
			}
			scenario.handler.reportSuccess();
			if (!ResetScenario.verbose)
				return Boolean.TRUE;
		}
		// An ErrorMessage reply is reported as code 68.
		if (r instanceof ErrorMessage) {
			scenario.handler.reportError(68);
			if (!ResetScenario.verbose)
				return Boolean.TRUE;
		}

		// Reached for a null reply or for a message of any other type. The reply's class is logged
		// when there is one, and code 28 is reported.
		if(r!=null) {
           scenario.log.debug(STRINGS[1] + r.getClass() + STRINGS[0]);
           if(ResetScenario.verbose)
               scenario.log.debug(STRINGS[2]);
        }
        else
           scenario.log.debug(STRINGS[2]);
                 
		scenario.handler.reportError(28);          
		return Boolean.TRUE;
	}

	@Override
	protected void finish() {
		// The id is deleted before cleanup runs, and started is cleared last. A new start()
		// therefore cannot begin until the old id is gone, and an exception from cleanup is only
		// logged.
		scenario.connection.deleteScenario(scenarioId);
		try {
			cleanup();
		} catch (Exception e) {
			scenario.log.error(STRINGS[4], e);
		}
		scenario.started = false;
	}
}
