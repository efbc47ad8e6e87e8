package com.nokia.em.bts.coreasset.scenario.fileoperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SavableSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.services.snapshot.saving.SavingOptions;
import com.nokia.em.poseidon.util.file.FileUtil;

/**
 * This class handles the sending of file to BTS
 * 
 */
public class FileTransferScenario2 implements Scenario {
	
	/**
	 * Log4J logger.
	 */
	final Logger logger = Logger.getLogger(getClass());

	/**
	 * BTS connection.
	 */
	final BtsConnection btsConnection;

	/**
	 * Handler for results.
	 */
	final BtsErrorHandler resultHandler;

	/**
	 * BTS ID
	 */
	int btsId;
	
	/**
	 * Path to the file which is being sent.
	 */
	String sourcePath;

	/**
	 * Tells whether the checksum of the file should be sent to BTS.
	 */
	boolean sendChecksum;
	
	/**
	 * Temporary holder of the file which is being send to BTS.
	 * The file should be deleted when the TM and BTS are no longer
	 *  using the file.
	 */
	File tempCopy;
	
	
	/**
	 * Temporary folder where to copy the file which is being send to BTS.
	 * The folder is deleted when the TM and BTS are no longer
	 *  using the file.
	 */
	File tempDir;
	
	/**
	 * Snapshot name in which should this scenario be saved. If the value is not given,
	 * the SnapshotFileSaver is not registered.
	 */
	private String snapshotName;
	
	/**
	 * Folder name within the snapshot, in which should this scenario be saved.
	 * Must be given together with the snapshotName, otherwise the SnapshotFileSaver is not used.
	 */
	private String folderName;
	
	/**
	 * Name which this file should have in the snapshot file list and in the temporary folder.
	 * Must be given together with the snapshotName, otherwise the SnapshotFileSaver is not used.
	 */
	String fileName;
	
	/**
	 * Transfer ID of an old (previous) transfer.
	 * Use this only in case of reentries
	 */
	int transferId = -1; //Default value: no reentry
	
	/**
	 * Timeout for receiving the response message from BTS.
	 */
	long responseTimeout;
	
	/**
	 * File target type towards BTS. 
	 */
	BtsMessage.MessageTarget sourceType = BtsMessage.MessageTarget.BTS;

	/**
	 * Value passed with the first progress report of the snapshot saving.
	 */
	private static final int SAVE_PROGRESS_VALUE = 10000;

	/**
	 * Lowest checksum which is shifted into the negative range.
	 */
	private static final long CHECKSUM_SHIFT_MIN = 2147483649L;

	/**
	 * Highest checksum which is shifted into the negative range.
	 */
	private static final long CHECKSUM_SHIFT_MAX = 4294967296L;

	/**
	 * Amount subtracted from a shifted checksum.
	 */
	private static final long CHECKSUM_SHIFT = 4294967296L;

	/**
	 * Message logged when closing the transfer fails.
	 */
	private static final String closeErrorMessage = "";

    /**
     * Number of instances constructed while instance counting is enabled
     */
    public static int instanceCount;
	
	/**
	 * Constructs File Transfer Scenario
	 * 
	 * @param btsConnection BTS connection
	 * @param resultHandler result handler for this scenario
	 * @param btsId ID of the target BTS
	 * @param source path of the source file
	 * @param checksum whether the checksum should be sent
	 */
	public FileTransferScenario2(BtsConnection btsConnection, BtsErrorHandler resultHandler,
			int btsId, String source, Boolean checksum) {

		this(btsConnection, resultHandler, btsId, source, checksum, null, null, null, -1);
	}
	
	/**
	 * Constructs File Transfer Scenario
	 * 
	 * @param btsConnection BTS connection
	 * @param resultHandler result handler for this scenario
	 * @param btsId ID of the target BTS
	 * @param source path of the source file
	 * @param checksum whether the checksum should be sent
	 * @param targetType target for file
	 */
	public FileTransferScenario2(BtsConnection btsConnection, BtsErrorHandler resultHandler,
			int btsId, String source, Boolean checksum, BtsMessage.MessageTarget targetType) {

		this(btsConnection, resultHandler, btsId, source, checksum, null, null, null, -1);
		sourceType = targetType;
	}
	
