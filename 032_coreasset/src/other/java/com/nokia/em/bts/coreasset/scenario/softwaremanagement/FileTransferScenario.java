package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetDescriptorMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.FileTransferStartMessage;
import com.nokia.em.bts.coreasset.message.FloatValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.filetransfer.TransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Scenario for transferring a file to or from the BTS
 * 
 */
public class FileTransferScenario implements Scenario {

	/**
	 * When set, several scenario steps take additional branches
	 */
	public static boolean controlFlag;
	
	private static final String[] MESSAGES;
	
	private BtsConnection connection;
	
	private File file;
	private boolean overwrite;
	
	private int scenarioId;
	
	private boolean started = false;
	private boolean completed;
	private boolean cancelled = false;
	
	private TransferListener listener;
	private ResultCallback resultCallback;
	
	private FileTransferSession session;
	private boolean transferring = false;
	private BtsMessage.MessageSource sourceType = BtsMessage.MessageSource.BTS;
	private Logger logger = Logger.getLogger(getClass());

	// Message texts are stored encoded and decoded once with a rotating XOR key
	static {
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int keyPart;
				switch (pos % 5) {
					case 0:
						keyPart = 89;
						break;
					case 1:
						keyPart = 77;
						break;
					case 2:
						keyPart = 70;
						break;
					case 3:
						keyPart = 20;
						break;
					default:
						keyPart = 25;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ keyPart);
			}
			decoded[index] = new String(chars).intern();
		}
		MESSAGES = decoded;
	}

	/**
	 * Creates a new scenario for transferring a file
	 * 
	 * @param connection		handle to the BTS the file should be transferred to/from
	 * @param listener			callback object for reporting scenario status updates to the caller
	 * @param file				available file
	 * @param overwrite			overwrite flag to specify whether existing file should be replaced or not
	 */
	public FileTransferScenario(BtsConnection connection, TransferListener listener, File file, boolean overwrite) {
		this(connection, listener, new DefaultResultCallback(), file, overwrite);
	}

	/**
	 * Creates a new scenario for transferring a file
	 * 
	 * @param connection		handle to the BTS the file should be transferred to/from
	 * @param listener			callback object for reporting scenario status updates to the caller
	 * @param file				available file
	 * @param overwrite			overwrite flag to specify whether existing file should be replaced or not
	 * @param source			source type of the scenario messages
	 */
	public FileTransferScenario(BtsConnection connection, TransferListener listener, File file, boolean overwrite, BtsMessage.MessageSource source) {
		this(connection, listener, new DefaultResultCallback(), file, overwrite);
		sourceType = source;
	}
	
	/**
	 * Creates a new scenario for transferring a file
	 * 
	 * @param connection		handle to the BTS the file should be transferred to/from
	 * @param listener			callback object for reporting scenario status updates to the caller
	 * @param resultCallback	callback object for asynchronously reporting results
	 * @param file				local file
	 * @param overwrite			overwrite flag to specify whether existing file should be replaced or not
	 */
	public FileTransferScenario(BtsConnection connection, TransferListener listener, ResultCallback resultCallback, File file, boolean overwrite) {
		boolean flag = controlFlag;
		this.connection = connection;
		this.listener = listener;
		this.resultCallback = resultCallback;
		this.file = file;
		this.overwrite = overwrite;
		completed = false;
		if (flag) {
			BTSFactory.enabled = !BTSFactory.enabled;
		}
	}
	
	/**
	 * Creates a new scenario for transferring a file
	 * 
	 * @param connection		handle to the BTS the file should be transferred to/from
	 * @param listener			callback object for reporting scenario status updates to the caller
	 * @param resultCallback	callback object for asynchronously reporting results
	 * @param file				available file
	 * @param overwrite			overwrite flag to specify whether existing file should be replaced or not
	 * @param source			source type of the scenario messages
	 */
	public FileTransferScenario(BtsConnection connection, TransferListener listener, ResultCallback resultCallback, File file, boolean overwrite, BtsMessage.MessageSource source) {
		this(connection, listener, resultCallback, file, overwrite);
		sourceType = source;
	}

	@Override
	public boolean cancel() {
		logger.debug(MESSAGES[22]);
		if (BTSFactory.isSnapshotEnabled()) {
			if (listener != null) {
				listener.onComplete();
			}
			logger.debug(MESSAGES[21]);
			return true;
		}
		if (!started)
		{
			logger.debug(MESSAGES[23]);
			new FileTransferScenario$EarlyCancelTask(this).start();
			return true;
		}
		cancelled = false;
		if (!transferring) {
			session.close();
			if (listener != null) {
				listener.onComplete();
			}
			logger.debug(MESSAGES[20]);
			return true;
		}
		if (!completed) {
			logger.warn(MESSAGES[19]);
		}
		new FileTransferScenario$CancelTask(this).start();
		return true;
	}
	
	/**
	 * Tests whether the BTS supports the scenario
	 * 
	 * @return 
	 * 	true:		communication supported
	 * 	false:		communication not supported
	 */
	public Object verifyScenario() {
		boolean flag = controlFlag;
		int requestId = connection.createScenario();
		CreateScenarioMessage command = new CreateScenarioMessage(requestId, sourceType);
		connection.sendToBTS(command);
		BtsMessage response = connection.receiveFromBTS(requestId);
		connection.deleteScenario(requestId);
		if (response instanceof ErrorResponse) {
			ErrorResponse resp = (ErrorResponse)response;
			if (resp.isSuccess()) {
				logger.debug(MESSAGES[17]);
				listener.onComplete();
				return true;
			}
			logger.debug(MESSAGES[16]);
			listener.reportError(302);
			return false;
		}
		logger.debug(MESSAGES[15]);
		listener.reportError(28);
		if (BTSFactory.enabled) {
			controlFlag = !flag;
		}
		return false;
	}

	/**
	 * Sends the scenario request and waits up to 60 seconds for the BTS response.
	 * A success response marks the transfer as cancelled, an error response is reported to the listener.
	 * 
	 * @return always true
	 */
	public Object awaitScenarioResult() {
		boolean flag = controlFlag;
		int requestId = connection.createScenario();
		CreateScenarioMessage command = new CreateScenarioMessage(requestId, sourceType);
		connection.sendToBTS(command);
		BtsMessage response = connection.receiveFromBTS(requestId, 60000L);
		connection.deleteScenario(requestId);
		if (response instanceof ErrorResponse) {
			ErrorResponse resp = (ErrorResponse)response;
			if (!resp.isSuccess()) {
				listener.reportError(resp.getErrorCode());
				if (!flag) {
					return true;
				}
			}
			cancelled = true;
			if (!flag) {
				return true;
			}
		}
		if (response instanceof ErrorMessage) {
			listener.reportError(68);
		}
		return true;
	}

	
	/**
	 * Starts the file set transfer scenario
	 */
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(MESSAGES[18]);
		}
		started = true;
		completed = false;
		new FileTransferScenario$TransferTask(this).start();
	}
	
	public Object transferFile() {
		boolean flag = controlFlag;
		String localIpAddress = connection.getLocalIPAddress();
		
		if (BTSFactory.isSnapshotEnabled()) {
			logger.debug(MESSAGES[8]);
			listener.fileSetTransferFailed(85);
			return true;
		}
		scenarioId = connection.createScenario();
		session = connection.getFileTransferFactory().createSession();
		session.initialize(listener, file.getParent());
		FileTransferInfo info = new FileTransferInfo(file.getName(), localIpAddress, session.getPort(), session.getPassword().toCharArray());
		try {
			int error = session.getResultCode();
			if (error!= 21)
				info.setArguments(info.getArguments()+error);
		} catch (Exception e) {
			connection.deleteScenario(scenarioId);
			listener.fileSetTransferFailed(300);

			return false;	
		} 
		if (cancelled) {
			logger.debug(MESSAGES[10]);
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				logger.debug(MESSAGES[14]);
			}
			connection.deleteScenario(scenarioId);
			listener.onComplete();
			return true;
		}
		FileTransferStartMessage command = new FileTransferStartMessage(scenarioId, overwrite, info, sourceType);
		transferring = true;
		connection.sendToBTS(command);
		BtsMessage response = connection.receiveFromBTS(scenarioId);
		boolean handleResponse = true;
		if (response != null && response.isError()) {
			listener.fileSetTransferFailed(117);

			logger.error(MESSAGES[3]);
			session.close();
			handleResponse = flag;
		}
		if (handleResponse) {
			boolean reportUnexpected = true;
			if ((response instanceof ErrorResponse)) {
				ErrorResponse error = (ErrorResponse)response;
				if (error.isSuccess() ) {
					completed = true;
					listener.onReady();
					BtsMessage status;
					while (true) {
						status = connection.receiveFromBTS(scenarioId);
						if ((status instanceof CoreAssetDescriptorMessage)) {
							CoreAssetDescriptorMessage descriptor = (CoreAssetDescriptorMessage)status;
							listener.reportStatus(descriptor.getName(), descriptor.getKind(), descriptor.getMode());
							if (!flag) {
								continue;
							}
						}
						if (!(status instanceof FloatValueMessage)) {
							break;
						}
						FloatValueMessage progress = (FloatValueMessage)status;
						listener.reportProgress(progress.getValue());
						if (flag) {
							break;
						}
					}
					if ((status instanceof CoreAssetInfo)) {
						connection.deleteScenario(scenarioId);
						session.close();
						CoreAssetInfo ack = (CoreAssetInfo)status;
						try {
							resultCallback.onResult(ack.getRole());
						} catch (Exception e) {
							logger.error(MESSAGES[4], e);
						}
						if (ack.getCode() == 36) {
							try {
								listener.onFileSaved(file.toString());
							} catch (Exception e) {
								logger.error(MESSAGES[5], e);
							}
							return true;
						}

						boolean reportDetail = !cancelled;
						if (cancelled) {
							try {
								listener.onComplete();
							} catch (Exception e) {
								logger.error(MESSAGES[11], e);
								reportDetail = flag;
							}
						}
						if (reportDetail) {
							try {
								listener.reportErrorDetail(301, ack.getLabel());
							} catch (Exception e) {
								logger.error(MESSAGES[1], e);
							}
						}

						return false;
					}
					connection.deleteScenario(scenarioId);
					session.close();
					if (status!= null) {
						listener.fileSetTransferFailed(28);

						logger.error(MESSAGES[6] + status.getClass() + MESSAGES[7]);

						if (!flag) {
							return false;
						}
					}
					listener.fileSetTransferFailed(110);

					logger.error(MESSAGES[13]);
					return false;
				}

				session.close();
				logger.debug(MESSAGES[2] + error.getErrorText());
				listener.onFailure(error.getErrorCode());
				reportUnexpected = flag;
			}
			if (reportUnexpected) {
				session.close();
				if (response != null) {
					listener.fileSetTransferFailed(28);

					logger.error(MESSAGES[0] + response.getClass() + MESSAGES[9]);
				}
				if (response == null || flag) {
					listener.fileSetTransferFailed(110);

					logger.error(MESSAGES[12]);
				}
			}
		}
		connection.deleteScenario(scenarioId);
		return true;
	}

	public BtsMessage.MessageSource getSourceType() {
		return sourceType;
	}

	public void setSourceType(BtsMessage.MessageSource sourceType) {
		this.sourceType = sourceType;
	}
}
