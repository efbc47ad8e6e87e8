/*
 * Runs an RAE setup exchange with the BTS for one antenna on a background thread and reports the
 * result through a RaeScenarioListener. execute sets running under a lock and starts a
 * ScenarioTask. The task creates a scenario id, calls runScenario with it, and in onFinished
 * deletes that id and clears running. runScenario sends a RaeSetupMessage and receives a first
 * reply with a 60000L limit. If that reply is a successful ErrorMessage, it receives again and
 * expects an AntennaConfigMessage. The returned Boolean is true only for a delivered
 * AntennaConfigMessage or an active snapshot.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.message.RaeSetupMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class RaeScenario implements Scenario {
	BtsConnection connection;

	private RaeScenarioListener listener;
	private int antennaId;

	private Logger logger = Logger.getLogger(this.getClass());

	public RaeScenario(BtsConnection connection, RaeScenarioListener listener, int antennaId) {
		this.connection = connection;
		this.listener = listener;
		this.antennaId = antennaId;
	}

	boolean running = false;

	/**
	 * Makes the check and set of running in execute atomic, so two concurrent calls cannot both
	 * start a task. onFinished clears running without taking this lock.
	 */
	private Object lock = new Object();

	@Override
	public void execute() {
		synchronized (lock) {
			if (running)
				throw new IllegalStateException(messages[7]);
			running = true;
		}

		ScenarioTask scenarioTask = new ScenarioTask();
		scenarioTask.start();
	}

	public Object runScenario(int scenarioId) {
		// In snapshot mode nothing is sent, and reportAbort passes code 85 to onSuccess rather
		// than onFailure.
		if (CoreAssetFactory.isSnapshotActive()) {


			reportAbort();
			return true;
		}

		// send a message
		RaeSetupMessage message = new RaeSetupMessage(scenarioId, antennaId);

		connection.sendToBTS(message);

		// The 60000L limit applies only to this first reply. The second receive below uses the
		// single-argument form.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

		if (response instanceof ErrorMessage) {
			ErrorMessage msg = (ErrorMessage) response;
			if (msg.isSuccess()) {
				// A successful ErrorMessage is followed by a second receive on the same scenario
				// id.
				BtsMessage m = connection.receiveFromBTS(scenarioId);
				if (m instanceof AntennaConfigMessage) {

					logger.debug(messages[6]);

					listener.onMessage((AntennaConfigMessage) m);
					return true;
				} else {
					// Any other second reply, including none, goes to onSuccess as code 28 and is
					// logged with its class, which prints null when there was no reply.
					listener.onSuccess(28);
					logger.error(messages[4] + (m == null ? null : m.getClass()) + messages[5]);
					return false;
				}
			} else {
				logger.debug(messages[3]);

				// An unsuccessful ErrorMessage forwards its result code to onFailure.
				listener.onFailure(msg.getResultCode());
				return false;
			}
		} else if (response instanceof ErrorMessage2) {
			logger.debug(messages[0]);

			listener.onSuccess(68);
			return false;
		} else if (response == null) {
			logger.debug(messages[2]);
			return false;
		}

		// Any other reply type is reported to onSuccess as code 28.
		logger.debug(messages[1]);

		listener.onSuccess(28);
		return false;
	}

	private void reportAbort() {
		logger.debug(messages[9]);

		listener.onSuccess(85);
	}

	@Override
	public boolean isStoppable() {
		logger.debug(messages[8]);
		return true;
	}

	class ScenarioTask extends BackgroundTask {

		/**
		 * Stays -1 until doInBackground stores the created scenario id.
		 */
		int scenarioId = -1;

		protected Object doInBackground() {
			scenarioId = connection.createScenario();

			return runScenario(scenarioId);
		}

		@Override
		protected void onFinished() {

			connection.deleteScenario(scenarioId);

			running = false;
		}
	}

	/**
	 * Log and exception texts read by index throughout the class, built once in the static block
	 * below.
	 */
	private static final String[] messages;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int length = chars.length;
			int index = 0;
			// strings of at most one character are decoded before the length check
			boolean decodeFirst = length <= 1;
			while (decodeFirst || index < length) {
				int key;
				switch (index % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 87;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
				decodeFirst = false;
			}
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
	}

}
