/*
 * Sends one antenna configuration request to the BTS on a background thread and reports the
 * outcome through the AntennaCallback, always passing the antenna id. execute marks the scenario
 * as running and starts a ScenarioTask. The task creates a scenario id on the connection, sends an
 * AntennaConfigMessage2, waits for the reply and calls onSuccess or onFailure. Its onFinished
 * deletes the scenario id, calls notifyDone and clears running, and only then does execute accept
 * a new run. While a snapshot is active nothing is sent and onFailure gets code 85.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaConfigMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Scenario implementation that sends an AntennaConfigMessage2 to BTS.
 * The execute function is non-blocking. The result is returned by the 
 * AntennaCallback object given to the constructor.
 * 
 */
public class AntennaScenario implements Scenario {

	BtsConnection connection;
	AntennaCallback callback;
	int antennaId;
	boolean forceFlag;

	/**
	 * Default target is BTS.
	 * 
	 * @param connection
	 * @param callback
	 * @param antennaId
	 * @param forceFlag
	 */
	public AntennaScenario(BtsConnection connection, AntennaCallback callback,
			int antennaId, boolean forceFlag) {

		this.connection = connection;
		this.callback = callback;
		this.antennaId = antennaId;
		this.forceFlag = forceFlag;
	}

	/**
	 * Constructor that allows the target to be defined.
	 * 
	 * @param connection
	 * @param callback
	 * @param antennaId
	 * @param forceFlag
	 * @param target
	 */
	public AntennaScenario(BtsConnection connection, AntennaCallback callback,
			int antennaId, boolean forceFlag, MessageTarget target) {

		this(connection, callback, antennaId, forceFlag);
		// Replaces the BTS default. The field initializers run inside the delegated constructor
		// before this line, so this assignment wins.
		this.target = target;
	}

	/**
	 * Guards against overlapping runs. execute sets it and ScenarioTask.onFinished resets it.
	 */
	boolean running = false;

	/**
	 * Default is BTS. 
	 */
	MessageTarget target = MessageTarget.BTS;

	Logger logger = Logger.getLogger(this.getClass());

	@Override
	public void execute() {

		// A second execute while a task is still running throws instead of starting a parallel
		// request on the same connection.
		if (running)
			throw new IllegalStateException(messages);
		running = true;

		BackgroundTask antennaTask = new ScenarioTask();
		antennaTask.start();
	}

	class ScenarioTask extends BackgroundTask {
		int scenarioId;

		protected Object doInBackground() {
			// The reply handling below branches on this constant. When it is 0, a failed reply
			// ends the task right after onFailure.
			int infiniteResponseTime = Constants.INFINITE_RESPONSE_TIME;

			// In snapshot mode failure code 85 is reported without creating a scenario or sending
			// anything.
			if (CoreAssetFactory.isSnapshotActive()) {
				logger.debug(taskMessages[2]);

				callback.onFailure(85, antennaId);
				return true;
			}

			// The id ties the request to its reply. receiveFromBTS waits on the same id, and
			// onFinished deletes it.
			scenarioId = connection.createScenario();

			AntennaConfigMessage2 message = new AntennaConfigMessage2(
					scenarioId, antennaId, forceFlag, target);

			connection.sendToBTS(message);

			BtsMessage btsMessage = connection.receiveFromBTS(scenarioId);

			// Only an ErrorMessage counts as an answer. Any other type, or a null reply, falls
			// through to the code 28 failure at the end.
			if (btsMessage instanceof ErrorMessage) {
				ErrorMessage errorMessage = (ErrorMessage) btsMessage;

				// When the success flag is false, the BTS result code goes straight to the
				// callback.
				if (!errorMessage.isSuccess()) {
					logger.debug(taskMessages[4]);

					callback.onFailure(errorMessage.getResultCode(), antennaId);

					if (infiniteResponseTime == 0) {
						return true;
					}
				}

				logger.debug(taskMessages[3]);
				callback.onSuccess(antennaId);

				if (infiniteResponseTime != 0) {
					logger.debug(taskMessages[1]);

					callback.onFailure(28, antennaId);
				}

				return true;
			}

			// Reached when the reply is not an ErrorMessage, including null, and reported as
			// failure code 28.
			logger.debug(taskMessages[1]);

			callback.onFailure(28, antennaId);

			return true;
		}

		@Override
		protected void onFinished() {

			// Releases the scenario id that doInBackground stored in the field.
			connection.deleteScenario(scenarioId);

			// A failure in notifyDone is caught and logged so that running is still reset below.
			// Without this, the scenario could not be executed again.
			try {
				notifyDone();
			} catch (Exception e) {
				logger.error(taskMessages[0], e);
			}

			running = false;
		}

		/**
		 * Log texts for the task, read by index in doInBackground and onFinished and built once in
		 * the static block below.
		 */
		private static final String[] taskMessages;

		static {
			String[] encoded = { "", "", "", "", "" };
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
						key = 99;
						break;
					case 1:
						key = 41;
						break;
					case 2:
						key = 108;
						break;
					case 3:
						key = 13;
						break;
					default:
						key = 109;
						break;
					}
					chars[index] = (char) (chars[index] ^ key);
					index++;
					decodeFirst = false;
				}
				decoded[n] = new String(chars).intern();
			}
			taskMessages = decoded;
		}
	}

	@Override
	public boolean isStoppable() {
		return true;
	}

	public MessageTarget getTarget() {
		return target;
	}

	public void setTarget(MessageTarget target) {
		this.target = target;
	}

	/**
	 * Message for the IllegalStateException thrown by execute, built once in the static block
	 * below.
	 */
	private static final String messages;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		// strings of at most one character are decoded before the length check
		boolean decodeFirst = length <= 1;
		while (decodeFirst || index < length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 95;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
			decodeFirst = false;
		}
		messages = new String(chars).intern();
	}

}
