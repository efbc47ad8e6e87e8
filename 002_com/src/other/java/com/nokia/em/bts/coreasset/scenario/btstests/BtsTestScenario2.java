/*
 * Fetches one file from the target over a BtsConnection on a background thread. start() allows
 * only one run at a time through the started flag, then the inner task creates a scenario and
 * sends a transfer request. It waits for one reply and, depending on its mode, either transfers
 * the file and hands it to the listener or sets an error code. stop() sends a cancel for the
 * current scenarioId, and cleanup() deletes that scenario and clears started so start() can run
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileTransferConfigMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequestMessage;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.bts.rp.master.message.types.TargetType;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This is an implementation of a scenario which is responsible for getting
 * a file from BTS.
 * 
 */
public class BtsTestScenario2 implements Scenario {

	/**
	 * Used by the task and by stop(); a null connection makes both log an error instead of
	 * sending.
	 */
	BtsConnection connection;
	BtsTest statusListener;
	String filePath;
	int transferType;

	public BtsTestScenario2(BtsConnection connection, BtsTest statusListener, String filePath, int transferType) {
		this.connection = connection;
		this.statusListener = statusListener;
		this.filePath = filePath;
		this.transferType = transferType;
	}
	/**
	 * Same as the four-argument constructor, but replaces the default BTS target used in all
	 * messages.
	 */
	public BtsTestScenario2(BtsConnection connection, BtsTest statusListener, String filePath, int transferType, TargetType target) {
		this(connection, statusListener, filePath, transferType);
		this.target = target;
	}

	/**
	 * Set by start() and cleared only by the task's cleanup(), so a second start() while running
	 * throws.
	 */
	boolean started = false;

	/**
	 * Zero until execute() assigns it, so a stop() before that cancels scenario id 0.
	 */
	int scenarioId;
	TargetType target = TargetType.BTS;

	// Texts of this class and of ScenarioRunnerTask, stored XOR-encoded
	private static final String[] TEXT = { decode(""), decode(""), decode("") };
	private static final String[] TASK_TEXT = { decodeTaskText(""), decodeTaskText(""), decodeTaskText(""),
			decodeTaskText(""), decodeTaskText(""), decodeTaskText(""), decodeTaskText(""), decodeTaskText("") };

	@Override
	public void start() {

		if (started) {
			throw new IllegalStateException(TEXT[0]);
		}

		started = true;

		new ScenarioRunnerTask().start();
	}

	Logger logger = Logger.getLogger(getClass());

	/**
	 * Stop this scenario
	 */
	@Override
	public boolean stop() {
		// Only sends the cancel; the running task ends through its own receive and cleanup.
		if (connection != null) {
			CancelScenarioMessage cancelMsg = new CancelScenarioMessage(scenarioId, TEXT[1], target);
			connection.sendToBTS(cancelMsg);
			// FIXME: failures not reported
		} else {
			logger.error(TEXT[2]);
		}
		// Returns true in both branches, including when nothing was sent.
		return true;
	}

	public TargetType getTarget() {
		return target;
	}
	public void setTarget(TargetType target) {
		this.target = target;
	}

	/**
	 * Decodes a text of this class, XOR-ed with a repeating five-value key.
	 */
	private static String decode(String text) {
		// Each char is XOR-ed with the key chosen by its index modulo 5, so index 7 uses the third
		// key; running the same function again restores the input.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Decodes a text of ScenarioRunnerTask, XOR-ed with a repeating five-value key.
	 */
	private static String decodeTaskText(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 106;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A background thread where the actual scenario execution is done.
	 */

	class ScenarioRunnerTask extends ScenarioThread {
		/**
		 * Returns true when the test is blocked, after a file arrives, or after a non-34 mode has
		 * set its error code; returns false on a missing connection, an unexpected reply or a
		 * failed transfer.
		 */
		protected Object execute() {

				if (CoreAssetUtil.isTestBlocked())
				{
					logger.debug(TASK_TEXT[2]);
					statusListener.setErrorCode(85);
					return true;
				}

				if (connection != null) {

					// Assigned before the request is sent, so stop() and cleanup() can refer to
					// this scenario.
					scenarioId = connection.createScenario();

					FileTransferRequestMessage transferRequest = new FileTransferRequestMessage(scenarioId, filePath, transferType, target);
					connection.sendToBTS(transferRequest);

					statusListener.testStarted();


					// Blocks for the single reply addressed to this scenario; only a
					// FileTransferConfigMessage continues.
					BtsMessage message = connection.receiveFromBTS(scenarioId);

					if (message instanceof FileTransferConfigMessage) {

						FileTransferConfigMessage configMsg = (FileTransferConfigMessage) message;

						int job = configMsg.getMode();

						// Mode 34 leads to a transfer; mode 41 sets code 5, mode 42 sets code 8,
						// and any other mode sets -1 but still returns true.
						if (job == 34) {
							File file;
							try {
								FileTransferInfo info = configMsg.getCredentials();
								// A null info short-circuits before its getters are called; in
								// that case, or on the listed name or path, default settings with
								// the scenario's filePath are used instead.
								if (info == null || info.getFileName().equals(TASK_TEXT[4]) || info.getPath().equals(TASK_TEXT[7])) {
								info = ConnectionScenarioFactory.getTransferSettings();
								info.setPath(filePath);
								FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
								fileTransfer.setTransferInfo(info);
								file = fileTransfer.transfer();
								} else {
								FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
								fileTransfer.setTransferInfo(info);
								file = fileTransfer.transfer();
									// Only files named by the reply's own credentials get a delete
									// request after the transfer.
									FileDeleteRequest req = new FileDeleteRequest(scenarioId, new String[] {info.getFileName()});
									connection.sendToBTS(req);
								}
							} catch (Exception e) {
								// Any exception from the settings, the factory or the transfer
								// ends the task with code 7.
								statusListener.setErrorCode(7);
								logger.error(TASK_TEXT[0]);
								return false;
							}

							if (file != null) {
								statusListener.fileReceived(file);

							} else {
								statusListener.setErrorCode(7);
								logger.error(TASK_TEXT[1]);
								return false;
							}
						} else if (job == 41)
							statusListener.setErrorCode(5);
						else if (job == 42)
							statusListener.setErrorCode(8);
						else
							statusListener.setErrorCode(-1);
					} else {
						// Covers null too, since instanceof is false for null.
						logger.error(TASK_TEXT[6] + message + TASK_TEXT[5]);
						statusListener.setErrorCode(-1);
						return false;
					}
				} else {
					logger.error(TASK_TEXT[3]);
					statusListener.setErrorCode(-1);
					return false;
				}
		
			return true;
		}

		@Override
		protected void cleanup()
		{
			/*
			 * Deletes the scenario created in execute() and allows the scenario
			 * to be started again.
			 */

			connection.deleteScenario(scenarioId);
			// Cleared last, after the scenario is deleted, so a new start() gets a fresh scenario.
			started = false;
		}
	}
}
