/*
 * Performs the CoreAssetScenario exchange on a BackgroundTask so that start() does not block. In
 * snapshot mode it only reports status 85. Otherwise it registers a scenario id, sends a
 * FileTransferStartMessage and tells the listener the scenario has started. It then blocks on the
 * reply for that id. A reply of type 34 leads to a download, either with transfer details from the
 * message or with the configured default. Other reply types and non-reply messages map to listener
 * status codes. cleanup releases the scenario id and clears the owner's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.FileTransferReplyMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioConfiguration;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

/**
 * 
 * Runs scenario execution in a separate BackgroundTask to avoid blocking the
 * caller thread.
 * 
 */
class ScenarioWorker extends BackgroundTask {

	/**
	 * All state is read from and written to this scenario, so the worker keeps no copy of its own.
	 */
	final CoreAssetScenario owner;

	ScenarioWorker(CoreAssetScenario scenario) {
		super();
		this.owner = scenario;
	}

	@Override
	protected Object runInBackground() {
		// Short-circuits before any connection use, so no scenario id is created and nothing is
		// sent.
		if (CoreAssetFactory.isSnapshotMode()) {
			owner.log.debug(strings[4]);
			owner.listener.onStatus(85);
			return true;
		}

		if (owner.connection != null) {

			// The id must exist before the start message is built because the message and the
			// later receive are both keyed on it.
			owner.scenarioId = this.owner.connection.createScenario();
		} else {
			owner.log.error(strings[7]);
			owner.listener.onStatus(-1);
			return false;
		}

		/* Creating the message to start update scenario. */
		FileTransferStartMessage startMessage = new FileTransferStartMessage(
				owner.scenarioId, owner.fileName, owner.fileType,
				owner.target);

		/* Sending the start update message to BTS */
		owner.connection.sendToBTS(startMessage);

		/* Updating the listener about the start of the Scenario. */
		owner.listener.onScenarioStarted();

		/* Receiving reply message from BTS. */
		BtsMessage msg = owner.connection.receiveFromBTS(owner.scenarioId);

		// Any other message, including null, falls to the else branch and ends with status -1.
		if (msg instanceof FileTransferReplyMessage) {
			FileTransferReplyMessage fileTransMsg = (FileTransferReplyMessage) msg;

			// Only type 34 leads to a download; every other type is mapped to a status code
			// further down.
			if (fileTransMsg.getMessageType() == 34) {
				File file = null;

				try {

					// Any exception from here through both download paths is caught below and
					// reported as status 7.
					FileTransferInfo info = fileTransMsg
							.getFileTransfer();

					/*
					 * When the message carries no usable transfer information,
					 * a default FileTransferInfo is set up for the scenario's
					 * file.
					 */
					if (info == null
							|| info.getFileName().equals(strings[3])
							|| info
									.getFilePath()
									.equals(strings[0])) {

						// Fallback path: the configured transfer settings are used, with the path
						// replaced by the scenario's file name. No completion ack is sent on this
						// path.
						FileTransferInfo fileTransInfo = ScenarioConfiguration
								.getFileTransferConfig();
						fileTransInfo.setFilePath(owner.fileName);

						FileTransfer oFileTransfer = owner.connection
								.getFileTransferFactory()
								.createFileTransfer();

						oFileTransfer.setTransferInfo(fileTransInfo);
						file = oFileTransfer.receiveFile();

					}
					else {
						/*
						 * In this part the information that is retrieved
						 * from message object is used for the file transfer.
						 */
						FileTransfer oFileTransfer = owner.connection
								.getFileTransferFactory()
								.createFileTransfer();

						oFileTransfer.setTransferInfo(info);
						// A null result is not an exception here; it is handled by the file null
						// check after the try block.
						file = oFileTransfer.receiveFile();

						/**
						 * relaying download completion message ack.
						 */
						String[] filelist = new String[] { info.getFileName() };
						// The ack names the file as given in the reply's transfer info and is sent
						// only on this path.
						FileListMessage fileDownloadComplete = new FileListMessage(
								owner.scenarioId, filelist);

						owner.connection.sendToBTS(fileDownloadComplete);
					}

				} catch (Exception e) {

					// The listener gets status 7 both for a thrown exception and for a null file,
					// so it cannot tell the two apart.
					this.owner.listener.onStatus(7);
					owner.log.error(strings[5]);
					return false;
				}

				if (file != null) {
					// Success: the listener receives the File, and the method goes on to return
					// true.
					this.owner.listener.onFileReceived(file);
				}

				else {
					this.owner.listener
							.onStatus(7);
					owner.log.error(strings[1]);
					return false;
				}
			}// End of type check of message
			else {
				// Replies that are not type 34 map to status codes: 41 gives 5, 42 gives 8, and
				// anything else gives -1. All of them still return true.
				switch (fileTransMsg.getMessageType()) {
				case 41: {
					owner.listener.onStatus(5);
					break;
				}
				case 42: {
					owner.listener.onStatus(8);
					break;
				}
				default: {
					owner.listener
							.onStatus(
									-1);
				}
				}
			}
		}// End of check for message
		else {

			// The logged text embeds the unexpected message via its toString, and the text reads
			// "null" when nothing was received.
			owner.log
					.error(new StringBuilder(
							strings[6]).append(
							msg).append(strings[2]).toString());

			owner.listener.onStatus(-1);
			return false;
		}
		return true;
	}

	@Override
	protected void cleanup() {
		// Releases the id registered in runInBackground, then clears started so the owner's
		// start() can be called again.
		owner.connection.deleteScenario(owner.scenarioId);
		// reset scenario status for re-running scenario
		owner.started = false;
	}

	/**
	 * Log texts used by runInBackground, filled once by the static initializer below.
	 */
	private static final String[] strings;

	// Decodes the obfuscated string table.
	static {
		String[] table = new String[8];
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
							key = 88;
							break;
						case 1:
							key = 69;
							break;
						case 2:
							key = 100;
							break;
						case 3:
							key = 38;
							break;
						default:
							key = 85;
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
						current = table;
						index = 3;
						encoded = "";
						step = 2;
						continue outer;
					case 2:
						current[index] = decoded;
						current = table;
						index = 4;
						encoded = "";
						step = 3;
						continue outer;
					case 3:
						current[index] = decoded;
						current = table;
						index = 5;
						encoded = "";
						step = 4;
						continue outer;
					case 4:
						current[index] = decoded;
						current = table;
						index = 6;
						encoded = "";
						step = 5;
						continue outer;
					case 5:
						current[index] = decoded;
						current = table;
						index = 7;
						encoded = "";
						step = 6;
						continue outer;
					case 6:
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
