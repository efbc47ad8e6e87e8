/*
 * Uploads a licence file to a base station in the background. execute serves the file's directory
 * through a file transfer session, then sends a download request naming the file, the local
 * address and the session login. It then waits for two replies under one scenario id: an
 * ErrorMessage saying whether the request was accepted, and a ModeCodeMessage whose code is mapped
 * to a status reported through the scenario's callback. cleanup deletes the scenario id that
 * execute stores in a field.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicenceDownloadRequest;
import com.nokia.em.bts.coreasset.message.ModeCodeMessage;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

class LicenceFileUploadTask extends BackgroundTask
{
	/**
	 * Stays -1 until execute creates a scenario; cleanup passes whatever value it holds to
	 * deleteScenario.
	 */
	int scenarioId = -1;
	final LicenceManagementScenario scenario;

	/**
	 * Log texts that execute picks by index; each entry is decoded once, when the class loads.
	 */
	private static final String[] messages = {
			decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
	};

	LicenceFileUploadTask(LicenceManagementScenario licenceManagementScenario) {
		scenario = licenceManagementScenario;
	}

	/**
	 * Decodes an XOR-encoded string literal.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// The key repeats every five characters by index, so character 7 uses the case 2 key
		// because 7 % 5 is 2. Applying decode twice restores the input, since XOR with the same
		// key undoes itself.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 63;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenarioId);
	}

	@Override
	protected Object execute() {
                // Offline mode returns before any connection call, reporting status 10 and
                // success, so scenarioId keeps -1.
                if (CoreAsset.isOfflineMode()) {
                        scenario.logger.debug(messages[2]);
                        scenario.callback.reportStatus(scenario.filePath, 10);
                        return true;
                }
		try {
			
			String responseAddress = scenario.connection.getLocalIPAddress();			
			File file = new File(scenario.filePath);
            		// The scenario id is created before the request is built so that both replies
            		// can be received under this same id.
            		scenarioId = scenario.connection.createScenario();

			FileTransferSession fileTransferSession = scenario.connection.getFileTransferFactory().createSession();
			// The session serves the file's parent directory, while the request names only the
			// file, so the remote side fetches it by name with the session's login.
			fileTransferSession.start(new DefaultFileTransferListener(), file.getParent());
			FileTransferRequest request = new FileTransferRequest(file.getName(),
					responseAddress, fileTransferSession.getUserName(), fileTransferSession.getPassword().toCharArray());
			
			try {
				int status = fileTransferSession.getPort();
				// a port other than 21 is appended to the address
                            	if (status != 21) request.setAddress(request.getAddress() + ""+ status);
			} catch (Exception e) {				
				scenario.callback.reportStatus(scenario.filePath, 6);
				scenario.logger.error(messages[5], e);				
				return false;
			}
			LicenceDownloadRequest downloadRequest = new LicenceDownloadRequest(scenarioId, request, scenario.nodeType);
			scenario.connection.sendToBTS(downloadRequest);
			BtsMessage response = scenario.connection.receiveFromBTS(scenarioId);

			// Only an ErrorMessage whose isOk is true leads to waiting for the second, final
			// reply.
			if (response instanceof ErrorMessage) {				
				if (((ErrorMessage) response).isOk()) {
					scenario.callback.onRequestAccepted(scenario.filePath);
				  BtsMessage finalResp = scenario.connection.receiveFromBTS(scenarioId);

                  if (finalResp instanceof ModeCodeMessage) {
						int code = ((ModeCodeMessage) finalResp).getCode();
						// Only code 36 counts as success. For example, code 79 reports status 3,
						// and any unlisted code such as 81 is logged and reports status 5.
						if (code == 36) {
							scenario.callback.onUploadSucceeded(scenario.filePath);								
							fileTransferSession.stop();
							return true;
						} else if (code == 77) {
							scenario.callback.reportStatus(scenario.filePath, 1);
						} else if (code == 79) {
							scenario.callback.reportStatus(scenario.filePath, 3);
						} else if (code == 80) {
							scenario.callback.reportStatus(scenario.filePath, 4);
						} else if (code == 82) {
							scenario.callback.reportStatus(scenario.filePath, 7);
						} else if (code == 83) {
							scenario.callback.reportStatus(scenario.filePath, 8);
						} else if (code == 139) {
							scenario.callback.reportStatus(scenario.filePath, 12);
						} else { //unknown reply from bts
							scenario.logger.debug(messages[8] + code + messages[7]);
							scenario.callback.reportStatus(scenario.filePath, 5);
						}
						fileTransferSession.stop();
						return false;
			} else { //unexpected message type
				scenario.callback.reportStatus(scenario.filePath, 5);
				scenario.logger.debug(messages[1]
					+ (finalResp == null ? null : finalResp.getClass())
					+ messages[0]);
				fileTransferSession.stop();
				return false;
			  }
				} else {
					scenario.callback.onRequestRejected(scenario.filePath);
					scenario.logger.debug(messages[4] + ((ErrorMessage) response).getErrorDescription());
					return false;
				}
		} else {				// got something else
			scenario.logger.error(messages[6]);
			scenario.callback.reportStatus(scenario.filePath, 5);
			return false;
		       }
		} catch (Exception e) {
		    scenario.logger.error(messages[3] + e.getMessage());
			scenario.callback.reportStatus(scenario.filePath, 9);
		}
		return false;
	}
}
