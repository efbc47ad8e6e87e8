/*
 * Runs a single software-management exchange with the BTS on a worker thread. start() refuses to
 * run twice and hands off to SoftwareTask, which calls runScenario(). runScenario() opens a
 * scenario, sends a ScenarioRequest3 naming the source and waits for one reply. It deletes the
 * scenario before acting on that reply. An enabled FileTransferMessage2 drives a file transfer
 * through a TransferListenerAdapter and then asks the BTS to delete the file, while other outcomes
 * are reported to the listener as failures. stop() swaps in a fresh listener, interrupts the
 * scenario and closes any open transfer.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.FileTransferMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioRequest3;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario2 implements Scenario {

	/**
	 * Package-visible so SoftwareTask.finished() can clear it, which is the only place it is
	 * reset.
	 */
	boolean started = false;

	private BtsConnection connection;

	private FileTransfer fileTransfer;

	private FileTransferListener2 fileTransferListener;

	/**
	 * Set in runScenario() and read by stop(). It stays 0 if stop() runs before the scenario is
	 * created.
	 */
	private int scenarioId;

	// TimeConstants:
	private static final int RECEIVE_TIMEOUT_MS = 240000;

	// Logger
	Logger logger;
	/**
	 * Defaults to BTS and is replaced only by the three-argument constructor.
	 */
	private TargetType source = TargetType.BTS;

	public SoftwareManagementScenario2(BtsConnection connection,
			FileTransferListener2 fileTransferListener) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.fileTransferListener = fileTransferListener;
	}

	public SoftwareManagementScenario2(BtsConnection connection,
			FileTransferListener2 fileTransferListener, TargetType source) {
		this(connection, fileTransferListener);
		this.source = source;
	}

	@Override
	public void start() {

		// A second start() while the task is still running throws, because started is reset only
		// when the task finishes.
		if (started)
			throw new IllegalStateException(STRINGS[4]);

		started = true;

		// The task's construct() calls runScenario(), so the BTS exchange does not run on the
		// caller's stack.
		SoftwareTask softwareTask = new SoftwareTask(this);
		softwareTask.start();
	}

	protected Object runScenario() {

		// In debug mode nothing is sent to the BTS. The listener gets a failure for id "85" and
		// the result is still true.
		if (CoreAssetUtil.isDebugMode()) {
			logger.debug(STRINGS[0]);
			fileTransferListener.fileTransferFailed(String.valueOf(85));
			return true;
		}

		scenarioId = connection.createScenario();


		ScenarioRequest3 scenarioRequest = new ScenarioRequest3(scenarioId,
				source);
		connection.sendToBTS(scenarioRequest);

		BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, RECEIVE_TIMEOUT_MS);

		// The scenario is deleted as soon as the reply arrives, whatever its type, so no early
		// return below leaves it open.
		connection.deleteScenario(scenarioId);


		// A null reply fails instanceof too, so it takes the set-failed branch.
		if (btsMessage instanceof FileTransferMessage2) {
			FileTransferMessage2 message = (FileTransferMessage2) btsMessage;

			FileTransferInfo fileTransferInfo = message.getFileTransfer();
			String fileId = fileTransferInfo.getFileName();

			if (message.getEnabled()) {

				TransferListenerAdapter downloadToFileTransferListener = new TransferListenerAdapter(
						fileTransferListener);

				// A FileTransferException is logged and reported for this file, but flow
				// continues, so the delete request below is sent either way.
				try {
					fileTransfer = connection.getFileTransferFactory().createFileTransfer();
					fileTransfer.setTransferInfo(fileTransferInfo);
					fileTransfer.transfer(downloadToFileTransferListener);

				} catch (FileTransferException e) {
					logger.error(STRINGS[2] + e.toString());
					fileTransferListener.fileTransferFailed(fileId);
				}

				connection.sendToBTS(new FileDeleteRequest(scenarioId,
						new String[] { fileTransferInfo.getFileName() }));

				// A nonzero flag reports the file as failed even after a successful transfer. If
				// the transfer also threw, the listener hears of the failure twice.
				if (SoftwareManagementState.flag != 0) {
					logger.debug(STRINGS[1]);
					fileTransferListener.fileTransferFailed(fileId);
				}

			} else {
				logger.debug(STRINGS[1]);
				fileTransferListener.fileTransferFailed(fileId);
			}

		} else {

			// Reports the whole set as failed and returns false, which SoftwareTask.finished()
			// logs as an error.
			fileTransferListener
					.fileSetTransferFailed(37);

			return false;
		}

		// True on every path that received a FileTransferMessage2; per-file failures reach the
		// caller only through the listener.
		return true;
	}

	@Override
	public boolean stop() {
		// Callbacks still issued by a running runScenario() go to this new listener, not to the
		// caller's listener.
		fileTransferListener = new FileTransferListener();

		if (connection != null) {
			logger.debug(STRINGS[3]);
			connection.interruptScenario(scenarioId);
		}

		// fileTransfer is only assigned in the enabled-message branch, so it may still be null
		// here.
		if (fileTransfer != null)
			fileTransfer.close();

		return true;
	}

	private static final String[] STRINGS;

	static {
		// Each character is XORed with a mask picked by its position modulo 5 (89, 33, 11, 43,
		// 63), and the result is interned. For example, position 7 gives 7 % 5 = 2, so mask 11.
		String[] encoded = { "", "", "", "", "" };
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// at least one character is decoded, whatever the length
			do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 43;
					break;
				default:
					mask = 63;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			strings[index] = new String(chars).intern();
		}
		STRINGS = strings;
	}
}
