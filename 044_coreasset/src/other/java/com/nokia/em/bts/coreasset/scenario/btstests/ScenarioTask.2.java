/*
 * Runs one scenario on a worker thread. In snapshot mode it only reports 85. Otherwise it obtains
 * a scenario id from the connection, sends an AckMessage describing the file and transfer type,
 * and waits for the reply for that id. A type-34 reply triggers a file receive whose result goes
 * to the reporter. Other reply types are mapped to result codes. cleanup releases the scenario id
 * and clears the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetTransferMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.filetransfer.BtsFileHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileSendRequest;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import com.nokia.em.bts.coreasset.BTSCoreFactory;

import java.io.File;

class ScenarioTask extends WorkerThread {

	private final BtsTestScenario3 scenario;
	private static final String[] MESSAGES;

	static {
		// message texts are stored XOR-encoded and decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "" };
		MESSAGES = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			MESSAGES[i] = decode(encoded[i]);
		}
	}

	/**
	 * Uses the same position-modulo-5 XOR scheme as BtsTestScenario3.decode, but with different
	 * keys. Index 5, for example, wraps to case 0 and key 90.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ScenarioTask(BtsTestScenario3 scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		// Snapshot mode touches no connection at all: it reports 85 and counts as success.
		if (BTSCoreFactory.isSnapshotMode()) {
			scenario.logger.debug(MESSAGES[0]);
			scenario.reporter.reportResult(85);
			return true;
		}
		
		// Without a connection it reports -1 and returns false before any scenario id is created.
		if (scenario.connection == null) {
			scenario.logger.error(MESSAGES[5]);
			scenario.reporter.reportResult(-1);
			return false;
		}
		// The id is stored on the scenario so that sendRequest and cleanup use the same id as this
		// run.
		scenario.scenarioId = scenario.connection.createScenario();

		AckMessage ack = new AckMessage(scenario.scenarioId, scenario.filePath, scenario.transferType,scenario.btsType);
		scenario.connection.sendToBTS(ack);
		scenario.reporter.requestSent();
		
		// A reply that is not a CoreAssetTransferMessage, including null, takes the final else
		// branch and reports -1.
		BtsMessage msg = scenario.connection.receiveFromBTS(scenario.scenarioId);

		if (msg instanceof CoreAssetTransferMessage) {
			CoreAssetTransferMessage dataMsg = (CoreAssetTransferMessage) msg;
			if (dataMsg.getType() == 34) {
				File lowerFile = null;
				try {
					FileTransferInfo inf = dataMsg.getTransfer();
					// The null check comes first, so getFileName is never called on a null info. A
					// missing info, or one whose name or path matches a fixed text, is replaced by
					// fresh info aimed at the scenario's filePath. Otherwise the received info is
					// used, and a FileSendRequest for its file name is sent after the receive.
					if (inf == null || inf.getFileName().equals(MESSAGES[7]) || inf.getPath().equals(MESSAGES[4])) {
						FileTransferInfo newInf = ScenarioFiles.createTransferInfo();
						newInf.setPath(scenario.filePath);

						BtsFileHandler handler = scenario.connection.getFileTransferFactory().createHandler();
						handler.setTransferInfo(newInf);
						lowerFile = handler.receiveFile();
					} else {
						BtsFileHandler handler = scenario.connection.getFileTransferFactory().createHandler();
						handler.setTransferInfo(inf);
						lowerFile = handler.receiveFile();
						
						// request the file named in the transfer info from the BTS
						String[] fileNames = new String[1];
						fileNames[0] = inf.getFileName();
						FileSendRequest requestduplicate = new FileSendRequest(scenario.scenarioId, fileNames);
						scenario.connection.sendToBTS(requestduplicate);
					}
				} catch (Exception ex) {
					scenario.reporter.reportResult(7);
					scenario.logger.error(MESSAGES[2]);
					return false;
				}
				// A null file from the handler is treated like a failed transfer.
				if (lowerFile != null) {
					scenario.reporter.fileReceived(lowerFile);
				} else {
					scenario.reporter.reportResult(7);
					scenario.logger.error(MESSAGES[3]);
					return false;
				}
			} else {
				// Type 41 reports 5, 42 reports 8, and any other type reports -1. All of these
				// still return true.
				switch (dataMsg.getType()) {
				case 41:
					scenario.reporter.reportResult(5);
					break;
				case 42:
					scenario.reporter.reportResult(8);
					break;
				default:
					scenario.reporter.reportResult(-1);
				}
			}
		} else {
			scenario.logger.error(MESSAGES[1] + msg + MESSAGES[6]);
			scenario.reporter.reportResult(-1);
			return false;
		}

		return true;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}

}
