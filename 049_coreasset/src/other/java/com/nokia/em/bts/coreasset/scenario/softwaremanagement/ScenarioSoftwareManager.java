/*
 * Runs a software file transfer to a BTS as a scenario driven by proceed calls, which hand the
 * blocking exchanges with the BTS to background tasks. Before startTransfer, proceed launches a
 * remote version check. startTransfer may be called only once; it runs transferFile, which opens a
 * file transfer session, sends the transfer request and forwards progress to the listener until a
 * final message arrives. Later proceed calls either close the session or run awaitCompletion,
 * which can set retryPending, and transferFile reads that flag when choosing how to end. The flags
 * started, transferInProgress, retryPending and scenarioAborted are shared between these calls and
 * the background tasks.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CabinetResultMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetSettingsParser;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.FloatParamMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;

import java.io.File;

import org.apache.log4j.Logger;

public class ScenarioSoftwareManager implements Scenario {
	/* Target BTS connection */
	private BtsConnection connection;

	/* Logger */
	private Logger log = Logger.getLogger(getClass());

	/* Status */
	private boolean started = false;
	/**
	 * Set just before the transfer request is sent, so that proceed checks the result instead of
	 * closing the session.
	 */
	private boolean transferInProgress = false;
	/**
	 * Set by awaitCompletion on a successful result and cleared by each proceed after the start;
	 * transferFile reads it to report transferFinished instead of sending a request or reporting
	 * an error.
	 */
	private boolean retryPending = false;
	/**
	 * Set once the BTS accepts the transfer request; while it is true, proceed skips its warning.
	 */
	private boolean scenarioAborted;

	/* File transfer details */
	private File file;
	private boolean overwrite;
	private FileTransferListener transferHandler;
	private ResultCallback resultCallback;
	private int scenarioId;
	/**
	 * Created by transferFile and null until then.
	 */
	private FileTransferSession fileTransfer;
	/**
	 * Sent with each scenario and transfer request; it stays BTS unless a constructor or
	 * setTargetType changes it.
	 */
	private MessageOrigin targetType = MessageOrigin.BTS;

	/* Encoded log and exception texts, decoded once when the class is loaded */
	private static final String[] MESSAGES;

	static {
		// Each entry is passed through decode when the class loads, and the results are looked up
		// by index for log and exception texts.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "" };
		MESSAGES = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			MESSAGES[index] = decode(encoded[index]);
		}
	}

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		// Each char is XORed with a key chosen by its position modulo 5, so the key pattern
		// repeats every five chars. For example, index 7 gives 7 % 5 = 2 and key 68. Applying
		// decode twice returns the input.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 66;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern returns the pooled canonical instance of the decoded text.
		return new String(chars).intern();
	}

	public ScenarioSoftwareManager(BtsConnection connection,
			FileTransferListener transferHandler, File file, boolean overwrite) {
		// Supplies a DefaultResultCallback when the caller gives no callback.
		this(connection, transferHandler, new DefaultResultCallback(), file, overwrite);
	}

	public ScenarioSoftwareManager(BtsConnection connection,
			FileTransferListener transferHandler, File file, boolean overwrite, MessageOrigin targetType) {
		// targetType is assigned after the delegated constructor has run, which overrides the BTS
		// default.
		this(connection, transferHandler, new DefaultResultCallback(), file, overwrite);
		this.targetType = targetType;
	}
	
	public ScenarioSoftwareManager(BtsConnection connection,
			FileTransferListener transferHandler,
			ResultCallback resultCallback, File file, boolean overwrite) {

		this.connection = connection;
		this.transferHandler = transferHandler;
		this.resultCallback = resultCallback;
		this.file = file;
		this.overwrite = overwrite;

		scenarioAborted = false;		
	}

	public ScenarioSoftwareManager(BtsConnection connection,
			FileTransferListener transferHandler,
			ResultCallback resultCallback, File file, boolean overwrite, MessageOrigin targetType) {
		this(connection, transferHandler, resultCallback, file, overwrite);
		this.targetType = targetType;
	}
	
	/*
	 * Before the transfer has been started the version check is launched;
	 * afterwards either the abort is completed or the result check is launched.
	 */
	@Override
	public boolean proceed() {
		// An abort request takes precedence over every other state: the listener, if one is set,
		// is told the transfer finished and nothing else runs.
		log.debug(MESSAGES[23]);
		if (CoreAsset.isAbortRequested()) {
			if (transferHandler != null)
				transferHandler.transferFinished();
			log.debug(MESSAGES[20]);
			return true;
		}
		if (!started)
		{
			log.debug(MESSAGES[19]);

			// started is set only by startTransfer, so every proceed call before it starts another
			// version check.
			VersionCheckTask versionCheckTask = new VersionCheckTask(this);
			versionCheckTask.start();
			return true;
		} else
		{
			// Clears the flag that a previous awaitCompletion may have set.
			retryPending = false;
			// When no transfer request has been sent, the session is closed and the listener is
			// told the transfer finished.
			if (!transferInProgress) {
				fileTransfer.close();
				if (transferHandler != null)
					transferHandler.transferFinished();
				log.debug(MESSAGES[22]);
				return true;
			}

			if (!scenarioAborted) {
				log.warn(MESSAGES[21]);
			}
			// With a request outstanding, the result check runs on a background task.
			ResultCheckTask resultCheckTask = new ResultCheckTask(this);
			resultCheckTask.start();
			return true;
		}
	}

	// Checks the version on the BTS and notifies the listener of the result.
	public Object verifyRemote() {

		// The scenario id is deleted right after the single reply, which uses the one-argument
		// receive, unlike the 60-second bound in awaitCompletion.
		int scenarioId = connection.createScenario();
		ScenarioCreateRequest request = new ScenarioCreateRequest(scenarioId, targetType);
		connection.sendToBTS(request);
		BtsMessage msg = connection.receiveFromBTS(scenarioId);
		connection.deleteScenario(scenarioId);

		// A successful result reports transferFinished and returns true. A failed result reports
		// 302, and any other or null reply reports 28; both return false.
		if (msg instanceof ScenarioResultMessage) {
			ScenarioResultMessage resultMessage = (ScenarioResultMessage) msg;
			if (resultMessage.isSuccess()) {
				log.debug(MESSAGES[16]);
				transferHandler.transferFinished();
				return true;
			} else {
				log.debug(MESSAGES[18]);
				transferHandler.scenarioFailed(302);
				return false;
			}
		} else {
			log.debug(MESSAGES[17]);
			transferHandler
					.scenarioFailed(28);
		}
		return false;
	}

	// Waits up to a minute for the scenario result and reports a failure to
	// the listener.
	public Object awaitCompletion() {
		int scenarioId = connection.createScenario();
		ScenarioCreateRequest request = new ScenarioCreateRequest(scenarioId, targetType);
		connection.sendToBTS(request);
		// The wait is bounded to 60000 ms, one minute.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		connection.deleteScenario(scenarioId);

		// A successful result only sets retryPending. A failed result passes the BTS error code
		// on, a RejectMessage reports 68, and a null or other reply reports nothing; true is
		// returned in every case.
		if (response instanceof ScenarioResultMessage) {
			ScenarioResultMessage resultMessage = (ScenarioResultMessage) response;
			if (resultMessage.isSuccess()) {
				retryPending = true;
			} else {
				transferHandler.scenarioFailed(resultMessage
						.getErrorCode());
			}
		} else if (response instanceof RejectMessage) {
			transferHandler.scenarioFailed(68);
		}
		return true;
	}

	@Override
	public void startTransfer() {
		// A second call throws. started is set before the task starts, so later proceed calls take
		// the post-start branch.
		if (started)
			throw new IllegalStateException(MESSAGES[15]);
		started = true;
		/*
		 * This function can be executed only once.
		 */
		
		scenarioAborted = false;
		TransferTask transferTask = new TransferTask(this);
		transferTask.start();
	}

	public Object transferFile() {
		String ip = connection.getLocalIPAddress();

		// An abort request at this point reports 85 without creating a scenario.
		if (CoreAsset.isAbortRequested()) {
			log.debug(MESSAGES[9]);
			transferHandler.fileSetTransferFailed(85);
			return true;
		}

		// Establish session
		String transferId;
		// Kept in the field; each exit path below deletes this scenario.
		scenarioId = connection.createScenario();
		fileTransfer = connection.getFileTransferFactory().createSession();

		// The session is initialised with the transferred file's parent directory.
		fileTransfer.init(transferHandler, file.getParent());
		transferId = fileTransfer.getTransferId();

		// Initiate file transfer
		FileTransferInfo transferInfo = new FileTransferInfo(file.getName(),
				ip, transferId, fileTransfer.getPassword().toCharArray());

		try {
			// Any code other than 21 is appended to the address; for example, code 5 turns address
			// a into a5.
			int errorCode = fileTransfer.startServer();

			if (errorCode != 21)
				transferInfo.setAddress(transferInfo.getAddress() + "" + errorCode);
		} catch (Exception e) {
			// A failure to start the server deletes the scenario, reports 300 and returns false.
			connection.deleteScenario(scenarioId);
			transferHandler
					.fileSetTransferFailed(300);
			return false;
		}

		// When awaitCompletion has already seen success, no request is sent: after a one-second
		// pause, the scenario is deleted and the listener is told the transfer finished. An
		// interrupt is only logged.
		if (retryPending) {

			log.debug(MESSAGES[10]);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				log.debug(MESSAGES[1]);
			}
			connection.deleteScenario(scenarioId);

			transferHandler.transferFinished();
			return true;
		}

		FileTransferRequest ftRequest = new FileTransferRequest(scenarioId,
				overwrite, transferInfo, targetType);
		// Set before sending, so that proceed treats the request as outstanding from this point
		// on.
		transferInProgress = true;
		connection.sendToBTS(ftRequest);

		BtsMessage msg = connection.receiveFromBTS(scenarioId);

		// Connection loss is checked before the type checks; it reports 117, closes the session
		// and falls through to the shared scenario deletion.
		if (msg != null && msg.isConnectionLost()) {
			transferHandler.fileSetTransferFailed(117);
			log.error(MESSAGES[14]);
			fileTransfer.close();
		} else if (msg instanceof ScenarioResultMessage) {
			ScenarioResultMessage resultMessage = (ScenarioResultMessage) msg;

			if (resultMessage.isSuccess()) {
				// The BTS accepted the request, which silences the warning in proceed.
				scenarioAborted = true;
				transferHandler.transferStarted();	
				
				// Progress messages are forwarded until another message arrives
				while (true) {
					// The loop ends on the first message that is neither cabinet progress nor
					// float progress, including null.
					msg = connection.receiveFromBTS(scenarioId);

					if (msg instanceof CabinetResultMessage) {
						CabinetResultMessage crm = (CabinetResultMessage) msg;
						transferHandler.cabinetProgress(
								crm.getCabinetId(), crm
										.getStatus(), crm.getProgress());
					} else {
						if (msg instanceof FloatParamMessage) {
							FloatParamMessage fpm = (FloatParamMessage) msg;
							transferHandler.transferProgress(
									fpm.getValue());
						} else {
							break;
						}
					}
				}

				// The final message carries the overall result
				if (msg instanceof CoreAssetSettingsParser) {
					// Scenario and session are released before any listener call, so a listener
					// exception cannot leave them open.
					connection.deleteScenario(scenarioId);
					fileTransfer.close();

					CoreAssetSettingsParser smsg = (CoreAssetSettingsParser) msg;
					 
					try {
						// Callback exceptions are logged, so the listener still receives the
						// result.
						resultCallback.onResult(smsg.getSettings());
					} catch (Exception e1) {
						log.error(MESSAGES[7], e1);
					}
					
					// Result code 36 is the only path that reports transferCompleted with the file
					// path and returns true.
					if(smsg.getResultCode() == 36){
						try {
							transferHandler.transferCompleted(file.toString());
						} catch (Exception e) {
							log.error(MESSAGES[2], e);
						}
						return true;
					}
						
					// Otherwise retryPending, if awaitCompletion set it in the meantime, selects
					// transferFinished over transferError 301 with the BTS reason.
					if (retryPending) {
						try {
							transferHandler.transferFinished();
						} catch (Exception e) {
							log.error(MESSAGES[5], e);
						}
					} else {
						try {
							transferHandler
									.transferError(301, smsg.getReason());
						} catch (Exception e) {
							log.error(MESSAGES[6], e);
						}
					}
				} else {
					connection.deleteScenario(scenarioId);
					fileTransfer.close();
					// A final message that is not a settings message reports 28, and a null one
					// reports 110.
					if (msg != null) {
						transferHandler
								.fileSetTransferFailed(28);
						log.error(MESSAGES[0]
								+ msg.getClass() + MESSAGES[3]);
					} else {
						transferHandler
								.fileSetTransferFailed(110);
						log.error(MESSAGES[12]);
					}
				}
				// Every path after acceptance other than code 36 returns false.
				return false;
			} else {
				// A refused request passes the BTS error code to transferRejected and then reaches
				// the shared deletion below.
				fileTransfer.close();
				log.debug(MESSAGES[4] + resultMessage.getReason());
				transferHandler.transferRejected(resultMessage
						.getErrorCode());
			}
		} else {
			// A reply that is neither connection loss nor a scenario result reports 28, or 110
			// when it is null.
			fileTransfer.close();
			if (msg != null) {
				transferHandler
						.fileSetTransferFailed(28);
				log.error(MESSAGES[8]
						+ msg.getClass() + MESSAGES[11]);
			} else {
				transferHandler
						.fileSetTransferFailed(110);
				log.error(MESSAGES[13]);
			}
		}

		// Reached by the connection-lost, rejected and unexpected-reply paths.
		connection.deleteScenario(scenarioId);

		return true;
	}

	public MessageOrigin getTargetType() {
		return targetType;
	}

	public void setTargetType(MessageOrigin targetType) {
		this.targetType = targetType;
	}
	
	public static boolean debugToggle = false;
}
