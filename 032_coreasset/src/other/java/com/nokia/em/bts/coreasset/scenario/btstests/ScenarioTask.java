/*
 * Runs one scenario request for a BtsScenarioRunner in the background and reports the outcome to
 * the runner's responder as an integer code. runTask registers the scenario id, creates the
 * scenario on the connection when the connection has none, sends the request, waits for the reply
 * and turns it into a code. onStopped clears the runner's running flag so that execute can start
 * another task.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioTask extends AsyncTask {
	//
	// attributes
	//
	int scenarioId;

	// constructor
	ScenarioTask(BtsScenarioRunner outer) {
		this.outer = outer;
	}

	// implemented methods of AsyncTask.
	protected Object runTask() {
		// With snapshots enabled nothing is sent to the BTS: the responder gets code 85 and the
		// task ends.
		if (BTSFactory.isSnapshotEnabled()) {
			outer.logger.debug(strings[0]);
			outer.responder.handleCode(85);
			return true;
		}

		scenarioId = outer.scenarioParams.getScenarioId();

		outer.registry.register(scenarioId);
		RequestMessage request;

		// 2. create the scenario on BTS if necessary
		if (outer.connection.getScenario(scenarioId) == null) {
			outer.connection.createScenario(scenarioId);
		}

		// 3. send scenario
		request = new RequestMessage(scenarioId, outer.scenarioParams.getParams());
		outer.connection.sendToBTS(request);

		// 4. wait for response
		BtsMessage message = outer.connection.receiveFromBTS(scenarioId);
		// A null reply skips this branch and, since it is not a CoreAssetMessage either, ends up
		// reported as code 28.
		if (message != null && message.isError()) {
			outer.responder.handleCode(117);
			outer.logger.error(strings[1]);
			return true;
		}

		if (message instanceof CoreAssetMessage) {
			CoreAssetMessage cmessage = (CoreAssetMessage) message;
			// dispatch maps the asset code to a responder code; for example 0x27 becomes 2 and any
			// unlisted code becomes -1.
			outer.dispatch(cmessage.getAssetCode());
		} else {
			// any other message is reported to the responder with a fixed code
			outer.responder.handleCode(28);
		}

		return true;
	}

	@Override
	protected void onStopped() {
		// Resets the flag that execute checks; while it stays true, execute throws
		// IllegalStateException.
		outer.running = false;
	}
	
	
	private static final String[] strings;

	static {
		// the strings are stored XOR-encoded and decoded once at class load
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int idx = 0; idx < encoded.length; idx++) {
			char[] cs = encoded[idx].toCharArray();
			int ci = 0;
			do {
				int ck;
				switch (ci % 5) {
				case 0:
					ck = 91;
					break;
				case 1:
					ck = 80;
					break;
				case 2:
					ck = 89;
					break;
				case 3:
					ck = 99;
					break;
				default:
					ck = 57;
					break;
				}
				cs[ci] = (char) (cs[ci] ^ ck);
				ci++;
			} while (ci < cs.length);
			decoded[idx] = new String(cs).intern();
		}
		strings = decoded;
	}
		
	
	final BtsScenarioRunner outer;
}
