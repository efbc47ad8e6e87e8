/*
 * Performs one licence upload in the background. It first refuses to run while CoreAssetState
 * reports running. It then opens a scenario on the connection and a file transfer session serving
 * the file's directory, and sends a ScenarioRequest3 naming the file and destination. It reads two
 * replies for that scenario: the first must be a successful StatusMessage, and the second is an
 * ErrorCodeMessage whose code picks between uploadCompleted and uploadFailed with a reason number.
 * cleanup() deletes the scenario by the id that call() stored.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ErrorCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest3;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

class UploadTask extends BackgroundTask {

	/**
	 * Stays -1 until createScenario() returns, so cleanup() passes -1 when call() ended before
	 * that point.
	 */
	int scenarioId = -1;
	final LicenceUploader uploader;

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	// strings are stored XOR-encoded with a five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int[] key = { 107, 7, 90, 31, 18 };
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
	UploadTask(LicenceUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	protected Object call() {
		// This busy path reports reason 10 and returns true, while every other failure path
		// returns false.
		if (CoreAssetState.isRunning()) {
			uploader.logger.debug(STRINGS[6]);
			uploader.listener.uploadFailed(uploader.filePath, 10);
			return true;
		}
		
		BtsMessage response = null;
		String localIpAddress = null;
		try {
			localIpAddress = uploader.connection.getLocalIPAddress();

			File distributionFile = new File(uploader.filePath);

			scenarioId = uploader.connection.createScenario();

			// acquire file transfer
			FileTransferSession session = uploader.connection
					.getFileTransferFactory().createSession();
			// The session serves the file's parent directory, and the request carries only the
			// file name plus the local address and the session's user and password.
			session.configure(new FileTransferListener(), distributionFile.getParent());
			FileTransferRequest fileRequest = new FileTransferRequest(
					distributionFile.getName(), localIpAddress,
					session.getUser(), session
							.getPassword().toCharArray());

			try {
				int transferStartErrorCode = session.start();
				// Any start result other than 21 is appended to the request address; for example,
				// address A and result 5 become A5.
				if (transferStartErrorCode != 21) {
					fileRequest.setAddress(fileRequest.getAddress() + ""
							+ transferStartErrorCode);
				}
			} catch (Exception serverAbortException) {
				// A session start that throws reports reason 6 before anything is sent to the BTS.
				uploader.listener.uploadFailed(uploader.filePath, 6);
				uploader.logger.error(STRINGS[2],
						serverAbortException);
				return false;
			}

			// create scenario with file request
			ScenarioRequest3 scenarioRequest = new ScenarioRequest3(
					scenarioId, fileRequest,uploader.destination);
			uploader.connection.sendToBTS(scenarioRequest);

			// handle response
			response = uploader.connection.receiveFromBTS(scenarioId);
			
			if (response instanceof StatusMessage) {
				StatusMessage status = (StatusMessage) response;
				if (status.isSuccessful()) {
					uploader.listener.uploadAccepted(uploader.filePath);							
				} else {
					uploader.listener.uploadRejected(uploader.filePath);
					uploader.logger
					.debug(STRINGS[1]
							+ status.getResultCode());
					return false;
				}
			} else {
				uploader.logger.error(STRINGS[3]);
				uploader.listener.uploadFailed(uploader.filePath, 5);
				return false;
			}

			// The second reply decides the final result: only code 36 gives uploadCompleted and
			// true, for example code 79 gives reason 3, and unlisted codes give reason 5.
			response = uploader.connection.receiveFromBTS(scenarioId);
			if (response instanceof ErrorCodeMessage) {
				ErrorCodeMessage errorCodeMessage = (ErrorCodeMessage) response;
				// map the BTS error code to a failure reason for the listener
				if (errorCodeMessage.getCode() == 36) {
					uploader.listener.uploadCompleted(uploader.filePath);
					session.stop();
					return true;
				}
				else if (errorCodeMessage.getCode() == 77) {
					uploader.listener.uploadFailed(uploader.filePath, 1);
				}
				else if (errorCodeMessage.getCode() == 79) { 
					uploader.listener.uploadFailed(uploader.filePath, 3);
				}
				else if (errorCodeMessage.getCode() == 80) {
					uploader.listener.uploadFailed(uploader.filePath, 4);
				}
				else if (errorCodeMessage.getCode() == 82) {
					uploader.listener.uploadFailed(uploader.filePath, 7);
				}
				else if (errorCodeMessage.getCode() == 83) {
					uploader.listener.uploadFailed(uploader.filePath, 8);
				}
				else if (errorCodeMessage.getCode() == 139) {
					uploader.listener.uploadFailed(uploader.filePath, 12);
				}
				else {
					uploader.logger.debug(STRINGS[8] + errorCodeMessage.getCode() + STRINGS[0]);
					uploader.listener.uploadFailed(uploader.filePath, 5);
				}
				session.stop();
				return false;
			}

			// Reached when the second reply is null or not an ErrorCodeMessage; it logs the
			// reply's class, or null, and reports reason 5.
			uploader.listener.uploadFailed(uploader.filePath, 5);
			uploader.logger.debug(STRINGS[7]
					+ (response == null ? null : response.getClass())
					+ STRINGS[5]);
			session.stop();
		} catch (Exception sendException) {
			// Any exception after the busy check reports reason 9, including one from reading the
			// local address, creating the scenario or session, sending or receiving.
			uploader.logger.error(STRINGS[4]
					+ sendException.getMessage());
			uploader.listener.uploadFailed(uploader.filePath, 9);
			return false;
		}
		return false;
	}

	@Override
	protected void cleanup() {
		// Uses the scenarioId field because call() may have returned at any step; the value is -1
		// if the scenario was never created.
		uploader.connection.deleteScenario(scenarioId);
	}
}
