/*
 * Sends a local file to the BTS through a file-transfer server that this task opens, then
 * optionally asks the BTS to parse it, all in one scenario. doInBackground fills ftpTransferInfo
 * with the server address, password and file name, sends a StartTransferMessage, and waits for an
 * acknowledgement and then a CoreAssetConfigMessage ending the transfer. With sendParseRequest
 * set, it sends a ReceiverThread request under a timer and reads a StatusMessage. Outcomes reach
 * the listener through onAccepted, onConfirmed, reportStatus or reportFailure, and done logs the
 * cause of an ExecutionException from get().
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.StartTransferMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ReceiverThread;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

class ScenarioFileTransferTask extends BackgroundTask {

	final CommissioningServiceImpl service;
	private final MeasurementSeries commissioningListener;
	private final FileTransferInfo ftpTransferInfo;
	private final FileTransferListener2 fileTransferListener;
	/**
	 * When false, the task returns true right after the BTS accepts the file and skips the parse
	 * request.
	 */
	private final boolean sendParseRequest;

	// message texts, stored XOR-encoded
	private static final String[] messages = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * XORs each char with one of five keys chosen by index modulo 5 (index 9 gives 4, the default
	 * key) and interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ScenarioFileTransferTask(CommissioningServiceImpl service, MeasurementSeries commissioningListener, FileTransferInfo ftpTransferInfo, FileTransferListener2 fileTransListener, boolean sendParseRequest) {
		this.service = service;
		this.commissioningListener = commissioningListener;
		this.ftpTransferInfo = ftpTransferInfo;
		this.fileTransferListener = fileTransListener;
		this.sendParseRequest = sendParseRequest;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Object doInBackground() {

		// nothing is sent to the BTS in snapshot mode
		if (CoreAssetFactory.isSnapshotMode()) {
			commissioningListener.reportStatus(85);
			service.logSession.debug(messages[6]);
			return true;
		}

		int scenarioId = service.btsConnection.createScenario();
		File file = new File(ftpTransferInfo.getLocalPath());

		// init FTP server to transfer file to
		FileTransfer2 tftp = service.btsConnection.getFileTransferFactory().createTransfer();
		// The server is given the file's parent directory and the BTS only the bare file name; a
		// local path with no parent makes getParent() return null.
		tftp.initialize(fileTransferListener, file.getParent());
		ftpTransferInfo.setServerAddress(tftp.getServerAddress());
		ftpTransferInfo.setPassword(tftp.getPassword().toCharArray());
		ftpTransferInfo.setFileName(file.getName());
		try {
			// Any result code other than 21 is appended to the status text sent to the BTS; an
			// exception here deletes the scenario and reports status 300.
			int fileTransferResult = tftp.getResultCode();

			if (fileTransferResult != 21) {
				ftpTransferInfo.setStatusText(ftpTransferInfo.getStatusText() + "" + fileTransferResult);
			}

		} catch (Exception ex) {
			service.btsConnection.deleteScenario(scenarioId);
			commissioningListener.reportStatus(300);
			return false;
		}

		// send start-transfer to BTS

		StartTransferMessage scenarioMsg = new StartTransferMessage(scenarioId, false, ftpTransferInfo);
		service.btsConnection.sendToBTS(scenarioMsg);

		// wait for result
		BtsMessage reply = service.btsConnection.receiveFromBTS(scenarioId);
		if (reply instanceof ResultMessage) {
			ResultMessage resultMessage = (ResultMessage) reply;
			// The first reply only acknowledges the start; the transfer outcome comes as a second
			// message, and the server is closed whatever that message is.
			if (resultMessage.isSuccess()) {

				// wait for file transfer to finish or fail
				reply = service.btsConnection.receiveFromBTS(scenarioId);
				tftp.close();
				
				if (reply instanceof CoreAssetConfigMessage) {
					CoreAssetConfigMessage status = (CoreAssetConfigMessage) reply;
					// Only code 36 leads to onAccepted and the next steps; any other code reports
					// status 301 and returns false.
					if (status.getCode() == 36) {
						commissioningListener.onAccepted();
						
						if (!sendParseRequest) {
							service.logSession.debug(messages[0]);
							service.btsConnection.deleteScenario(scenarioId);
							return true;
						}

						// send configuration file parsing request to BTS
						ReceiverThread fetchRequest = new ReceiverThread(scenarioId);

						TransferTimeoutTask timeoutTask = new TransferTimeoutTask(this, scenarioId);
						// The timeout task is scheduled 60 * 1000 = 60 000 ms ahead before the
						// request is sent, and cancelled once receiveFromBTS returns, whatever it
						// returned.
						TimerService.getInstance().schedule(timeoutTask, 60 * 1000L, false, 1);

						service.btsConnection.sendToBTS(fetchRequest);
						BtsMessage statusReport = service.btsConnection.receiveFromBTS(scenarioId);
						TimerService.getInstance().cancel(timeoutTask);

						service.btsConnection.deleteScenario(scenarioId);

						if (statusReport instanceof StatusMessage) {
							StatusMessage status1 = (StatusMessage) statusReport;
							// Code 34 calls onConfirmed and returns true unless treatAsFailure is
							// set; in that case, and for any other code, reportFailure gets the
							// status code.
							if (status1.getCode() == 34) {
								commissioningListener.onConfirmed();
								if (!CommissioningServiceImpl.treatAsFailure) {
									return true;
								}
							}
							commissioningListener.reportFailure(status1.getCode());
							return false;

						} else {
							// A null report is logged at debug level and reported as failure 68; a
							// message of another type logs its class and reports 28.
							if (statusReport == null) {
								service.logSession.debug(messages[1]);
								commissioningListener.reportFailure(68);
							} else {
								service.logSession.error(messages[5] + statusReport.getClass() + messages[4]);
								commissioningListener.reportFailure(28);
							}
						}
						return false;
					} else {
						commissioningListener.reportStatus(301);
						return false;
					}
				} 
			    else {
					service.logSession.error(messages[7]);
					commissioningListener.reportStatus(28);
					return false;
				}

			} 
			else {
				// A rejected start closes the server, deletes the scenario and reports status 302;
				// a reply that is not a ResultMessage does the same with 28.
				tftp.close();
				service.logSession.debug(messages[3] + resultMessage.getResultCode());
				service.btsConnection.deleteScenario(scenarioId);
				commissioningListener.reportStatus(302);
				return false;
			}
		} 
		else {
			tftp.close();
			service.logSession.error(messages[2]);
			service.btsConnection.deleteScenario(scenarioId);
			commissioningListener.reportStatus(28);
			return false;
		}
	}

	@Override
	protected void done() {
		try {
			get();
		} catch (ExecutionException e) {
			service.logSession.error(messages[8], e.getCause());
		}
	}

}
