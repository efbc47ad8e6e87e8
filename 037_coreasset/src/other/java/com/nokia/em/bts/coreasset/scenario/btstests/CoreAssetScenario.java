/*
 * Runs a one-shot request to the BTS for a named file and reports progress to a ScenarioListener.
 * start() guards against concurrent runs with the started flag and hands this object to a
 * ScenarioWorker. The worker reads connection, listener, fileName, fileType and target, and writes
 * scenarioId. The worker's cleanup clears started. sendScenarioRequest uses the same scenarioId
 * and target to send an abort message.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * Scenario that requests a core asset file from the BTS and hands the
 * received file to its listener.
 */
public class CoreAssetScenario implements Scenario {

	/**
	 * May be null; sendScenarioRequest and the worker then log an error instead of sending
	 * anything.
	 */
	BtsConnection connection;

	ScenarioListener listener;

	String fileName;

	int fileType;

	/**
	 * Zero until the worker assigns it from connection.createScenario(), so an abort sent before
	 * that carries id 0.
	 */
	int scenarioId;

	/**
	 * Leaves target at its default of MessageTarget.BTS.
	 */
	public CoreAssetScenario(BtsConnection connection,
			ScenarioListener listener, String fileName, int fileType) {
		this.connection = connection;
		this.listener = listener;
		this.fileName = fileName;
		this.fileType = fileType;
	}

	public CoreAssetScenario(BtsConnection connection,
			ScenarioListener listener, String fileName, int fileType,
			BtsMessage.MessageTarget target) {
		// Delegates first, so the explicit target replaces the field default.
		this(connection, listener, fileName, fileType);
		this.target = target;
	}

	/**
	 * Set by start() and cleared in ScenarioWorker.cleanup, so a second start() succeeds only
	 * after the previous worker has cleaned up.
	 */
	boolean started = false;

	BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	/**
	 * Also used by ScenarioWorker, whose log output is therefore categorised under this class.
	 */
	Logger log = Logger.getLogger(getClass());

	/**
	 * Starts the scenario: the start message is sent and the asset download
	 * is initiated in a background task.
	 */
	@Override
	public void start() {
		// A second call while a run is still active throws instead of starting a parallel worker.
		if (started) {
			throw new IllegalStateException(strings[2]);
		}

		started = true;
		// Returns as soon as the worker is started; the outcome reaches the caller only through
		// listener callbacks.
		new ScenarioWorker(this).start();// run scenario in thread's
	}

	/**
	 * Sends an abort scenario message to BTS.
	 */
	@Override
	public boolean sendScenarioRequest() {
		// The abort reuses the current scenarioId and target, so it addresses whatever scenario
		// the worker registered.
		if (connection != null) {
			AbortScenarioMessage abortMessage = new AbortScenarioMessage(
					scenarioId, strings[1], target);
			connection.sendToBTS(abortMessage);
		} else {
			log.error(strings[0]);
			// Returns true whether or not a connection exists.
			return true;
		}
		return true;
	}

	public BtsMessage.MessageTarget getTarget() {
		return target;
	}

	/**
	 * Only affects messages built after the call; a running worker reads owner.target when it
	 * builds its start message.
	 */
	public void setTarget(BtsMessage.MessageTarget target) {
		this.target = target;
	}

	/**
	 * Message texts for the log calls and the exception above, filled once by the static
	 * initializer below.
	 */
	private static final String[] strings;

	// Decodes the obfuscated string table.
	static {
		String[] table = new String[3];
		String[] current = table;
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 70;
							break;
						case 1:
							key = 56;
							break;
						case 2:
							key = 10;
							break;
						case 3:
							key = 20;
							break;
						default:
							key = 73;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					String decoded = new String(buffer).intern();
					switch (currentStep) {
					case 0:
						current[index] = decoded;
						current = table;
						index = 2;
						encoded = "";
						step = 1;
						continue outer;
					case 1:
						current[index] = decoded;
						strings = table;
						break outer;
					default:
						current[index] = decoded;
						current = table;
						index = 1;
						encoded = "";
						step = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}
}
