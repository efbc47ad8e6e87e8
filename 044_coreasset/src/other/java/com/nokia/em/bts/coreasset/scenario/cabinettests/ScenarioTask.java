/*
 * Runs one cabinet scenario on a worker thread. It creates the scenario on the connection, sends
 * the create message, then downloads and parses the result file named in the reply. After that it
 * relays results, progress and completion from the connection to the listener until a completion
 * or null message arrives. It shares the scenario object's fields: it writes scenarioId and reads
 * cancelled, which stop() sets from another thread. cleanup deletes the scenario on the connection
 * and clears started and cancelled so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage2;
import com.nokia.em.bts.coreasset.message.CompletionMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileResponseMessage;
import com.nokia.em.bts.coreasset.message.ResultListMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCase;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileSendRequest;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

import org.w3c.dom.Element;

class ScenarioTask extends WorkerThread {
	final CabinetScenario cabinet;

	// encoded message texts, decoded once when the class is loaded
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}
	
	ScenarioTask(CabinetScenario cabinet) {
		this.cabinet = cabinet;
	}

	/**
	 * Same position-keyed XOR as CabinetScenario.decode but with its own five keys, so a text
	 * encoded for one class does not decode with the other's routine.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 17;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	protected Object call() {

		// In snapshot mode nothing is sent: the listener gets status 85 and the call returns true
		// without creating a scenario.
		if (BTSCoreFactory.isSnapshotMode()) {
			cabinet.log.debug(strings[2]);
			cabinet.listener.reportStatus(85);
			
			return true;
		}
		// Stored on the shared scenario object so that stop() and cleanup address the same
		// scenario.
		cabinet.scenarioId = cabinet.connection.createScenario();
		// send create scenario message to BTS
		CreateScenarioMessage createMessage = new CreateScenarioMessage(cabinet.scenarioId, cabinet.scenarioName,
				cabinet.description, cabinet.nodeType);
		cabinet.connection.sendToBTS(createMessage);

		// wait until we get file location from BTS
		BtsMessage message = cabinet.connection.receiveFromBTS(cabinet.scenarioId);
		if (message instanceof FileResponseMessage) {
			FileResponseMessage response = (FileResponseMessage) message;
			// Only code 34 lets the scenario go on; any other code goes to sendResultCode for
			// mapping.
			if (response.getResultCode() == 34) {
				long token = response.getToken();
				FileTransferInfo fileInfo = response.getFileInfo();
				List<ResultEntry> resultEntries = null;
				try {
					FileTransferHandler2 handler = cabinet.connection.getFileTransferFactory().createHandler();
					handler.receive(fileInfo);
					Element resultFile = XmlUtils.parseFile(handler.getFile().getAbsolutePath());
					resultEntries = CabinetScenario.parseEntries(resultFile);
				} catch (FileTransferException e1) {
					cabinet.log.error(strings[0]);
					cabinet.listener.reportStatus(81);
					return false;
				} catch (Exception e) {
					cabinet.log.error(strings[4] + e.getMessage());
					cabinet.listener.reportStatus(-1);
					return false;
				}
				// check if execution has been cancelled
				if (cabinet.cancelled) {
					cabinet.listener.reportStatus(62);
					return false;
				}
				// Registered only after parsing succeeds, so from here on stop() no longer
				// interrupts the connection and only sends the cancel message.
				BtsTestCase testCase = new BtsTestCase(cabinet.scenarioName, cabinet.scenarioId, true);
				cabinet.scenarioRegistry.register(testCase);
				cabinet.listener.reportStarted(token, resultEntries);
				// send data file name message to BTS
				FileSendRequest fileSendRequest 
					= new FileSendRequest (cabinet.scenarioId, new String[] { fileInfo.getFileName() });	
				cabinet.connection.sendToBTS(fileSendRequest);
				// Scheduled once, with the timeout in milliseconds; for example 30 seconds gives
				// 30000. Zero or a negative value means no timer.
				if (cabinet.timeoutSeconds > 0) {
					// start new timer
					TimerService.getInstance().schedule(new ScenarioTimeout(this), cabinet.timeoutSeconds * 1000, 1);
				}
				// Runs until a completion or null message arrives; message types not handled here
				// are ignored and the loop waits again.
				while (true) {
					message = cabinet.connection.receiveFromBTS(cabinet.scenarioId);
					if (message instanceof ResultListMessage) {
						//send results to output
						cabinet.processReport((ResultListMessage)message);
					}else if (message instanceof CompletionMessage) {
						CompletionMessage completionMessage = (CompletionMessage) message;
						cabinet.listener.reportCompleted(completionMessage.getResult());
						cabinet.scenarioRegistry.unregister(cabinet.scenarioId);
						return true;
					}else if(message instanceof AssetStatusMessage2){
						cabinet.listener.reportProgress(((AssetStatusMessage2) message).getStatus());
					}
					else if (message == null) {
						cabinet.scenarioRegistry.unregister(cabinet.scenarioId);
						cabinet.listener.reportCompleted(37);
						return true;
					}
				}
			}
			else { // error response
				cabinet.sendResultCode(response.getResultCode());
			}
		} else {
			// cancelled while waiting for the response?
			if (cabinet.cancelled) {
				cabinet.log.error(strings[3]);
				cabinet.listener.reportStatus(62);
			} else {
				cabinet.log.error(strings[1]);
				cabinet.listener.reportStatus(28);
			}
		}
		return false;
	}
	
	@Override
	protected void cleanup() {
		// Clearing started comes last, so start() passes its guard again only after the scenario
		// has been deleted.
		cabinet.connection.deleteScenario(cabinet.scenarioId);
		cabinet.cancelled = false;
		cabinet.started = false;
	}

}
