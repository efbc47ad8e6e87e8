/*
 * Runs one file send to a base station on a background thread, reading its settings from the
 * scenario object and writing the scenario's tempDir and tempCopy fields, which the scenario's
 * snapshot saver later copies from. It copies the source file into a new temporary folder, opens a
 * file transfer session and sends a file list message. It then waits for the reply under a
 * scenario id and reports the outcome through the scenario's result handler. Once the try block is
 * entered, the finally block closes the transfer.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.TempFileProtectService;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.nio.file.Files;

/**
 * Sub Task for file sending.
 *
 */
class FileSendTask extends BackgroundTask<Boolean> {
	
	/**
	 * Log texts picked by index; indexes 0 to 8 are used below.
	 */
	private static final String[] taskMessages = new String[] {
			"", "", "", "", "", "", "", "", "" };
	
	
	
	/**
	 * Set only once the transfer is created, so it stays null if an earlier step fails, and
	 * closeTransfer ignores null.
	 */
	FileTransfer2 transfer;
	final FileTransferScenario2 scenario;
	
	/**
	 * Constructs file send task.
	 * 
	 * @param scenario file send scenario containing used parameters
	 */
	FileSendTask(FileTransferScenario2 scenario) {
		this.scenario = scenario;
	}
	
	/**
	 * Performs file send transfer.
	 * 
	 * @return true if no errors occur on file send, false otherwise.
	 */
	protected Boolean runTask() {
		//Snapshot check, skip all functionality if active
		if (CoreAssetFactory.isSnapshotMode()) {
			// In snapshot mode nothing is sent: code 85 is reported, yet the task returns true.
			scenario.logger.debug(taskMessages[7]);
			scenario.resultHandler.handleError(85, -1, "");
			
			return true;
		}
		
		int scenarioId;

		try {
			String hostAddress = scenario.btsConnection.getLocalIPAddress();

			File sourceFile = new File(scenario.sourcePath);

			String tempRoot = System.getProperty(taskMessages[4]);
			
			if (!tempRoot.endsWith("") && !tempRoot.endsWith("")) {
				tempRoot += CoreAssetFactory.REFERENCE_ID;
				
			}
			
			// Appending the current time in milliseconds gives each send its own folder.
			String tempLocationDir = tempRoot + System.currentTimeMillis();

			scenario.tempDir = new File(tempLocationDir);

			// A failure here is only logged and the send carries on.
			try {
				Files.createDirectories(scenario.tempDir.toPath());
			} catch (Exception dir) {
				scenario.logger.error(taskMessages[3] + tempLocationDir, dir);
			}
			
			// Java deletes files registered for exit deletion in reverse order of registration, so
			// the copy registered below is removed before this folder.
			scenario.tempDir.deleteOnExit();


			scenario.tempCopy = new File(tempLocationDir + CoreAssetFactory.REFERENCE_ID
					+ scenario.fileName);

			// FileUtil.copyFile takes the destination first, as in the snapshot saver.
			FileUtil.copyFile(scenario.tempCopy,
					sourceFile);
			
			scenario.tempCopy.deleteOnExit();
			
			TempFileProtectService tempHandling = (TempFileProtectService) PoseidonRuntime.getInstance().getService(
					TempFileProtectService.class);
			
			if(tempHandling != null){
				tempHandling.protect(scenario.tempCopy);
			}

			scenarioId = scenario.btsConnection.createScenario();

			FileTransferListener listener = new FileTransferListener();

			this.transfer = scenario.btsConnection.getFileTransferFactory()
					.createFileTransfer();
			// The session is opened on the original file's folder and the info names the original
			// file, so that file is offered, not the temporary copy.
			this.transfer.open(listener, sourceFile.getParent());

			FileTransferInfo info = new FileTransferInfo(sourceFile.getName(),
					hostAddress, transfer.getUser(), transfer.getPassword()
					.toCharArray());

			try {
				int res = transfer.getPort();
				// Any port other than 21 is appended to the host address; a failure to read the
				// port returns false without calling the result handler.
				if (res != 21) {
					info.setAddress(info.getAddress() + "" + res);
				}
			} catch (Exception e) {
				scenario.logger.error(taskMessages[8], e);
				return false;
			}

			BtsMessage msg; 
			
			// A reentry transfer id takes precedence, so the checksum is only computed when
			// transferId is -1 and sendChecksum is set.
			if (scenario.transferId != -1) {
				msg = new FileListMessage2(scenarioId, info, scenario.btsId, scenario.transferId);
			}
			else if (scenario.sendChecksum) {
				msg = new FileListMessage2(scenarioId, info, scenario.btsId,
						scenario.computeChecksum(sourceFile), scenario.sourceType);
			}
			else {
				msg = new FileListMessage2(scenarioId, info, scenario.btsId, scenario.sourceType);
			}
			
			scenario.btsConnection.sendToBTS(msg);

			
			msg = scenario.btsConnection.receiveFromBTS(scenarioId, scenario.responseTimeout);

			// The scenario id is released before the reply is inspected, whatever the reply is.
			scenario.btsConnection.deleteScenario(scenarioId);

			if (msg instanceof FileListMessage) {
				FileListMessage fileList = (FileListMessage) msg;
				int transferState = fileList.getTransferState();

				// Only state 36 counts as success; any other state is passed to the handler as the
				// error code.
				if (transferState == 36) {
					scenario.resultHandler.handleSuccess(scenario.sourcePath,
							fileList.getDetailCode(), fileList.getDetailText());
					scenario.logger.debug(taskMessages[2]+scenario.sourcePath);
					return true;
				} else {
					//there are many call specific errors here...
					scenario.logger.debug(taskMessages[0] + transferState);
					scenario.resultHandler
							.handleError(transferState, fileList.getDetailCode(), fileList.getDetailText());
					return false;
				}
            } else if (msg instanceof ErrorMessage) {
            	scenario.logger.warn(taskMessages[5]);
            	scenario.resultHandler.handleError(68, -1, "");
            	
            	return false;
            } 
            else {
				// Any reply that is neither a file list nor an error message is reported as code
				// 28.
				scenario.logger
						.error(taskMessages[1]);
				scenario.resultHandler.handleError(28, -1, "");
				
				return false;
			}
		} catch (Exception e) {
			// Exceptions from any step, such as the copy or the checksum, are reported as code 30.
			scenario.logger.error(taskMessages[6]+ e.getMessage());
			scenario.resultHandler.handleError(30, -1, "");
			
			return false;
		} finally {
			//close resources
			scenario.closeTransfer(this.transfer);
		}
	}



}
