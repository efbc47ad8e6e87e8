/*
 * Background body of a ScenarioRunner run: construct() creates the scenario on the connection,
 * sends the payload and reads the first reply. A FileTransferResponse with status 34 registers the
 * scenario, starts the timeout timer and pumps replies into handleMessage until the runner is
 * finished. Other statuses report an error, and a ResultCodeMessage2 first reply is handled before
 * the same loop. finished() then calls runner.finish() so that waiters are released.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileTransferResponse;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

class ScenarioWorker extends ScenarioThread {
	
	final ScenarioRunner runner;
	
	ScenarioWorker(ScenarioRunner runner) {
		this.runner = runner;
	}
	
	protected Object construct() {
		BtsMessage message;
		// After a connection reset, error 85 is reported and no scenario is created.
		if (CoreAssetUtil.isConnectionReset()) {
			runner.log.debug(ScenarioWorker.debugMessage);
			runner.stateSink.reportError(85);
			return true;
		}
		runner.scenarioId = runner.connection.createScenario();
		CreateScenarioMessage2 createMessage = new CreateScenarioMessage2(
				runner.scenarioId, runner.scenarioName, runner.payload, runner.nodeType);
		runner.connection.sendToBTS(createMessage);
		message = runner.connection.receiveFromBTS(runner.scenarioId);
		// Status 34 starts the run; 27 maps to error 4, 42 to error 6, and any other status to -1.
		if (message instanceof FileTransferResponse) {
			FileTransferResponse response = (FileTransferResponse) message;
			if (response.getStatus() == 34) {
				ScenarioEntry entry = new ScenarioEntry(runner.scenarioName, runner.scenarioId, true);
				runner.registry.addScenario(entry);
				runner.stateSink.scenarioStarted();
				// If stop() already cleared running, the scenario is registered but neither the
				// timer nor the loop starts.
				if (runner.running) {
					TimerService.getInstance().schedule(runner.timeoutListener, runner.timeout);
					while (!runner.finished) {
						message = runner.connection.receiveFromBTS(runner.scenarioId);
						runner.handleMessage(message);
					}
				}
				return false;
			}
			switch (response.getStatus()) {
				case 27:
					runner.stateSink.reportError(4);
					return false;
				
				case 42:
					runner.stateSink.reportError(6);
					return false;
					
				default:
					runner.stateSink.reportError(-1);
					return false;
			}
		}
		// Any other first reply falls through and construct() ends without looping.
		if (message instanceof ResultCodeMessage2) {
			runner.handleMessage(message);
			while (!runner.finished) {
				message = runner.connection.receiveFromBTS(runner.scenarioId);
				runner.handleMessage(message);
			}
		}
		return false;
	}
	
	@Override
	protected void finished() {
		super.finished();
		runner.finish();
	}
	
	private static final String debugMessage;
	
	static {
		debugMessage = decode("");
	}

	// Reverses the per-character XOR applied to the string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 121;
					break;
				default:
					mask = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
