/*
 * Writes the configuration parameters to the BTS once, on a worker thread. start launches a Task,
 * and the Task calls sendConfiguration. sendConfiguration opens a session, sends a ConfigMessage
 * built from the given params, and waits for the reply on that session. handleResponse turns the
 * reply into exactly one writeSucceeded or writeFailed call on the sink.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class ConfigScenario implements Scenario {
	BtsConnection connection;

	private ScenarioEventSink sink;

	private ConfigParams params;

	private Logger log;

	int sessionId;

	/**
	 * Set by the first start call, so each instance can run only once.
	 */
	boolean started = false;

	public ConfigScenario(BtsConnection connection, ScenarioEventSink sink,
			ConfigParams params) {
		boolean toggled = ConfigParam.toggled;

		this.connection = connection;
		this.sink = sink;
		this.params = params;

		this.log = Logger.getLogger(this.getClass());

		if (BTSCoreFactory.callCount != 0) {
			ConfigParam.toggled = !toggled;
		}
	}

	@Override
	public void start() {
		if (started) {
			// A second start call throws instead of sending the configuration again.
			throw new IllegalStateException(strings[4]);
		}
		started = true;
		newTask().start();
	}

	private WorkerThread newTask() {
		return new Task();
	}

	protected void sendConfiguration() {
		// In snapshot mode the write fails with code 85 before any session is opened or message
		// sent.
		if (BTSCoreFactory.isSnapshotMode()) {
			sink.writeFailed(85);
			log.error(strings[3]);
			return;
		}

		// Each run gets a new session id. The same id must be used for the receive, or the reply
		// is not matched.
		this.sessionId = connection.createScenario();
		BtsMessage request = new ConfigMessage(this.sessionId, params);

		connection.sendToBTS(request);
		// Blocks this worker thread until a reply arrives or the 60000 timeout passes.
		this.handleResponse(connection.receiveFromBTS(this.sessionId, 60000));
	}

	/**
	 * Three outcomes. An ErrorMessage reports 68. A ResponseMessage reports success with the
	 * params that were sent, or else its own error code. Anything else, including null (instanceof
	 * is false for null), reports 28.
	 */
	private void handleResponse(BtsMessage msg) {
		if (msg instanceof ErrorMessage) {
			sink.writeFailed(68);
			log.error(strings[0]);
		} else if (msg instanceof ResponseMessage) {
			ResponseMessage responseMessage = (ResponseMessage) msg;
			if (responseMessage.isSuccessful()) {
				sink.writeSucceeded(this.params);
			} else {
				sink.writeFailed(responseMessage.getErrorCode());
				log.error(strings[1]
						+ responseMessage.getErrorText());
			}
		} else {
			sink.writeFailed(28);
			log.error(strings[2]);
		}
	}

	@Override
	public boolean isReady() {
		// Always true, so callers never wait on this scenario.
		return true;
	}

	/**
	 * Runs sendConfiguration off the caller's thread; the started and stopped hooks do nothing.
	 */
	private class Task extends WorkerThread {
		public void execute() {
			ConfigScenario.this.sendConfiguration();
		}

		public void started() {
		}

		public void stopped() {
		}
	}

	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			// each character is XORed with a five-step key
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 109;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

}
