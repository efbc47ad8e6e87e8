package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.FileUploadRequest;
import com.nokia.em.bts.rp.master.message.FileUploadResponse;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.file.FileUtil;

/**
 * Scenario object for file upload.
 * 
 */
public class ScenarioFileUpload implements Scenario {

	private static final String[] UPLOAD_MESSAGES = {
			decode("", 18, 45, 104, 50, 125),
			decode("", 18, 45, 104, 50, 125),
			decode("", 18, 45, 104, 50, 125),
			decode("", 18, 45, 104, 50, 125),
			decode("", 18, 45, 104, 50, 125),
			decode("", 18, 45, 104, 50, 125),
			decode("", 18, 45, 104, 50, 125),
			decode("", 18, 45, 104, 50, 125),
			decode("", 18, 45, 104, 50, 125),
			decode("", 18, 45, 104, 50, 125) };

	private static final String SNAPSHOT_ERROR_MESSAGE = decode("", 63, 74, 57, 85, 59);

	final Logger logger = Logger.getLogger(getClass());
	final BtsConnection connection;
	int timeoutFlag;
	final UploadCallback callback;
	String localFilePath;
	boolean withChecksum;
	File targetFile;
	private String remotePath;
	private String remoteDirectory;
	String remoteFileName;
	long responseTimeout;
	BtsMessage.NodeType messageType=BtsMessage.NodeType.BTS;
	public static boolean initialized;

	/**
	 * Create a new scenario for file uploading.
	 * 
	 * @param connection
	 *            A connection to the BTS.
	 * @param callback
	 *            callback to notify the scenario result
	 * @param timeoutFlag
	 *            A timeout flag.
	 * @param localFilePath
	 *            A string representing an absolute path of a local file.
	 * @param withChecksum
	 *            A boolean indicating whether a checksum is included.
	 */
	public ScenarioFileUpload(BtsConnection connection,
			UploadCallback callback, int timeoutFlag, String localFilePath,
			Boolean withChecksum) {
		this(connection, callback, timeoutFlag, localFilePath, withChecksum,
				null, null, null, -1);

	}

	/**
	 * Create a new scenario for file uploading.
	 * 
	 * @param connection
	 *            A connection to the BTS.
	 * @param callback
	 *            callback to notify the scenario result
	 * @param timeoutFlag
	 *            A timeout flag.
	 * @param localFilePath
	 *            A string representing an absolute path of a local file.
	 * @param withChecksum
	 *            A boolean indicating whether a checksum is included.
	 * @param messageType
	 * 			  device type of the message
	 */
	public ScenarioFileUpload(BtsConnection connection,
			UploadCallback callback, int timeoutFlag, String localFilePath,
			Boolean withChecksum, NodeType messageType) {
		this(connection, callback, timeoutFlag, localFilePath, withChecksum,
				null, null, null, -1);
		this.messageType = messageType;
	}

