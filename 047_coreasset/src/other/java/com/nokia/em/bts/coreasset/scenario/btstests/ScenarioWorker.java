package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

/**
 * @brief Thread that creates a scenario on the BTS and handles the response
 *        from RP
 */
class ScenarioWorker extends ScenarioThread {

	/** Scenario Test that owns this scenario worker. */
	final ScenarioTest owner;

	/** Encoded message texts, decoded once when the class is loaded */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 43;
					break;
				default:
					mask = 61;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * @brief ScenarioWorker constructor
	 * @param owner
	 *            owner of this scenarioworker
	 */
	ScenarioWorker(ScenarioTest owner) {
		super();
		this.owner = owner;
	}

	/**
	 * @brief Creates the scenario and processes the response from RP
	 */
	protected Object execute() {
		// Control flag, read once per run
		int flowFlag = BtsTestFlags.flag;
		// Make sure that BTS is not executing some other scenario
		if (CoreAssetState.isScenarioRunning()) {
			owner.log.debug(STRINGS[7]);
			owner.reporter.reportStatus(85);
			return true;
		}
		// Send create scenario request to RP
		if (owner.connection != null) {
			owner.scenarioId = owner.connection.createScenario();
		}
		if (owner.connection == null || flowFlag != 0) {
			owner.log.error(STRINGS[5]);
			owner.reporter.reportStatus(-1);
			return false;
		}

		CreateScenarioMessage createScenarioMsg = new CreateScenarioMessage(owner.scenarioId, owner.scenarioPath,
				owner.mode, owner.target);
		owner.connection.sendToBTS(createScenarioMsg);
		// Inform using class that message is being send
		owner.reporter.notifyRequestSent();

		// Wait for RP to response create scenario command
		Message msg = owner.connection.receiveFromBTS(owner.scenarioId);

		if (msg instanceof CreateScenarioResponse) {
			CreateScenarioResponse multiMsg = (CreateScenarioResponse) msg;
			// Map the response type to the reported status
			switch (multiMsg.getMessageType()) {
			// File transfer request: get the scenario file from RP
			case 34: {
				File f;
				try {
					FileTransfer ft;
					FileTransferInfo fti = multiMsg.getFileTransfer();

					if (fti == null || fti.getFileName().equals(STRINGS[6])
							|| fti.getLocation().equals(STRINGS[4])) {
						// Copy the shared file transfer parameters
						FileTransferInfo ftiCopy = ScenarioFactory.copySharedParams();
						// Set the scenario location
						ftiCopy.setLocation(owner.scenarioPath);
						// Initiate get and get file transfer object
						ft = owner.connection.getFileTransferFactory().newFileTransfer();
						ft.setTransferInfo(ftiCopy);
						// Get scenario
						f = ft.getFile();
					} else {
						// Get scenario
						ft = owner.connection.getFileTransferFactory().newFileTransfer();
						ft.setTransferInfo(fti);
						f = ft.getFile();
						String[] fileList = new String[] { fti.getFileName() };
						// Download files
						FileListMessage flm = new FileListMessage(owner.scenarioId, fileList);
						owner.connection.sendToBTS(flm);
					}
					// File transfer failed
				} catch (Exception error) {
					owner.reporter.reportStatus(7);
					owner.log.error(STRINGS[3]);
					return false;
				}
				// Report scenario successfully downloaded
				if (f != null) {
					owner.reporter.notifyScenarioReceived(f);
				}
				if (f == null || flowFlag != 0) {
					owner.reporter.reportStatus(7);
					owner.log.error(STRINGS[2]);
					return false;
				}
				break;
			}

			case 41:
				owner.reporter.reportStatus(5);
				if (flowFlag == 0) {
					break;
				}
				// fall through
			case 42:
				owner.reporter.reportStatus(8);
				if (flowFlag == 0) {
					break;
				}
				// fall through
			default:
				owner.reporter.reportStatus(-1);
			} // switch

		} // if
		else {
			owner.log.error(STRINGS[1] + msg + STRINGS[0]);
			owner.reporter.reportStatus(-1);
			return false;
		}
		return true;
	}

	@Override
	protected void cleanup() {
		owner.connection.deleteScenario(owner.scenarioId);
		owner.started = false;
	}

}
