/*
 * Pushes a file to the BTS and then, if asked, commissions it. The task opens a file transfer
 * session on the file's directory and copies the session's credentials and the file name into the
 * transfer request. It then sends an upload request and waits for two replies on the same scenario
 * id: an acceptance, then an asset status. Each outcome goes to the commissioning listener. When
 * sendParseRequest is set, a commission request follows on that scenario id, guarded by a
 * one-minute timer. construct holds the whole flow, and finished only logs an exception it raised.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileUploadRequest;
import com.nokia.em.bts.coreasset.message.AssetStatusMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CommissionRequest;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

/*
 * This thread will first initiate an upload session, and then, if requested, start
 * commissioning by sending a commissioning request to the BTS.
 */
class FtpUploadTask extends ScenarioThread {
	
        // message texts, decoded at class initialization
        private static final String[] strings = {
                decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("")
        };

        /**
         * Each character is XORed with a key chosen by its position modulo 5, so the key pattern
         * repeats every five characters; for example position 7 gives 7 % 5 = 2 and key 80. The
         * result is interned.
         */
        private static String decode(String encoded) {
                char[] chars = encoded.toCharArray();
                int index = 0;
                do {
                        int key;
                        switch (index % 5) {
                                case 0:
                                        key = 43;
                                        break;
                                case 1:
                                        key = 4;
                                        break;
                                case 2:
                                        key = 80;
                                        break;
                                case 3:
                                        key = 17;
                                        break;
                                default:
                                        key = 17;
                                        break;
                        }
                        chars[index] = (char) (chars[index] ^ key);
                        index++;
                } while (index < chars.length);
                return new String(chars).intern();
        }

	/**
	 * The commissioner supplies the scenario service, which creates and deletes scenario ids,
	 * exchanges messages with the BTS and provides the file transfer factory, and it also supplies
	 * the logger.
	 */
	final Commissioner commissioner;
	private final CommissioningListener commissioningListener;
	private final FileTransferRequest ftpTransferInfo;
	private final FileTransferCallback fileTransferListener;
	/**
	 * When true, a successful upload is followed by a CommissionRequest and the reply to it is
	 * awaited.
	 */
	private final boolean sendParseRequest;

	FtpUploadTask(Commissioner commissioner, CommissioningListener commissioningListener, FileTransferRequest ftpTransferInfo, FileTransferCallback fileTransferListener, boolean sendParseRequest) {
		this.commissioner = commissioner;
		this.commissioningListener = commissioningListener;
		this.ftpTransferInfo = ftpTransferInfo;
		this.fileTransferListener = fileTransferListener;
		this.sendParseRequest = sendParseRequest;
	}