	/**
	 * Create a new scenario for file uploading.
	 * 
	 * @param connection
	 *            A connection to the BTS.
	 * @param callback
	 *            callback to notify the scenario result
	 * @param timeoutFlag
	 *            A timeout flag.
	 * @param localFilePath
	 *            A string representing an absolute path of a local file.
	 * @param withChecksum
	 *            A boolean indicating whether a checksum is included.
	 * @param remotePath
	 *            The path of the uploaded file in the BTS side.
	 * @param remoteDirectory
	 *            remote directory used when saving a snapshot.
	 * @param remoteFileName
	 *            remote file name used when saving a snapshot.
	 * @param timeout
	 *            Response timeout in milliseconds.
	 * 
	 */
	public ScenarioFileUpload(BtsConnection connection,
			UploadCallback callback, int timeoutFlag, String localFilePath,
			Boolean withChecksum, String remotePath, String remoteDirectory,
			String remoteFileName, long timeout) {
		super();
		boolean wasInitialized = initialized;

		this.connection = connection;
		this.timeoutFlag = timeoutFlag;
		this.callback = callback;
		this.localFilePath = localFilePath;
		this.withChecksum = withChecksum;
		if (remotePath != null && remoteDirectory != null
				&& remoteFileName != null) {
			this.remoteDirectory = remoteDirectory;
			this.remotePath = remotePath;
			this.remoteFileName = remoteFileName;

			BtsCoreFacade.registerSnapshot(new SnapshotSavingTask());
		}
		this.responseTimeout = timeout;

		if (BtsCoreFacade.retryCount != 0) {
			initialized = !wasInitialized;
		}
	}
	/**
	 * Create a new scenario for file uploading.
	 * 
	 * @param connection
	 *            A connection to the BTS.
	 * @param callback
	 *            callback to notify the scenario result
	 * @param timeoutFlag
	 *            A timeout flag.
	 * @param localFilePath
	 *            A string representing an absolute path of a local file.
	 * @param withChecksum
	 *            A boolean indicating whether a checksum is included.
	 * @param remotePath
	 *            The path of the uploaded file in the BTS side.
	 * @param remoteDirectory
	 *            remote directory used when saving a snapshot.
	 * @param remoteFileName
	 *            remote file name used when saving a snapshot.
	 * @param timeout
	 *            Response timeout in milliseconds.
	 * @param messageType
	 * 			  device type of the message
	 * 
	 */
	public ScenarioFileUpload(BtsConnection connection,
			UploadCallback callback, int timeoutFlag, String localFilePath,
			Boolean withChecksum, String remotePath, String remoteDirectory,
			String remoteFileName, long timeout, NodeType messageType) {
		this(connection, callback, timeoutFlag, localFilePath, withChecksum,
				remotePath, remoteDirectory, remoteFileName, timeout);
		this.messageType = messageType;
	}


	@Override
	public void execute() {
		new AsyncTask() {

			protected Object perform() {

				if (BtsCoreFacade.isSnapshotMode()) {
					logger.debug(UPLOAD_MESSAGES[7]);
					callback.reportResult(85, -1, "");
					return true;
				}

				try {

					String localIP = connection.getLocalIPAddress();
					
					File localFile = new File(localFilePath);
					
					targetFile = new File(
							System.getProperty(UPLOAD_MESSAGES[3])
									+ BtsCoreFacade.defaultKey
					                 + remoteFileName);					
					// Copy the local file to the target file
					FileUtil.copyFile(targetFile,localFile);
					targetFile.deleteOnExit();
					int scenarioId = connection.createScenario();

					FileTransfer fileTransfer = connection
							.getFileTransferFactory().createFileTransfer();
					fileTransfer.open(new FileTransferListener(),
							localFile.getParent());

					FileTransferRequest fileTransferRequest = new FileTransferRequest(
							localFile.getName(), localIP, fileTransfer.getUserName(),
							fileTransfer.getPassword().toCharArray());

					try {
						int result = fileTransfer.getPort();
						// Append the port only when it is not the default one
						if (result != 21) {
							fileTransferRequest.setAddress(fileTransferRequest.getAddress()
									+ "" + result);
						}
					} catch (Exception ex) {
						logger.error(UPLOAD_MESSAGES[1],
								ex);
						return false;
					}
					
					FileUploadRequest uploadFileRequest;
					if (withChecksum) {
						uploadFileRequest = new FileUploadRequest(scenarioId,
								fileTransferRequest, timeoutFlag,
								computeChecksum(localFile),messageType);
					} else {
						uploadFileRequest = new FileUploadRequest(scenarioId,
								fileTransferRequest, timeoutFlag,messageType);
					}

					// Send message to the BTS.
					connection.sendToBTS(uploadFileRequest);

					// Receive message from the BTS (with timeout)
					BtsMessage response = connection.receiveFromBTS(scenarioId,
							responseTimeout);

					// Delete the scenario.
					connection.deleteScenario(scenarioId);
					if (response != null && response.isTimedOut()) {
						callback.reportResult(
								117,
								94, UPLOAD_MESSAGES[6]);
						logger.error(UPLOAD_MESSAGES[2]);
						return false;
					} else if (response instanceof FileUploadResponse) {
						FileUploadResponse fileUploadResponse = (FileUploadResponse) response;

						// Check the result code of the response message
						int resultCode = fileUploadResponse.getResultCode();
						if (resultCode == 36) {
							callback.reportSuccess(localFilePath,
									fileUploadResponse.getDetailCode(),
									fileUploadResponse.getDetailText());
							fileTransfer.close();
							logger.debug(new StringBuilder()
										.append(UPLOAD_MESSAGES[5])
										.append(localFilePath).toString());
							return true;
						} else {
							logger.debug(new StringBuilder()
										.append(UPLOAD_MESSAGES[8])
										.append(resultCode).toString());
							callback.reportResult(resultCode,
									fileUploadResponse.getDetailCode(),
									fileUploadResponse.getDetailText());
							fileTransfer.close();
							return false;
						}
					} else if(response instanceof BtsErrorMessage){
						logger.warn(UPLOAD_MESSAGES[9]);
						 callback.reportResult(
									68, -1, "");
						 fileTransfer.close();
						 return false;
					} else {
						logger.error(UPLOAD_MESSAGES[0]);
						callback.reportResult(
								28, -1, "");
						fileTransfer.close();
						return false;
					}
				} catch (Exception e) {
					logger.error(new StringBuilder()
								.append(UPLOAD_MESSAGES[4])
								.append(e.getMessage()).toString());
				}

				callback.reportResult(30, -1, "");
				return false;

			}
		}.start();
	}