	/**
	 * Constructs File Transfer Scenario
	 * 
	 * @param btsConnection BTS connection
	 * @param resultHandler result handler for this scenario
	 * @param btsId ID of the target BTS
	 * @param source path of the source file
	 * @param checksum whether the checksum should be sent
	 * @param snapshot Snapshot name in which should this scenario be saved
	 * @param folder Folder name within the snapshot
	 * @param filename Filename which this file is given in the snapshot file list
	 * @param responseTimeout Timeout for receiving the response message from BTS
	 */
	public FileTransferScenario2(BtsConnection btsConnection, BtsErrorHandler resultHandler,
			int btsId, String source, Boolean checksum, String snapshot, String folder, String filename, long responseTimeout) {
		
		this.btsConnection = btsConnection;
		this.btsId = btsId;
		this.resultHandler = resultHandler;
		this.sourcePath  = source;
		this.sendChecksum = checksum;
		
		if(snapshot != null && folder != null && filename != null) {
			this.folderName = folder;
			this.snapshotName = snapshot;
			this.fileName = filename;
			
			CoreAssetFactory.addSnapshotObserver(new SnapshotFileSaver());
		}
		
		this.responseTimeout = responseTimeout;

		if (CoreAssetFactory.instanceCounting != 0) {
			instanceCount++;
		}
	}
	
	/**
	 * Constructs File Transfer Scenario
	 * 
	 * @param btsConnection BTS connection
	 * @param resultHandler result handler for this scenario
	 * @param btsId ID of the target BTS
	 * @param source path of the source file
	 * @param checksum whether the checksum should be sent
	 * @param snapshot Snapshot name in which should this scenario be saved
	 * @param folder Folder name within the snapshot
	 * @param filename Filename which this file is given in the snapshot file list
	 * @param responseTimeout Timeout for receiving the response message from BTS
	 * @param targetType target for file
	 */
	public FileTransferScenario2(BtsConnection btsConnection, BtsErrorHandler resultHandler,
			int btsId, String source, Boolean checksum, String snapshot, String folder, String filename, long responseTimeout, BtsMessage.MessageTarget targetType) {
		this(btsConnection, resultHandler, btsId, source, checksum, snapshot, folder, filename, responseTimeout);
		sourceType = targetType;
	}
	
	/**
	 * Constructs File Transfer Scenario
	 * 
	 * @param btsConnection BTS connection
	 * @param resultHandler result handler for this scenario
	 * @param btsId ID of the target BTS
	 * @param source path of the source file
	 * @param checksum whether the checksum should be sent
	 * @param transferId TransferID of the previous transfer (in case of reentries)
	 * @param responseTimeout Timeout for receiving the response message from BTS
	 */
	public FileTransferScenario2(BtsConnection btsConnection, BtsErrorHandler resultHandler,
			int btsId, String source, Boolean checksum, int transferId, int responseTimeout) {

		this(btsConnection, resultHandler, btsId, source, checksum, null, null, null, responseTimeout);
		this.transferId = transferId;
	}

	/**
	 * Executes file send task.
	 */
	@Override
	public void execute() {
		BackgroundTask<Boolean> task = new FileSendTask(this);
		task.start();
	}


	/**
	 * Closes file send transfer session resources.
	 * 
	 * @param fileTransfer2 opened FileTransfer2 resource to be closed
	 */
	public void closeTransfer(FileTransfer2 fileTransfer2) {
		if (fileTransfer2 != null) {
			try {
				fileTransfer2.close();
			} catch (Exception e3) {
				
				logger.error(closeErrorMessage + e3.getMessage());
			}
		}
	}

