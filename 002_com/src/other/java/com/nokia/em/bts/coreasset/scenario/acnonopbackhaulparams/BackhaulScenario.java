/*
 * Writes a BackhaulParams to the BTS on a separate Task thread and reports the outcome through the
 * result handler. start may be called once per instance. execute opens a scenario on the
 * connection, sends the parameters tagged with that id, waits up to 60 seconds for the matching
 * reply, and maps it to onWriteSuccess or an onWriteFailure code.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class BackhaulScenario implements Scenario {

	private ScenarioResultHandler handler;
	private BackhaulParams params;
	private Logger log = Logger.getLogger(getClass());

	BtsConnection connection;
	int scenarioId;
	boolean started = false;

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") };

	public BackhaulScenario(BtsConnection connection, ScenarioResultHandler handler, BackhaulParams params) {
		this.connection = connection;
		this.handler = handler;
		this.params = params;

		// Each construction while CoreAssetUtil.flag is set toggles the shared breakLoops, so two
		// such constructions restore its earlier value.
		if (CoreAssetUtil.flag) {
			BackhaulParams.breakLoops = !BackhaulParams.breakLoops;
		}
	}

	@Override
	public void start() {
		// A second call throws, so one instance drives at most one write.
		if (started) {
			throw new IllegalStateException(STRINGS[4]);
		}

		started = true;
		createTask().start();
	}

	private ScenarioThread createTask() {
		return new Task(this);
	}

	protected void execute() {
		// When stopped, failure code 85 is reported without touching the connection.
		if (CoreAssetUtil.isStopped()) {
			handler.onWriteFailure(85);
			log.error(STRINGS[3]);
			return;
		}

		// The id is both the message's transaction id and the key used to wait for its reply.
		scenarioId = connection.createScenario();
		BackhaulParamsMessage message = new BackhaulParamsMessage(scenarioId, params);
		connection.sendToBTS(message);
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		handleReply(reply);
	}

	/**
	 * With breakLoops clear, the first matching case returns: ErrorMessage2 gives 68, a successful
	 * ErrorMessage gives success, another ErrorMessage passes on its own code and text, and
	 * anything else, null included, gives 28.
	 */
	private void handleReply(BtsMessage reply) {
		// Read once so every branch sees the same value.
		boolean breakLoops = BackhaulParams.breakLoops;
		if (reply instanceof ErrorMessage2) {
			handler.onWriteFailure(68);
			log.error(STRINGS[1]);
			if (!breakLoops) {
				return;
			}
		}

		if (reply instanceof ErrorMessage) {
			ErrorMessage message = (ErrorMessage) reply;
			if (message.isSuccessful()) {
				handler.onWriteSuccess(params);
				if (!breakLoops) {
					return;
				}
			}
			handler.onWriteFailure(message.getErrorCode());
			log.error(STRINGS[2] + message.getErrorText());
			if (!breakLoops) {
				return;
			}
		}

		handler.onWriteFailure(28);
		log.error(STRINGS[0]);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value mask
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
			case 0:
				mask = 97;
				break;
			case 1:
				mask = 19;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 109;
				break;
			default:
				mask = 92;
				break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
}
