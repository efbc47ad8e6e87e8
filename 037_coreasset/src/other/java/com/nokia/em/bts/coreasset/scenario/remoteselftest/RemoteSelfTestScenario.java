/*
 * Runs a remote self-test against a base station on a background task and reports the outcome to a
 * RemoteSelfTestListener. start() marks the instance started and launches a RemoteSelfTestRunner
 * built around it. execute() opens a scenario on the connection, sends a ScenarioCreateMessage,
 * waits for one reply and turns its type into completed or failed callbacks. The static mode field
 * is shared by all instances and decides whether execute() stops after its first callback.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.message.FileOfferMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

public class RemoteSelfTestScenario implements Scenario {

	private static final String tag;
	BtsConnection connection;
	private BackgroundTask task;
	boolean started;
	private int scenarioId;
	private ScenarioCreateMessage message;
	private RemoteSelfTestListener callback;
	private String label = "";
	/**
	 * Shared by every instance; at 0 execute() returns right after the first callback it makes,
	 * otherwise it falls through to the later checks and ends with onCompleted.
	 */
	public static int mode = 0;
	private static final String[] strings;
	static {
		tag = decode("");
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes an embedded string constant with a rotating five-value XOR key.
	 * At least the first character is always processed.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 113;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public RemoteSelfTestScenario(final BtsConnection connection,
			final RemoteSelfTestListener callback) {
		this.connection = connection;
		this.callback = callback;
	}

	public RemoteSelfTestScenario(final BtsConnection connection,
			final RemoteSelfTestListener callback, final String label) {
		this(connection, callback);
		this.label = label;
	}

	@Override
	public void start() {
		// A second start() on the same instance throws instead of launching another runner.
		if (started) {
			throw new IllegalStateException(strings[0]);
		}
		started = true;
		task = new RemoteSelfTestRunner(this);
		task.start();
	}

	protected Object execute() {
		BtsMessage message;
		callback.onStarted();
		setScenarioId(connection.createScenario());
		// A non-empty label selects the labelled message form; a nonzero mode replaces it with the
		// unlabelled form, as does a null or empty label.
		if (label != null && !label.isEmpty()) {
			this.message = new ScenarioCreateMessage(getScenarioId(),
					strings[2], label);
			if (mode != 0) {
				this.message = new ScenarioCreateMessage(getScenarioId(),
						strings[1]);
			}
		} else {
			this.message = new ScenarioCreateMessage(getScenarioId(),
					strings[1]);
		}
		connection.sendToBTS(this.message);
		// Waits at most 150000 ms, that is 150 seconds, for a reply tagged with this scenario id.
		message = connection.receiveFromBTS(getScenarioId(), 150000L);
		if (message instanceof FileOfferMessage) {
			final FileOfferMessage offer = (FileOfferMessage) message;
			// With mode 0, file type 34 means completion, 103 means failure code 0, and any other
			// file type returns with no callback at all.
			if (offer.getFileType() == 34) {
				callback.onCompleted();
				if (mode == 0) {
					return true;
				}
			}
			if (offer.getFileType() != 103) {
				return true;
			}
			callback.onFailed(0);
			if (mode == 0) {
				return true;
			}
		}
		if (message instanceof ErrorMessage) {
			callback.onFailed(1);
			if (mode == 0) {
				return true;
			}
		}
		// Reached for no reply or a reply of another type; a still-connected base station gives
		// failure code 2, while a dropped connection ends in onCompleted.
		if (connection.isBTSConnected()) {
			callback.onFailed(2);
			if (mode == 0) {
				return true;
			}
		}
		callback.onCompleted();
		return true;
	}

	@Override
	public boolean cancel() {
		return true;
	}

	public boolean isStarted() {
		return started;
	}

	public BackgroundTask getTask() {
		return task;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(final int id) {
		scenarioId = id;
	}

	public ScenarioCreateMessage getMessage() {
		return message;
	}
}
