/*
 * Sends ResetConfirmRequest messages for a RetryResetScenario on a worker thread and repeats the
 * request when the BTS answers with an unsuccessful response. Each pass opens a new scenario id
 * and sends the request with the scenario's enabled flag and target. It then waits up to eight
 * minutes for a reply, keeping the failure count in the scenario's retries field. finish() deletes
 * the scenario id, runs cleanup and zeroes retries and started so the scenario can run again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ResetConfirmRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class RetryResetWorker extends WorkerThread {
	final RetryResetScenario scenario;
	private static final String[] STRINGS;

	// Log texts are stored XOR-masked and unmasked when the class loads
	static {
		String[] encoded = { "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 75;
					break;
				default:
					mask = 35;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	RetryResetWorker(RetryResetScenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * Overwritten on every pass, so it holds the id of the most recent pass, which is the one
	 * finish deletes.
	 */
	int scenarioId;

	protected Object runTask() {
		// In snapshot mode nothing is sent; code 85 is reported and no attempt is made.
		if(BTSCoreFactory.isSnapshotMode()) {
			scenario.log.debug(STRINGS[4]);
			scenario.handler.reportError(85);
			return Boolean.TRUE;
		}
		
		// at most two retries after the first attempt
		while (scenario.retries <= 2) {
			// Each pass gets its own id, and the reply is awaited on that id.
			scenarioId = scenario.connection.createScenario();

			ResetConfirmRequest message = new ResetConfirmRequest(scenarioId,
					scenario.enabled, scenario.source);
			scenario.connection.sendToBTS(message);
			
			BtsMessage r = scenario.connection.receiveFromBTS(scenarioId,
					8 * 60 * 1000);
			if (r instanceof ResponseMessage) {
				ResponseMessage response = (ResponseMessage) r;
				if (!response.isSuccessful()) {
					// Trace: the first failure gives retries 1 and the second gives 2, each
					// followed by a ten-second sleep. The third failure gives 3, which is above 2,
					// so its error code is reported and the loop ends (when verbose is off). That
					// makes three requests in total.
					scenario.retries++;
					if (scenario.retries > 2) {
						scenario.handler.reportError(
	                            response.getErrorCode());
						if (!ResetScenario.verbose)
							break;
					}
					try {
						// wait 10 seconds before the next attempt
						Thread.sleep(10000);
						continue;
					} catch (InterruptedException e) {
						scenario.log.debug(STRINGS[5], e);
						if (!ResetScenario.verbose)
							continue;
					}
				}
				// A successful reply on any pass reports success and ends the loop unless verbose
				// is set.
				scenario.handler.reportSuccess();
				if (!ResetScenario.verbose)
					break;
			}
			if (r instanceof ErrorMessage) {
				// An ErrorMessage is reported as code 68 and is not retried.
				scenario.handler.reportError(68);
				if (!ResetScenario.verbose)
					break;
			}
			
			// A null reply or an unexpected message type is logged, reported as code 28 and not
			// retried.
			if(r!=null) {
	            scenario.log.debug(STRINGS[3] + r.getClass() + STRINGS[1]);
	            if(ResetScenario.verbose)
	                scenario.log.debug(STRINGS[2]);
	        }
	        else
	            scenario.log.debug(STRINGS[2]);
	                 
			scenario.handler.reportError(28);
			if (!ResetScenario.verbose)
				break;
        }

		// Every outcome, including errors, is delivered through the handler, and the task itself
		// always returns TRUE.
		return Boolean.TRUE;
	}

	@Override
	protected void finish() {
		// The id is deleted before cleanup, whose exceptions are only logged. retries and started
		// are reset last, so a new start() begins from zero only after the old id is released.
		scenario.connection.deleteScenario(scenarioId);
		try {
			cleanup();
		} catch (Exception e) {
			scenario.log.error(STRINGS[0], e);
		}
		scenario.retries = 0;
		scenario.started = false;
	}
}