	/**
	 * Compute the Adler-32 checksum for a given file according to the required format.
	 *
	 * @param localFile fillename representing the local file.
	 * @return checksum of the local file, in the requested format, as a {@code long}.
	 * @throws FileNotFoundException requested filename does not represent an existing file.
	 * @throws IOException IO error occurs during reading the local file.
	 */
	private long computeChecksum(File localFile)
			throws FileNotFoundException, IOException {
		// Create Adler-32 checksum instance
		Adler32 checksum = new Adler32();

		CheckedInputStream checkedInputStream = new CheckedInputStream(
				new FileInputStream(localFile), checksum);
		while (checkedInputStream.read() != -1) {
			// Read data through the checked stream...
		}
		checkedInputStream.close();

		long crc32 = checksum.getValue();
		
		// Values in this range are returned as negative numbers.
		if (crc32 >= 0x80000001L && crc32 <= 0x100000000L) {
			crc32 = crc32 - 0x100000000L;
		}

		return crc32;
	}

	/**
	 * Decodes a string stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String encoded, int key0, int key1,
			int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Operation does execute in asynchronous mode
	 */
	@Override
	public boolean isAsynchronous() {
		return true;
	}
	
	public NodeType getMessageType() {
		return messageType;
	}
	
	public void setMessageType(NodeType nodeType){
		this.messageType=nodeType;
	}

	/**
	 * Snapshot saving logic definition
	 */
	protected class SnapshotSavingTask implements SnapshotSaver
	{

		public void cancel(SnapshotProgress callback) {

			callback.saveCancelled(this);
		}

		public int getSavingPriority() {
			return 2;
		}

		public Collection getSavingTasks(SnapshotService.SaveContext unusedServices) {
			List tasks = new ArrayList();
			tasks.add(remotePath);
			return tasks;
		}

		public boolean isLocalisationRequired() {
			return false;
		}

		public void save(final String baseDirParm,
				final SnapshotService.SaveContext unusedParm,
				final SnapshotProgress callBackParm) {
			new AsyncTask() {

				protected Object perform() {

					try {
						callBackParm.reportProgress( remotePath,
								7,
								10000,
								isLocalisationRequired());
						// Create the FilePath
						File baseDir = new File(baseDirParm + BtsCoreFacade.defaultKey
								+ remoteDirectory);
						if (baseDir.mkdir() || baseDir.exists()) {
							callBackParm.reportStatus(remotePath,
									3,
									isLocalisationRequired());
							FileUtil.copyFile(new File(
							baseDirParm + BtsCoreFacade.defaultKey + remoteDirectory
										+ BtsCoreFacade.defaultKey + remoteFileName),
									targetFile);
							if (initialized) {
								callBackParm.reportStatus(remotePath,
										4,
										isLocalisationRequired());
							}
						} else {
							callBackParm.reportStatus(remotePath,
									4,
									isLocalisationRequired());
						}
					} catch (Exception e) {
						callBackParm.reportStatus(remotePath,
								4,
								isLocalisationRequired());
						logger.error(
										SNAPSHOT_ERROR_MESSAGE,
										e);
					}

					callBackParm.saveFinished(SnapshotSavingTask.this);

					return null;
				}
			}.start();
		}

		public void stopProcess(int reason) {

		}
	}

}