	/**
	 * Returns a Boolean: false after a failure has been reported to the listener, true otherwise.
	 */
	protected Object construct() {
			if (CoreAssetFactory.isSnapshotMode()) {
					// in snapshot mode we don't perform FTP
					commissioningListener.reportFailure(85);
					commissioner.logger.debug(strings[4]);
					return true;
			}

			BtsMessage message = null;
			// The scenario id ties the outgoing requests to the BTS replies read back with
			// receiveFromBTS; most exit paths delete it before returning.
			int scenarioId = commissioner.scenarios.createScenario();
			File selectedFile = new File(ftpTransferInfo.getFilePath());
			// get a session from the file transfer factory; it is closed once the BTS has answered
			FileTransferSession fileTransferSession = commissioner.scenarios.getFileTransferFactory().createSession();
			// The session serves the file's parent directory, which is why only the bare file name
			// goes into the request below. The session must be started before its user and
			// password are read into the request.
			fileTransferSession.start(fileTransferListener, selectedFile.getParent());
			ftpTransferInfo.setUser(fileTransferSession.getUser());
			ftpTransferInfo.setPassword(fileTransferSession.getPassword().toCharArray());
			ftpTransferInfo.setFileName(selectedFile.getName());
			try {
				// Blocks until the transfer server is ready. Any exception deletes the scenario
				// and reports 300 without sending an upload request.
				int ftpErrorCode = fileTransferSession.waitForServer();
				// A code other than 21 is appended as text to the request's address; with 21 the
				// address is left as it was.
				if (ftpErrorCode != 21) {
					ftpTransferInfo.setAddress(ftpTransferInfo.getAddress() + "" + ftpErrorCode);
				}
			} catch (Exception e) {
				commissioner.scenarios.deleteScenario(scenarioId);
				commissioningListener.reportFailure(300);
				return false;
			}

			FileUploadRequest fileTransferRequest = new FileUploadRequest(scenarioId, false, ftpTransferInfo);
			commissioner.scenarios.sendToBTS(fileTransferRequest);
			
			// The first reply must be a ResponseMessage. A null reply or any other type is logged
			// and reported as 28.
			message = commissioner.scenarios.receiveFromBTS(scenarioId);
			if (!( message instanceof ResponseMessage )) {
				fileTransferSession.close();
				commissioner.logger.error(strings[8]);
				commissioner.scenarios.deleteScenario(scenarioId);
				commissioningListener.reportFailure(28);
				return false;
			}
			
			// check the response
			ResponseMessage responseMessage = (ResponseMessage)message;
			// A rejection is logged with the BTS error code and reported to the listener as 302.
			if (!responseMessage.isAccepted()) {
				fileTransferSession.close();
				commissioner.logger.debug(strings[1]+ responseMessage.getErrorCode());
				commissioner.scenarios.deleteScenario(scenarioId);
				commissioningListener.reportFailure(302);
				return false;
			}
			
			// The second reply reports how the transfer ended. The session is closed before the
			// type check, so it is released whatever arrives.
			message = commissioner.scenarios.receiveFromBTS(scenarioId);
			fileTransferSession.close(); // the BTS has finished the transfer
			
			if (!(message instanceof AssetStatusMessage)) {
				commissioner.logger.error(strings[2]);
				commissioningListener.reportFailure(28);
				return false;
			}
			AssetStatusMessage assetStatusMessage = (AssetStatusMessage)message;
			// Only status 36 counts as a successful upload; any other status is reported as 301.
			if (assetStatusMessage.getStatus() != 36) {
				commissioningListener.reportFailure(301);
				return false;
			}
			// Upload success is reported before commissioning starts, so the listener can get
			// reportSuccess and later a commission failure.
			commissioningListener.reportSuccess();

			if (!sendParseRequest) {
				commissioner.logger.debug(strings[5]);
				commissioner.scenarios.deleteScenario(scenarioId);
			} else {
				CommissionRequest commissionRequest = new CommissionRequest(scenarioId);
				// The timeout is scheduled before the request is sent, so it is already running
				// while the reply is awaited; 60000 ms is one minute.
				TimeoutTask commissionResponseTimeout = new TimeoutTask(this, scenarioId);
				TimerService.getInstance().schedule(commissionResponseTimeout, 60000L, false, 1);
				commissioner.scenarios.sendToBTS(commissionRequest);
				
				message = commissioner.scenarios.receiveFromBTS(scenarioId);
				// The timer is cancelled and the scenario deleted before the reply is examined, so
				// none of the outcomes below leaves either pending.
				TimerService.getInstance().cancel(commissionResponseTimeout);
				commissioner.scenarios.deleteScenario(scenarioId);

				if (!(message instanceof ResultMessage)) {
					// A null reply is reported as 68; a reply of any other type is logged with its
					// class and reported as 28.
					if (message == null) {
						commissioner.logger.debug(strings[7]);
						commissioningListener.reportCommissionFailure(68);
					} else {
						commissioner.logger.error(strings[3] + message.getClass() + strings[6]);
						commissioningListener.reportCommissionFailure(28);
					}
					return false;
				}
				ResultMessage resultMessage = (ResultMessage)message;
				// Result 34 means success; any other result code is passed to the listener
				// unchanged.
				if (resultMessage.getResult() != 34) {
					commissioningListener.reportCommissionFailure(resultMessage.getResult());
					return false;
				}
				commissioningListener.reportCompleted();
				if (Commissioner.retryOnFailure) {
					commissioningListener.reportCommissionFailure(resultMessage.getResult());
					return false;
				}
			}
			return true;
	}

	/**
	 * getResult rethrows an exception from construct wrapped in ExecutionException, and its cause
	 * is logged. A normal result is ignored because the listener has already been told the
	 * outcome.
	 */
	@Override
	protected void finished() {
		try {
			getResult();
		} catch (ExecutionException e) {
			commissioner.logger.error(strings[0], e.getCause());
		}
	}
}
