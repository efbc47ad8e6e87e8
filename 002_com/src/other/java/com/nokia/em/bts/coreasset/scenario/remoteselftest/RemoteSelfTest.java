package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.AssetCodeListMessage;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileUtils;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

import org.apache.log4j.Logger;

public class RemoteSelfTest implements Scenario {

	private Logger log = Logger.getLogger(RemoteSelfTest.class);
	
	private static final String STR0[] = {decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")};

	/**
	 * Interface for notifying about the progress of the scenario
	 */
	private ResultHandler resultHandler;
	
	/**
	 * Worker thread executing this scenario
	 */
	private ScenarioThread worker;
	
	/**
	 * Flag telling whether remote self test has already been started
	 */
	boolean started;
	
	/**
	 * Communication channel between Master and BTS
	 */
	BtsConnection connection;

	/**
	 * File transfer instance for receiving log files from the BTS
	 */
	protected FileTransfer fileTransfer;

	/**
	 * Default timeout period in milliseconds
	 */
	protected static final int TIMEOUT = 30000;

	/**
	 * ID of this scenario
	 */
	private int scenarioId;

	/**
	 * First message sent to the BTS in this scenario
	 */
	private ScenarioMessage request;

	/**
	 * Keeps track whether the last file list response has been handled
	 */
	private boolean done;

	private Object lock = new Object();
	private boolean waiting = false;

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            Communication channel to the BTS
	 * @param resultHandler
	 *            Interface for notifying about the progress of the scenario
	 */
	public RemoteSelfTest(BtsConnection connection, ResultHandler resultHandler) {
		this.connection = connection;
		this.resultHandler = resultHandler;
		this.started = false;
	}

	/**
	 * Starts this scenario
	 */
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(STR0[0]);
		}
		started = true;
		worker = new SelfTestWorker(this);
		worker.start();
	}

	/**
	 * Stops this scenario.
	 */
	@Override
	public boolean stop() {
		if (!started) {
			return true;
		}
		if (connection == null) {
			log.debug(STR0[4]);
			return true;
		}
		// FileTransfer shouldn't block stopping of this scenario
		try {
			fileTransfer.cancel();
		} catch (Exception q) {
			log.debug(STR0[6],q);
		}
		if (!waiting) {
			waiting = true;
			connection.receiveFromBTS(scenarioId, TIMEOUT);
			synchronized (lock) {
				lock.notify();
			}
			waiting = false;
			if (!RemoteRestartScenario.passThrough) {
				connection.interruptScenario(scenarioId);
				connection.deleteScenario(scenarioId);
				log.debug(STR0[3]);
				return true;
			}
		}
		synchronized (lock) {
			try {
				lock.wait(TIMEOUT);
			} catch (Exception exepption) {
				log.debug(STR0[5],exepption);
			}
		}
		connection.interruptScenario(scenarioId);
		connection.deleteScenario(scenarioId);
		log.debug(STR0[3]);
		return true;
	}

	/**
	 * Executes this scenario
	 */
	protected Object execute() {
		// First create Self Test scenario on BTS
		boolean stop = RemoteRestartScenario.passThrough;
		int scenarioId = connection.createScenario();
		setScenarioId(scenarioId);

		// Send scenario message
		request = new ScenarioMessage(getScenarioId());
		done = false;
		connection.sendToBTS(request);

		waiting = true;
		BtsMessage response = connection.receiveFromBTS(getScenarioId(),
				120000L);
		waiting = false;
		if (response instanceof AssetCodeListMessage) {
			AssetCodeListMessage assetListMessage = (AssetCodeListMessage) response;
			if(assetListMessage.getEntries().isEmpty()) {
				resultHandler.reportError(3);
				return false;
			}
			resultHandler.reportEntries(assetListMessage.getEntries());
			return processResponses();
		} else if (response instanceof ErrorMessage2) {
			resultHandler.reportError(1);
			if (stop) {
				resultHandler.reportError(2);
			}
		} else {
			resultHandler.reportError(2);
		}
		if(CoreAssetUtil.toggleFlag) RemoteRestartScenario.passThrough=!stop;
		return false;
	}

	/**
	 * @return true if this scenario has started, false otherwise
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * @return worker thread
	 */
	public ScenarioThread getWorker() {
		return worker;
	}

	/**
	 * @return scenrio id
	 */
	public int getScenarioId() {
		return scenarioId;
	}

	/**
	 * Sets scenario id
	 * 
	 * @param id
	 *            Scenario id
	 */
	public void setScenarioId(int id) {
		this.scenarioId = id;
	}

	/**
	 * @return the request
	 */
	public ScenarioMessage getRequest() {
		return request;
	}

	/**
	 * Waits for upcoming FileListResponses from the BTS
	 * 
	 * @return true if FileListResponses were handled successfully
	 */
	private boolean processResponses() {
		boolean stopAll = RemoteRestartScenario.passThrough;
		connection.sendToBTS(new FileOperationRequest(scenarioId,
				144));
		boolean success = false;
		while (!done) {
			waiting = true;
			BtsMessage response = connection.receiveFromBTS(scenarioId);
			waiting = false;
			if (response instanceof FileListResponse) {
				success = handleMessage(response);
				if (!success && !stopAll)
					return success;
				if (success && stopAll)
					return success;
				if (success)
					continue;
			}
			log.error(STR0[7] + response + STR0[8]);
			resultHandler.reportError(2);
			return false;
		}
		return success;
	}

	/**
	 * Handle FileListResponse sent by the BTS.
	 * 
	 * @param m
	 *            BtsMessage
	 * 
	 * @return true, if no errors are detected
	 */
	private boolean handleMessage(BtsMessage m) {
		FileListResponse response = (FileListResponse) m;
		if (response.getResultCode() == 36 || response.getResultCode() == -1) {
			if (response.getFiles().size() > 0) {
				handleFileTransfer((FileTransferInfo) response.getFiles().get(0));
			}
			if (response.isLast()) {
				done = true;
				resultHandler.reportFinished();
			}
			return true;
		} else {
			log.debug(STR0[9]);
			resultHandler.reportError(28);
			return false;
		}
	}

	/**
	 * Handles file transfer
	 */
	private void handleFileTransfer(FileTransferInfo info) {
		File file = null;
		String key = info.getFileName();
		if (!(key == null || key.trim().length() == 0)) {
			key = key.trim();
			try {
				fileTransfer = connection.getFileTransferFactory().createFileTransfer();
				fileTransfer.setFileInfo(info);
				file = fileTransfer.receive((FileTransferListener2) null);
			} catch (FileTransferException e) {
				log.error(STR0[1], e);
			}
			FileDeleteRequest deleteRequest = TechLogFileUtils.createMessage(scenarioId,
					key);
			if (file != null) {
				saveFile(file, key);
			}
			// send FileDeleteRequest to BTS
			connection.sendToBTS(deleteRequest);
		} else {
			log.debug(STR0[2]);
		}
	}

	/**
	 * Reports the version read from the received file to the result handler.
	 * 
	 * @param file
	 *            File
	 * @param fileName
	 *            File name
	 */
	private void saveFile(File file, String fileName) {
		String token = extractToken(fileName);
		String version = readVersion(file);
		if (version != null) {
			resultHandler.reportVersion(token, version);
		}
	}

	/**
	 * Extracts the third part of the file name
	 * 
	 * @param fileName
	 *            File name
	 */
	private String extractToken(String fileName) {
		return fileName.split("")[2];
	}

	/**
	 * Reads version from file.
	 * 
	 * @param file
	 *            File
	 */
	private String readVersion(File file) {
		VersionReader reader = new VersionReader();
		VersionInfo versionInfo = reader.read(file);
		return (versionInfo != null ? versionInfo.getVersion() : null);
	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 96;
				break;
			case 3:
				key = 45;
				break;
			default:
				key = 71;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
