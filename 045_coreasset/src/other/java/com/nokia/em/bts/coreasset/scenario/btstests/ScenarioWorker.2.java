/*
 * Background task that runs one scenario for a ScenarioRunner. It creates the scenario on the
 * runner's connection, sends a StartTestMessage, notifies the listener, and then reads one reply
 * for that scenario id. The reply's control type decides the outcome: type 34 fetches a result
 * file for the listener, while 41 and 42 map to result codes. cleanup deletes the scenario and
 * clears the runner's started flag so the runner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioControlMessage;
import com.nokia.em.bts.coreasset.message.StartTestMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.DeleteFilesMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

class ScenarioWorker extends BackgroundTask {
	final ScenarioRunner scenarioRunner;

	private static final String[] STRINGS;

	// Strings are stored XOR-encoded
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		char[] key = { 106, 50, 127, 2, 37 };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] ^= key[j % key.length];
			}
			STRINGS[i] = new String(chars).intern();
		}
	}
	
	/**
	 * Runs the scenario of the given runner.
	 * @param runner
	 * runner whose scenario is executed
	 */
	ScenarioWorker(ScenarioRunner runner) {
		scenarioRunner = runner;
	}

	@Override
	/**
	 * Main method for running test on the scenario.
	 */
	protected Object execute() throws Exception {

		// In debug mode the scenario is not run
		if(CoreAsset.isDebugMode()) {
			scenarioRunner.logger.debug(STRINGS[4]);
			scenarioRunner.listener.setResult(85);
			return true;
			
		}

		// Create scenario in the background
		if (scenarioRunner.connection != null) {
			scenarioRunner.scenarioId = scenarioRunner.connection.createScenario();
		} else {
			scenarioRunner.logger.error(STRINGS[1]);
			scenarioRunner.listener.setResult(-1);
			return false;
		}

		StartTestMessage startTestMessage = new StartTestMessage(scenarioRunner.scenarioId, scenarioRunner.path, scenarioRunner.mode, scenarioRunner.target);

		scenarioRunner.connection.sendToBTS(startTestMessage);
		// Notify listener about starting of the scenario
		scenarioRunner.listener.notifyStarted();

		// A reply that is not a ScenarioControlMessage, including null, falls to the final else
		// branch and reports -1.
		BtsMessage retVal = scenarioRunner.connection.receiveFromBTS(scenarioRunner.scenarioId);
		if (retVal instanceof ScenarioControlMessage) {
			
			ScenarioControlMessage cresult = (ScenarioControlMessage) retVal;
			
			if (cresult.getType() == 34) {
				
				File result;
				try {
					FileTransferInfo info = cresult.getTransferInfo();
	
					// If the info's file name and path differ from the two stored values, the
					// named file is fetched and then deleted on the BTS. Otherwise, a
					// ScenarioFiles request pointed at the runner's path is fetched.
					if (info != null && !info.getFileName().equals(STRINGS[5]) && !info.getPath().equals(STRINGS[3])) {
						// Fetch the reported file, then ask the BTS to delete it
						FileTransfer factory = scenarioRunner.connection.getFileTransferFactory().createTransfer();
						factory.setRequest(info);
						result = factory.transfer();
						
						String[] fileList = { info.getFileName() };
						DeleteFilesMessage del = new DeleteFilesMessage(scenarioRunner.scenarioId, fileList);
						scenarioRunner.connection.sendToBTS(del);
					}
					else {
						FileTransferInfo fileRequest = ScenarioFiles.createRequest();
						fileRequest.setPath(scenarioRunner.path);
						FileTransfer factory = scenarioRunner.connection.getFileTransferFactory().createTransfer();
						factory.setRequest(fileRequest);
						result = factory.transfer();
					}
				} 		
				catch (Exception e) {
					scenarioRunner.listener.setResult(7);
					scenarioRunner.logger.error(STRINGS[7]);
					return false;				
				}
					
				// A null file from the transfer is handled like a failure, with result 7.
				if (result != null) {
					scenarioRunner.listener.setResultFile(result);
					return true;
				} else {
					scenarioRunner.listener.setResult(7);
					scenarioRunner.logger.error(STRINGS[0]);
					return false;				
				}
				
			}
			
			// For example, type 41 reports 5 and type 42 reports 8. Every type other than 34
			// returns true here, even when the default case reports -1.
			switch (cresult.getType()) {
			case 41:
				scenarioRunner.listener.setResult(5);
				break;
			case 42:
				scenarioRunner.listener.setResult(8);
				break;
			default:
				scenarioRunner.listener.setResult(-1);
			}

		} else {
			scenarioRunner.logger.error(STRINGS[6] + retVal + STRINGS[2]);
			scenarioRunner.listener.setResult(-1);
			return false;
		}

		return true;
	}

	@Override
	protected void cleanup() {
		// Removes the scenario id stored by execute; started is reset afterwards so that start()
		// is accepted again.
		scenarioRunner.connection.deleteScenario(scenarioRunner.scenarioId);
		scenarioRunner.started = false;
	}
}