	/**
	 * Computes checksum of the given file.
	 * 
	 * @param file File for which the checksum is computed
	 * @return Adler-32 checksum, values from CHECKSUM_SHIFT_MIN upwards shifted into the negative range
	 * @throws IOException when error occurs
	 */
	long computeChecksum(File file) throws IOException {
		Adler32 adler32 = new Adler32();
		CheckedInputStream cis = null;
		cis = new CheckedInputStream(new FileInputStream(file), adler32);
		@SuppressWarnings("unused")
		int statusByte = 0;
		while (true) {
			if ((statusByte = cis.read()) == -1) {
				break;
			}
		}
		cis.close();
		long checksum = adler32.getValue();
		//Map large unsigned values to negative ones
		if(checksum >= CHECKSUM_SHIFT_MIN && checksum <= CHECKSUM_SHIFT_MAX) checksum = checksum - CHECKSUM_SHIFT;
		return checksum;
	}

	/**
	 * @return false, if scenario is disabled, true if scenario is enabled.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Returns target of the file send operation towards BTS.
	 * 
	 * @return File target type of operation.
	 */
	public BtsMessage.MessageTarget getSourceType() {
		return sourceType;
	}

	/**
	 * Sets the target of the file send operation towards BTS.
	 * 
	 * @param sourceType File target type of operation.
	 */
	public void setSourceType(BtsMessage.MessageTarget sourceType) {
		this.sourceType = sourceType;
	}
	
	/**
	 * This class implements the saving of a snapshot
	 * 
	 */
	protected class SnapshotFileSaver implements SavableSnapshot {
		
		private static final String saveMessages = "";
		
		/**
		 * Cancels the saving of the snapshot file.
		 * 
		 * @param callback snapshot callback which must be informed
		 *        when the saving is cancelled.
		 */
		public void cancel(SnapshotCallback callback) {
			callback.cancelled(this);

		}

		/**
		 * This method may span a new thread in which the actual storing
		 *  of the snapshot file happens.
		 * 
		 * @param targetFilePath Path of the new snapshot file
		 * @param options Saving options
		 * @param callback Interface which can be called when the actual storing
		 *                  of the file is done
		 */
		public void save(final String targetFilePath, final SavingOptions options, final SnapshotCallback callback) {
			BackgroundTask<Object> task = new BackgroundTask<Object>() {
				protected Object runTask() {
					saveSnapshot(targetFilePath, callback);
					return null;
				}
			};
			task.start();
			
			
			
		}

		/**
		 * Returns the priority of this saver.
		 * 
		 * @return the saving priority
		 */
		public int getSavingPriority() {
			return 2;
		}

		/**
		 * Returns a task description in a list. When using this you will get name-presentation 
		 * in snapshot saving progress, for example.
		 * 
		 * @return description of the tasks done in this save: snapshotName
		 */
		@SuppressWarnings({"rawtypes"})
		public Collection getSavingTasks(SavingOptions options) {
			List<String> tasks = new ArrayList<String>();
			tasks.add(snapshotName);
			
			return tasks;
		}

		/**
		 * Provides the information if new resources created by this handler should be 
		 * considered in localization enabling process.
		 * 
		 * @return true if localization of the resources is desired, false otherwise
		 */
		public boolean isLocalisationRequired() {
			return false;
		}
		
		/**
		 * Stops (cancels) the saving process.
		 * 
		 * @param id identification of the process for saving process.
		 */
		public void stopProcess(int id) {
		}
		
		//Helper function
		private void saveSnapshot(String targetFilePath, SnapshotCallback callback) {
			try {
				callback.reportProgress(snapshotName, 7, SAVE_PROGRESS_VALUE, isLocalisationRequired());
				
				File targetFolder = new File(targetFilePath + CoreAssetFactory.REFERENCE_ID + folderName);
				
			
				if (targetFolder.mkdir() || targetFolder.exists()) {
					File destination = new File(targetFilePath + CoreAssetFactory.REFERENCE_ID + folderName + CoreAssetFactory.REFERENCE_ID + fileName);
					FileUtil.copyFile(destination, FileTransferScenario2.this.tempCopy);
					
					callback.reportState(snapshotName, 8, isLocalisationRequired());
				} else {
					callback.reportState(snapshotName, 4, isLocalisationRequired());
			}
				
			}
			
			catch (Exception e) {
				callback.reportState(snapshotName, 4, isLocalisationRequired());
				logger.error(saveMessages, e);
			}
			callback.finished(this);
		}

	}
	
	
}
