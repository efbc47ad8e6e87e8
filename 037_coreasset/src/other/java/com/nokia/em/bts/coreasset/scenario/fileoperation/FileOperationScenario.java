/*
 * Sends one file-operation request for a list of file names on a target and reports the outcome to
 * an OperationListener. execute refuses to run while the started flag is set, then starts
 * ScenarioRunTask. That task calls runInBackground, which creates a scenario, sends a
 * FileOperationMessage and maps the single reply to finish or fail. The task's cleanup deletes the
 * scenario and clears started so that execute can run again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileOperationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario {

	private static final String[] MESSAGES = {
			decode("", 32, 104, 126, 75, 79),
			decode("", 32, 104, 126, 75, 79),
			decode("", 32, 104, 126, 75, 79),
			decode("", 32, 104, 126, 75, 79),
			decode("", 32, 104, 126, 75, 79),
			decode("", 32, 104, 126, 75, 79),
			decode("", 32, 104, 126, 75, 79),
			decode("", 32, 104, 126, 75, 79),
			decode("", 32, 104, 126, 75, 79) };

	private static final String TASK_MESSAGE = decode("", 53, 95, 106, 15, 125);

	final Logger log;

	final BtsConnection connection;

	/**
	 * Receives finish or fail with a numeric code.
	 */
	private OperationListener listener;

	private int targetId;

	protected List<String> fileNames;

	/**
	 * Set by the background run once a scenario is created, and cleared in cleanup.
	 */
	boolean started = false;

	/**
	 * Written by runInBackground and read by cleanup to delete the same scenario.
	 */
	int scenarioId;

	private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;

	public FileOperationScenario(BtsConnection connection, OperationListener listener, int targetId, List<String> fileNames) {
		this.listener = listener;
		this.targetId = targetId;
		log = Logger.getLogger(getClass());
		this.connection = connection;
		this.fileNames = fileNames;
	}

	public FileOperationScenario(BtsConnection connection, OperationListener listener, int targetId, List<String> fileNames,
			BtsMessage.MessageTarget mode) {
		this(connection, listener, targetId, fileNames);
		this.mode = mode;
	}

	/**
	 * Decodes an obfuscated string by XOR-ing each character with the
	 * repeating key.
	 */
	private static String decode(String text, int... key) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	class ScenarioRunTask extends BackgroundTask {

		final FileOperationScenario scenario;

		ScenarioRunTask(FileOperationScenario scenario) {
			this.scenario = scenario;
		}

		protected Object runInBackground() {

			return scenario.runInBackground();

		}

		@Override
		protected void cleanup() {

			scenario.log.debug(TASK_MESSAGE);

			scenario.connection.deleteScenario(scenario.scenarioId);
			scenario.started = false;

		}

	}

	@Override
	public void execute() {
		log.trace(MESSAGES[4]);
		// A run still marked started makes execute throw IllegalStateException instead of starting
		// a second task.
		if (started) {
			log.debug(MESSAGES[3]);
			throw new IllegalStateException(MESSAGES[2]);
		}
		new ScenarioRunTask(this).start();

	}

	protected Object runInBackground() {

		boolean snapshotMode = CoreAssetFactory.isSnapshotMode();

		// Snapshot mode fails with 85 and returns false before started is set or a scenario is
		// created.
		if (snapshotMode) {
			log.debug(MESSAGES[0]);
			listener.fail(85);
			return false;
		}
		started = true;
		scenarioId = connection.createScenario(); 


		FileOperationMessage message = new FileOperationMessage(scenarioId, this.targetId, fileNames, mode);
		connection.sendToBTS(message);

		// The wait is bounded by 60 * 1000L, that is 60000.
		return handleResponse(connection.receiveFromBTS(scenarioId, 60 * 1000L));

	}

	/**
	 * A failed ResultMessage passes its own error code to fail, an ErrorMessage gives fail(68),
	 * and any other reply, null included, gives fail(28).
	 */
	private Object handleResponse(BtsMessage response) {
		if (response instanceof ResultMessage) {

			ResultMessage result = (ResultMessage) response;

			if (result.isSuccess()) {

				log.debug(MESSAGES[5]);
				listener.finish();
				if (FileTransferScenario2.instanceCount == 0) {

					return result.isSuccess();
				}

			}

			log.error(MESSAGES[8]);
			listener.fail(result.getErrorCode());

			return result.isSuccess();
		}

		else if (response instanceof ErrorMessage) {
			log.debug(MESSAGES[6]);
			listener.fail(68);
			return false;
		} else {
			log.error(MESSAGES[7]);
			listener.fail(28);
			return false;
		}
	}

	@Override
	public boolean validate() {
		log.debug(MESSAGES[1]);

		return false;
	}

	public BtsMessage.MessageTarget getMode() {
		return mode;
	}

	/**
	 * Takes effect on the next FileOperationMessage built in runInBackground.
	 */
	public void setMode(BtsMessage.MessageTarget mode) {
		this.mode = mode;
	}

}
