/*
 * Runs the identity handshake for a CommissioningScenario on a scenario thread, then asks the BTS
 * for each file listed in the identity reply. It uses the owning scenario's connection, mode,
 * logger and callback. For each file it fills that scenario's pendingFiles and queuedFiles before
 * attaching a TransferListener. Results go both to the callback and to the return value of call:
 * TRUE after files are requested or in snapshot mode, FALSE when the request is refused, and null
 * when no files are listed or the reply is not an identity message.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsIdentityMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.IdentityRequest;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.List;

class CreateScenarioTask extends ScenarioThread {

    final CommissioningScenario outer;
    private static final String[] MESSAGES = { decode(""), decode(""), decode("") };

    CreateScenarioTask(CommissioningScenario aOuter) {
        outer = aOuter;
    }

    // Log text is kept XOR-encoded and decoded once when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected Object call() {
        // In snapshot mode nothing is sent to the BTS; the callback gets error 85 and the task
        // still returns TRUE.
        if (CoreAssetFactory.isSnapshotMode()) {
            outer.log.debug(MESSAGES[2]);
            outer.callback.onError(85);
            return Boolean.TRUE;
        }

        int scenarioId = outer.connection.createScenario();

        IdentityRequest request = new IdentityRequest(scenarioId, outer.mode);
        outer.connection.sendToBTS(request);
        // The first reply may be a ResponseMessage acknowledgement that arrives ahead of the
        // identity message.
        BtsMessage response = outer.connection.receiveFromBTS(scenarioId);

        // consider Error Responses
        if (response instanceof ResponseMessage) {
            ResponseMessage errorMessage = (ResponseMessage) response;
            // An OK acknowledgement is skipped by reading one more message, which then goes
            // through the identity check below.
            if (errorMessage.isOk())
                response = outer.connection.receiveFromBTS(scenarioId);
            else {
                // A refused request ends the scenario and forwards the BTS error code unchanged to
                // the callback.
                outer.connection.deleteScenario(scenarioId);
				outer.log.debug(MESSAGES[1] + errorMessage.getErrorCode());
                outer.callback.onError(errorMessage.getErrorCode());
                return Boolean.FALSE;
            }
        }
        if (response instanceof BtsIdentityMessage) {
			// The scenario is deleted as soon as the identity arrives; the file requests sent
			// below still carry scenarioId.
			outer.connection.deleteScenario(scenarioId);

			BtsIdentityMessage identityMessage = (BtsIdentityMessage) response;
			outer.connection.setBTSId(identityMessage.getBtsId());

			List<FileTransferRequest> fileList = identityMessage.getFileRequests();

			if (fileList != null && fileList.size() > 0) {
				// Only the first request's settings are applied, once, for the whole batch.
				ScenarioFactory.setFileTransferSettings((FileTransferRequest) fileList
						.get(0));

				for (FileTransferRequest fileRequest : fileList) {
					FileTransfer fileTransfer = outer.connection
							.getFileTransferFactory().createTransfer();
					fileTransfer.setRequest(fileRequest);

					try {
						// Names are queued before the listener is attached, so the entries exist
						// when the listener's callbacks remove them.
						outer.pendingFiles.add(fileRequest.getFileName());
						outer.queuedFiles.add(fileRequest.getFileName());
						fileTransfer
								.addListener(outer.new TransferListener());
					} catch (FileTransferException e) {
						// If the listener cannot be attached, the file is reported done at once,
						// but its FileListMessage below is still sent.
						outer.callback.onFileDone(fileRequest.getFileName());
					}

					// Each file is requested in its own FileListMessage that holds a single name.
					FileListMessage requestMessage = new FileListMessage(
							scenarioId, new String[] { fileRequest.getFileName() });
					outer.connection
							.sendToBTS(requestMessage);
				}

            } else {
                // An empty or missing file list still counts as finished, but call returns null
                // instead of TRUE.
                outer.callback.onFinished();
                return null;
            }

            outer.callback.onFinished();
            return Boolean.TRUE;
        }
        // Any other reply ends with error 28, including a second message read after an OK
        // acknowledgement that is not an identity message.
        outer.connection.deleteScenario(scenarioId);
        outer.log.error(MESSAGES[0]);
		outer.callback.onError(28);
        if (CoreAssetFactory.callCount != 0)
			++CommissioningScenario.retryCount;
        return null;
    }
}
