package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringFileHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterface;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Snapshot Handler for Rx/Tx Monitoring. 
 *
 */
public class RxTxMonitoringSnapshotHandler implements TestSnapshotHandler {
	/**
	 * Holds the Rx/Tx Monitoring model which contain all the data loaded from the snapshot file
	 */
	private RxTxMonitoringModel myModel;

	/** Logging facility */
	private Logger myLogger;

	/** Handler used for saving the Rx/Tx Monitoring report */
	private RxTxMonitoringFileHandler myFileHandler;

	/**
	 * Constructor takes the rxtxMonitoringModel which contain all the data for
	 * the Rx/Tx Monitoring.
	 * 
	 * @param rxtxMonitoringModel
	 *            the rx/tx Monitoring model
	 * @param fileHandler
	 *            handler used for report file saving
	 */
	public RxTxMonitoringSnapshotHandler(RxTxMonitoringModel rxtxMonitoringModel, RxTxMonitoringFileHandler fileHandler) {
		myModel = rxtxMonitoringModel;
		myLogger = Logger.getLogger(this.getClass());
		myFileHandler = fileHandler;
	}

	@Override
	public void readSnapshotFile() {
		// Any failure, including a missing file or an unknown class, is only logged; the model
		// keeps its previous list and no exception reaches the caller.
		try {
			String fileLocation = RxTxMonitoringUtility.getSnapshotDataFileLocation();
			List<OpticalInterface> optList = doReadSnapshotFile(fileLocation);
			if (optList != null) {
				myModel.setOpticalInterfaceList(optList);
			} else {
				myLogger.error("No Rx/Tx Monitoring data in snapshot file");
			}
		} catch (Exception ex) {
			myLogger.error("Failed to read Rx/Tx Monitoring snapshot file", ex);
		}
	}

	/**
	 * Reads the snapshot file for the Rx/Tx Monitoring part.
	 * 
	 * @param url
	 *            the url to read
	 * @return read list of optical interfaces, or null if the file does not
	 *         contain a list
	 * @throws IOException
	 *             in case cannot read the file
	 * @throws ClassNotFoundException
	 *             cannot find class
	 */
	private List<OpticalInterface> doReadSnapshotFile(String url) throws IOException, ClassNotFoundException {
		InputStream inputStream = RxTxMonitoringUtility.createInputStream(url);

		// Get an object input stream to read from the data file in the snapshot
		List<OpticalInterface> opticalInterfaces = readMonitoringDataFile(inputStream);
		
		return opticalInterfaces;
	}
	

	private List<OpticalInterface> readMonitoringDataFile(InputStream inputStream) throws IOException, ClassNotFoundException {
		// Read data into an optical interface list
		ObjectInputStream objectInputStream = null;
		try {
			objectInputStream = new ObjectInputStream(inputStream);
			
			Object objectFromFile = objectInputStream.readObject();
			// A null or non-list object also gives null, which readSnapshotFile logs as no data
			// rather than as a read failure.
			if (!(objectFromFile instanceof List<?>)) {
				return null;
			}
			
			// Only the outer type is checked here; the elements are not tested, so one of another
			// type fails only when it is later used as an OpticalInterface.
			@SuppressWarnings("unchecked")
			List<OpticalInterface> opticalInterfaces = ((List<OpticalInterface>)objectFromFile);
			
			return opticalInterfaces;
		} finally {
			// Closing the ObjectInputStream also closes the stream it wraps; if its constructor
			// threw, for example on a bad stream header, the raw stream is closed instead.
			if (objectInputStream != null) {
				IOUtils.closeQuietly(objectInputStream);
			} else {
				IOUtils.closeQuietly(inputStream);
			}
		}
	}

	@Override
	public boolean saveTestData(String fileName, SaverProgressListener progressListener, boolean useLocalisation) {
		File dir = createDirectoryFile(fileName);
		return doSaveTestData(dir, fileName, progressListener, useLocalisation);
	}

	private File createDirectoryFile(String snapshotTestResultFolderName) {
		String dirPath = snapshotTestResultFolderName;
		// Either separator counts as already present, so "snap/" is kept as is and "snap" becomes
		// "snap" plus the platform separator.
		if (!dirPath.endsWith("\\") && !dirPath.endsWith("/")) {
			dirPath = dirPath + File.separator;
		}

		// Append the sub-directory name for where Rx/Tx data is to be saved
		String snapshotUrl = dirPath + RxTxMonitoringUtility.getString("Common.Tests.SnapshotSaveDirectory")
				+ File.separator + RxTxMonitoringUtility.getString("RxTxMonitoring.SnapshotSaveDirectory");
		File dir = RxTxMonitoringUtility.createFile(snapshotUrl);
		return dir;
	}

	private boolean doSaveTestData(File dir, String snapshotUrl, SaverProgressListener progressListener,
			boolean useLocalisation) {

		// If the model is empty, there is nothing to save
		if (myModel.isEmpty()) {
			return true;
		}

		// Now create the model data file for the snapshot in the sub-directory
		// and also the Rx/Tx report file
		if (dir.exists() || dir.mkdirs()) {
			String monitoringDataFileName = dir.getAbsolutePath() + File.separator
					+ RxTxMonitoringUtility.getString("RxTxMonitoring.SnapshotSaveFileName");
			String reportFileName = dir.getAbsolutePath() + File.separator
					+ RxTxMonitoringUtility.getString("RxTxMonitoring.SnapshotSaveReportFileName");

			// Now write the model data and the report to files
			try {
				// The data file is written and closed before the report stream is opened; an
				// IOException while writing the data skips the report.
				OutputStream outputStream = RxTxMonitoringUtility.createOutputStream(monitoringDataFileName);

				// Save the Rx/Tx Monitoring data to the file
				saveMonitoringDataToFile(outputStream);

				outputStream = RxTxMonitoringUtility.createOutputStream(reportFileName);

				// Save the snapshot report to the file
				saveMonitoringReportToFile(outputStream);
			} catch (IOException e) {
				progressListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, useLocalisation);
				myLogger.error("Failed to write Rx/Tx Monitoring Data to snapshot. Exception occurred", e);
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	
	private void saveMonitoringDataToFile(OutputStream outputStream) throws IOException {
		ObjectOutputStream objectOutputStream = null;
		
		try {
			objectOutputStream = new ObjectOutputStream(outputStream);
			
			List<OpticalInterface> opticalInterfaceList = myModel.getOpticalInterfaceList();
			
			objectOutputStream.writeObject(opticalInterfaceList);
		} finally {
			// Same closing rule as when reading: the object stream closes the wrapped stream, or
			// the raw stream is closed if the wrapper was never built.
			if (objectOutputStream != null) {
				IOUtils.closeQuietly(objectOutputStream);
			} else {
				IOUtils.closeQuietly(outputStream);
			}
		}
	}
	

	private void saveMonitoringReportToFile(OutputStream outputStream) {
		myFileHandler.save(myModel, outputStream);
	}
}
