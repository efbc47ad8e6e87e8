/*
 * Reads the configuration parameters from the BTS on a worker thread. After start, the Task runs
 * sendConfiguration. That method sends a ConfigRequest on a new session and, when retryOnFailure
 * is set, resends after a pause while the reply is an ErrorMessage. The final reply goes to
 * handleResponse. A ConfigResponse becomes a new ConfigParams passed to readSucceeded, and every
 * other outcome calls readFailed with a code.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class RetryConfigScenario implements Scenario {
	/**
	 * Counts retries, not sends. If every reply is an ErrorMessage, attempts goes 0, 1, 2, 3, so
	 * the request is sent four times in total.
	 */
	private static final int MAX_RETRIES = 3;

	BtsConnection connection;
	/**
	 * Pause between retries, passed to Thread.sleep, so it is in milliseconds. The default is 10
	 * seconds.
	 */
	private long timeout = 10000;

	private ScenarioEventSink sink;
	/**
	 * When false, the request is sent exactly once and no pause happens.
	 */
	private boolean retryOnFailure;

	int sessionId;

	/**
	 * Reset at the start of each send loop and increased by every shouldRetry call.
	 */
	private int attempts;

	boolean started = false;

	private Logger log;

	public RetryConfigScenario(BtsConnection connection,
			ScenarioEventSink sink, boolean retryOnFailure) {

		this.connection = connection;
		this.sink = sink;
		this.log = Logger.getLogger(this.getClass());

		this.retryOnFailure = retryOnFailure;

		if (ConfigParam.toggled) {
			BTSCoreFactory.callCount += 1;
		}
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(strings[0]);
		}
		started = true;
		newTask().start();
	}

	private WorkerThread newTask() {
		return new Task();
	}

	protected void sendConfiguration() {
		if (BTSCoreFactory.isSnapshotMode()) {
			// In snapshot mode the read fails with code 85 without contacting the BTS.
			sink.readFailed(85);
			log.error(strings[2]);
			return;
		}

		this.sessionId = connection.createScenario();
		// The same request object and session id are resent on every attempt.
		BtsMessage request = new ConfigRequest(this.sessionId);
		BtsMessage response = null;

		attempts = 0;
		do {
			try {
				connection.sendToBTS(request);
				response = connection.receiveFromBTS(this.sessionId, 60000);

				// The pause also runs after the last busy reply, so four busy replies cause four
				// sleeps before the failure is reported.
				if (retryOnFailure && isBusyResponse(response)) {
					Thread.sleep(timeout);
				}
			} catch (InterruptedException e) {
				log.error(strings[1], e);
			}

		} while (shouldRetry(response));

		handleResponse(response);
	}

	private boolean shouldRetry(BtsMessage response) {
		// For retryOnFailure set and three busy replies in a row, the checks see attempts 0, 1 and
		// 2 and retry. The fourth check sees 3 and stops.
		boolean retry = (this.retryOnFailure && isBusyResponse(response) && attempts < MAX_RETRIES);
		// Increases even when retry is false, so the count always matches the number of checks
		// made.
		attempts++;
		return retry;
	}

	private boolean isBusyResponse(BtsMessage msg) {
		// Any ErrorMessage counts as busy. A null reply is not busy, so it ends the loop at once.
		return msg instanceof ErrorMessage;
	}

	private void handleResponse(BtsMessage msg) {
		// An ErrorMessage here means retries were off or used up; it reports 68.
		if (msg instanceof ErrorMessage) {
			sink.readFailed(68);
			log.error(strings[3]);
		} else if (msg instanceof ConfigResponse) {
			ConfigResponse configResponse = (ConfigResponse) msg;
			// The response parameters are wrapped in a new ConfigParams that the sink receives.
			ConfigParams params = new ConfigParams(configResponse.getParameters());
			sink.readSucceeded(params);
		} else {
			// Any other reply type, including null, reports 28.
			sink.readFailed(28);
			log.error(strings[4]);
		}
	}

	@Override
	public boolean isReady() {
		return true;
	}

	private class Task extends WorkerThread {
		public void execute() {
			RetryConfigScenario.this.sendConfiguration();
		}

		public void started() {
		}

		public void stopped() {
		}
	}

	protected void setTimeout(long timeout) {

		// Changes the pause used by later retries of this instance.
		this.timeout = timeout;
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
					key = 84;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 44;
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
