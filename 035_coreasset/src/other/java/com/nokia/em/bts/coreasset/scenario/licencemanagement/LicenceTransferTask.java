/*
 * Runs the licence transfer for a LicenceScenario3 on a separate thread, reading the scenario's
 * logger, connection, listener, file path and message target directly. In snapshot mode it only
 * reports a status; otherwise it creates a scenario on the connection and starts a file transfer
 * session over the licence file's directory. It then sends a setup message naming the file and
 * host and reads two replies keyed by the scenario id. The first reply must be a successful
 * ResponseMessage, and the code in a following CodeListMessage is mapped to a listener status.
 * cleanup deletes whatever id execute stored.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CodeListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioSetupMessage;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferManager;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

/**
 * Task of transfer licence scenario
 * 
 * 
 */
class LicenceTransferTask extends ScenarioThread {
	private static final String[] messages;
	static {
		String[] stuff = new String[9];
		// i starts at -1 and is pre-incremented, so indices 0 to 8 are built: 1 to 7 by their own
		// cases, 0 and 8 by default; the loop breaks after index 8, filling all nine slots.
		for(int i = -1, t = 0;;) {
			char[] data = switch (++i) {
			case 7 -> "".toCharArray();
			case 6 -> "".toCharArray();
			case 5 -> "".toCharArray();
			case 4 -> "".toCharArray();
			case 3 -> "".toCharArray();
			case 2 -> "".toCharArray();
			case 1 -> "".toCharArray();
			default -> "".toCharArray();
			};
			for(int i2 = 0, l = data.length; l > i2; i2++) {
				// Each character is XORed with a key picked by its position modulo 5.
				data[i2] ^= switch (i2 % 5) {
				case 1 -> 2;
				case 2 -> 27;
				case 3 -> 41;
				case 0 -> 53;
				default -> 48;
				};
			}
			stuff[t++] = new String(data).intern();
			if (i == 8) {
				break;
			}
		}
		messages = stuff;
	}

	/** Scenario ID to be deleted */
	int scenarioId;

	final LicenceScenario3 scenario;

	/**
	 * Creates the task for the given scenario.
	 */
	LicenceTransferTask(final LicenceScenario3 scenar) {
		super();
		// Stays -1 until execute obtains an id from createScenario, so cleanup passes -1 if that
		// call was never reached or failed.
		scenarioId = -1;
		scenario = scenar;
	}

	/**
	 * Implements the transfer licence algorithm
	 */
	@Override
	protected Object execute() {
		// is snapshot assertion to avoid sending message in snapshot mode
		if (CoreAssetFactory.isSnapshotMode()) {
			// Snapshot mode reports status 10 and succeeds without touching the connection.
			scenario.logger.debug(messages[6]); //$NON-NLS-1$
			scenario.listener.setStatus(scenario.filePath, 10);
			return Boolean.TRUE;
		}

		try {
			String btsIP = scenario.connection.getLocalIPAddress();
			File fil = new File(scenario.filePath);

			// create new scenario ID
			scenarioId = scenario.connection.createScenario();

			// initialize open file transfer session
			FileTransferSession session = scenario.connection.getFileTransferFactory().createSession();
			session.init(new DefaultFileTransferManager(), fil.getParent());

			// The request names the file relative to the session's directory, uses the local IP as
			// host, and carries the session's credentials.
			FileTransferRequest transferReq = new FileTransferRequest(fil.getName(), btsIP, session.getUser(), session
					.getPassword().toCharArray());

			// start the session; a value other than 21 is appended to the host
			try {
				int errorCode = session.start();
				// Any start code other than 21 is appended to the host text, so a host h with code
				// 2121 becomes h2121.
				if (errorCode != 21) {
					transferReq.setHost(transferReq.getHost() + "" + errorCode); //$NON-NLS-1$
				}
			} catch (Exception e) {
				// A failing start reports status 6 and returns before any setup message is sent.
				scenario.listener.setStatus(scenario.filePath, 6);
				scenario.logger.error(messages[0], e); 
				return Boolean.FALSE;
			}

			// create message and send
			BtsMessage btsMsg = new ScenarioSetupMessage(scenarioId, transferReq, scenario.btsType);
			// The reply is read by scenario id, so it must match the id placed in the setup
			// message.
			scenario.connection.sendToBTS(btsMsg);
			// read response message
			BtsMessage response = scenario.connection.receiveFromBTS(scenarioId);
			if ((response instanceof ResponseMessage)) {
				ResponseMessage resMsg = (ResponseMessage) response;
				// if all OK
				if (resMsg.isSuccess()) {
					// Acceptance is reported before waiting for the second reply that carries the
					// outcome code.
					scenario.listener.setAccepted(scenario.filePath);

					response = scenario.connection.receiveFromBTS(scenarioId);

					if ((response instanceof CodeListMessage)) {
						int errorCodeResponse = ((CodeListMessage) response).getCode();
						// Code 36 is the only path besides snapshot mode that returns TRUE.
						if (errorCodeResponse == 36) {
							scenario.listener.setCompleted(scenario.filePath);
							session.close();
							return Boolean.TRUE;
						}
						// Other known codes map to fixed statuses, for example 79 to 3 and 139 to
						// 12; any unlisted code is logged and reported as 5.
						if (errorCodeResponse == 77) {
							scenario.listener.setStatus(scenario.filePath, 1);
						} else if (errorCodeResponse == 79) {
							scenario.listener.setStatus(scenario.filePath, 3);
						} else if (errorCodeResponse == 80) {
							scenario.listener.setStatus(scenario.filePath, 4);
						} else if (errorCodeResponse == 82) {
							scenario.listener.setStatus(scenario.filePath, 7);
						} else if (errorCodeResponse == 83) {
							scenario.listener.setStatus(scenario.filePath, 8);
						} else if (errorCodeResponse == 139) {
							scenario.listener.setStatus(scenario.filePath, 12);
						} 
						else
						{
							scenario.logger.debug(messages[8] + errorCodeResponse 
									+ messages[7]); 
							scenario.listener.setStatus(scenario.filePath, 5);

						}
						session.close();
					} else {
						// not a CodeList message returned
						scenario.listener.setStatus(scenario.filePath, 5);
						// Logs the class of the unexpected reply, or null when none arrived.
						scenario.logger.debug(messages[4] + String.valueOf(response == null ? null : response.getClass()) + messages[3]); 
						session.close();
					}
				} else {
					scenario.listener.setRejected(scenario.filePath);
					scenario.logger.debug(messages[2] + resMsg.getReason()); //$NON-NLS-1$
				}
			} else {
				// we expect a response message here
				scenario.logger.error(messages[1]); 
				scenario.listener.setStatus(scenario.filePath, 5);
			}
		} catch (Exception e) {
			// Any exception in the steps above is logged with its message, reported as status 9,
			// and ends in FALSE.
			scenario.logger.error(messages[5] + e.getMessage()); 
			scenario.listener.setStatus(scenario.filePath, 9);
		}

		return Boolean.FALSE;
	}

	/**
	 * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#cleanup()
	 */
	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenarioId);
	}

}
