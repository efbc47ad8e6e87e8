package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public final class AntennaVSWRFileManager {

	private static AntennaVSWRFileManager myInstance = null;

	private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");

	/**
	 * The path is relative to the system temp directory; see getDefaultTempFilePathName.
	 */
	public static final String FILE_PATH = "VSWR" + File.separator
			+ "VSWR_values.txt";

	public static final String ANTENNA_PREFIX = "ANT";

	public static final String VALUE_SEPARATOR = ",";

	public static final int DEFAULT_MAX_VALUE_COUNT = 30;

	public static final String INVALID_VALUE_IN_FILE = "N/A";

	private List<String> myAntennaList = new ArrayList<String>();

	private File myTempFile = null;


    /**
     * Caches the latest VSWR values in a list for performance. 
     * 
     * If a new value is received from the monitoring, it will be written to a temporary
     * file and added to the head of the latest values list. If the cache limit is reached, the tail 
     * of the list is removed. Each element of this list is a single VSWR value record.
     * 
     * The maximum Size of cache is 30.
     */
	private List<VSWRMonitorNotificationObject> myLatestVSWRValues = new ArrayList<VSWRMonitorNotificationObject>();

	private List<String> myLatestVSWRValuesString = new ArrayList<String>();

	private int myTotalValuesCount = 0;

	private static final Logger myLogger = Logger.getLogger(AntennaVSWRFileManager.class);

	/**
	 * This lazy singleton has no synchronization, so it must only be reached from one thread.
	 */
	public static AntennaVSWRFileManager getInstance() {
		if (myInstance == null) {
			myInstance = new AntennaVSWRFileManager();
		}
		return myInstance;
	}

	private AntennaVSWRFileManager() {
	}
	
	/**
	 * Opens the snapshot if a snapshot is being opened, otherwise loads the
	 * latest values from the temp file.
	 */
	public void initialize() {
		// 1 initial VSWRMonitorSnapshotSaver for open snapshot and data save; 
    	VSWRMonitorSnapshotSaver snapshotSaver = new VSWRMonitorSnapshotSaver(this);
    	
    	// 2 check ManagerBundle.getSnapshotManager().isSnapshotOpening() is true or false
    	if(ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
    		// 2.1 if true, need open the snapshot file
    		snapshotSaver.openSnapshot();
    	} else {
    	    // 2.2 if false, call loadTempFile to load the latest values stored the temp local file
    		loadTempFile();
    	} 
	}

	public void prepareHwModel(List<RFModel> rfModelList) {
		// Clearing the old data also resets myTempFile, so the next addData starts a new file with
		// a header for the new antenna list.
		clearDatas();
		// refresh HW model which is monitored for VSWR.
		this.myAntennaList = getMonitoredAntennaStringsByRFs(rfModelList);
	}

	/**
	 * Load the latest values if the temp local file is exist in the default
	 * directory.
	 */
    protected boolean loadTempFile() {
        myTempFile = new File(getDefaultTempFilePathName());
		return loadFile(myTempFile);
    }
	
	/**
	 * Load the latest values if the file is exist in the specified path. Load max 30 existing values.
	 */
	public boolean loadFile(File file){	
		// 1 if file is not exist
		if (file == null || !file.exists()) {
			return false;
		}
		// 2 read data line by line and keep the latest values.
		loadFileDatas(file);
		return true;
	}

	/**
	 * Reads the antennas from the file header and keeps the latest max 30
	 * values of the file.
	 */
	private void loadFileDatas(File file) {
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(file));

			// 1 get the header line of the file, get the antennas
			String headerString = reader.readLine();
			if (headerString == null || headerString.isEmpty()) {
				myLogger.error(file.getName() + " load failed because file is empty.");
				return;
			}
			// 2 initial variables about the file header.
			initAntennasAndRFs(headerString);
			// The header's first column is the time column, so a header with only that column
			// counts as having no antennas.
			if (myAntennaList == null || myAntennaList.isEmpty()) {
				myLogger.error(file.getName() + " load failed because no antenna exist.");
				return;
			}
			// 3 read data line by line
			String vswrValues = reader.readLine();
			while (vswrValues != null) {
				myTotalValuesCount++;
				// Only the last 30 lines are kept, oldest first. The total count still includes
				// every line read.
				if(myLatestVSWRValuesString.size() >=  DEFAULT_MAX_VALUE_COUNT) {
				    myLatestVSWRValuesString.remove(0);
				}
	            myLatestVSWRValuesString.add(vswrValues);
				vswrValues = reader.readLine();
			}
			convertLatestVSWRValues();
		} catch (FileNotFoundException e) {
			myLogger.error("file not found for " + file.getName(), e);
		} catch (IOException e) {
			myLogger.error("file read failed for " + file.getName(), e);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

	private void convertLatestVSWRValues() {
	    int valuesCount = myLatestVSWRValuesString.size();
	    myLatestVSWRValues.clear();
	    // The kept lines are turned around so the cache is newest first, the same order addData
	    // uses.
	    for(int i = valuesCount - 1; i>=0; i--) {
	        myLatestVSWRValues.add(convertStringToVSWRNotification(myLatestVSWRValuesString.get(i)));
        }
	}
	
	/**
	 * Create a temp file for storing existing and new values when monitoring is
	 * started.
	 */
	private boolean createTempFile() {
		myTempFile = new File(getDefaultTempFilePathName());
		// The temp file is deleted when the JVM exits, so it only lasts for one session.
		myTempFile.deleteOnExit();

		File parentFile = myTempFile.getParentFile();
		if (!parentFile.exists()) {
			// mkdir creates only one level; this works because the temp directory is expected to
			// exist already.
			parentFile.mkdir();
		}
		if (!myTempFile.exists()) {
			try {
                myTempFile.createNewFile();
            } catch (IOException e) {
                myLogger.error("temp file created failed for " + myTempFile.getName(), e);
                return false;
            }
		}
		return true;
	}

	/**
	 * Copy the temp source file to the savedAsFile;
	 * 
	 * @param savedAsFile
	 * @return
	 */
	public boolean copyTempFile(File savedAsFile) {
		if (isTempFileExist()) {
			return copyFile(myTempFile, savedAsFile);
		}
		return false;
	}

	private boolean copyFile(File sourceFile, File targetFile) {
		try {
			Files.copy(sourceFile.toPath(), targetFile.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			myLogger.error("file copy failed from " + sourceFile.getName()
					+ " to " + targetFile.getName(), e);
			return false;
		}
	}


	private List<String> getMonitoredAntennaStringsByRFs(List<RFModel> rfList) {
		List<String> antennaList = new ArrayList<String>();
		for (RFModel rf : rfList) {
			if (rf.isVSWRMonitoringSupported()) {
				for (AntennaModel ant : rf.getUsedTxAntennas()) {
					antennaList.add(ant.toString());
				}
			}
		}
		return antennaList;
	}
	
	private void initFileHeader() {
        StringBuilder header = new StringBuilder("PC time"); // name of the time column
        for (String antenna : myAntennaList) {
            header.append(VALUE_SEPARATOR).append(antenna);
        }
        writeHeader(header.toString());
    }

	/**
	 * Write the new received information to the temp file. Add new values to
	 * the head of the cache list.
	 */
	public String addData(VSWRMonitorNotificationObject notificationObject) {
		// 1 if cache not exists, need create the cache list. 
        if (myLatestVSWRValues.size() == 0) {
            // 1.1 init the cache list, create the temp file; 
        	createTempFile();
        	// 1.2 add the antenna related information to the beginning of the temp file; 
            initFileHeader();
        }
		// 2 add the new information to the cache list. 
		// 2.1 Add new values to the head of the cache list
        myLatestVSWRValues.add(0, notificationObject);
        // Only the 30 newest items are kept; the oldest one, at index 30, is dropped.
        if (myLatestVSWRValues.size() > DEFAULT_MAX_VALUE_COUNT) {
            myLatestVSWRValues.remove(DEFAULT_MAX_VALUE_COUNT);
        }
        myTotalValuesCount ++;
        // 3. write the new information to the file
		String oneLineString = convertVSWRNotinifcationToString(notificationObject);
		if (writeData(oneLineString)) {
			return oneLineString;
		} else {
			return null;
		}
	}

	/**
	 * Write header to the temp file.
	 * 
	 * @param header
	 * @return
	 */
	private boolean writeHeader(String header) {
		return writeFile(header, false);
	}

	/**
	 * Append the new received information to the temp file.
	 */
	private boolean writeData(String oneLineData) {
		// 1 append one line string to the end of the temp file.
		return writeFile(oneLineData, true);
	}

	private boolean writeFile(String lineString, boolean append) {
		PrintWriter out = null;
		if (!isTempFileExist()) {
			myLogger.error("temp file not exist when write");
			return false;
		}
		boolean writeSucceed = false;
		try {
			// The file is opened and closed on every line, so each value reaches the disk before
			// the next one arrives.
			out = new PrintWriter(new FileWriter(myTempFile, append));
			out.println(lineString);
			writeSucceed = true;
		} catch (FileNotFoundException e) {
			myLogger.error("temp file not found.", e);
		} catch (IOException e) {
			myLogger.error("temp file write failed.", e);
		} finally {
			IOUtils.closeQuietly(out);
		}
		return writeSucceed;
	}

	/**
	 * the latest VSWR values in the list. the new received values are inserted
	 * at the head of the list.
	 * 
	 * @return the latest VSWR values in the list.
	 */
	public List<VSWRMonitorNotificationObject> getLatestDatas() {
		// The live list is returned, not a copy; changes made by callers affect the cache.
		return myLatestVSWRValues;
	}

	public boolean deleteFile(boolean isDataClear) {
		boolean isDeleted = false;
		if (isTempFileExist()) {
			isDeleted = IOUtils.delFile(myTempFile);
		}
		if (isDeleted && isDataClear) {
			clearDatas();
		}
		return isDeleted;
	}

	protected void clearDatas() {
		myTotalValuesCount = 0;
		myTempFile = null;
		myAntennaList.clear();
		myLatestVSWRValues.clear();
		myLatestVSWRValuesString.clear();
	}

	private void initAntennasAndRFs(String headerString) {
        myAntennaList = getAntennasByFileHeader(headerString);
    }

	private VSWRMonitorNotificationObject convertStringToVSWRNotification(String vswrValueString) {
        VSWRMonitorNotificationObject notificationobject = new VSWRMonitorNotificationObject();
        String[] vswrValuesArray = vswrValueString.split(VALUE_SEPARATOR);
        notificationobject.setTime(vswrValuesArray[0]);
        for (int i = 1; i < vswrValuesArray.length; i++) {
            // Values are matched to antennas by column position. A row with more values than there
            // are header antennas throws IndexOutOfBoundsException.
            notificationobject.addVSWRValues(myAntennaList.get(i - 1), vswrValuesArray[i]);
        }
        return notificationobject;
    }

	private String convertVSWRNotinifcationToString(VSWRMonitorNotificationObject notificationObject) {
        StringBuilder oneLineString = new StringBuilder();
        String currentTime = notificationObject.getTime();
        oneLineString.append(currentTime);

        for (String antennaName : myAntennaList) {
            String vswrValue = notificationObject.getVSWRValue(antennaName);
            oneLineString.append(VALUE_SEPARATOR);
            oneLineString.append(VSWRMonitorNotificationObject.getDisplayVSWRValue(vswrValue));
        }
        return oneLineString.toString();
    }
	
	private List<String> getAntennasByFileHeader(String headerString) {
		List<String> monitoredAntennas = new ArrayList<String>(Arrays.asList(headerString.split(VALUE_SEPARATOR)));
		// Drops the first column, which holds the time.
		monitoredAntennas.remove(0);
		return monitoredAntennas;
	}

	private String getDefaultTempFilePathName() {
		// the temp dir may come without a trailing separator
		return new File(TEMP_DIR, FILE_PATH).getPath();
	}

	public boolean isTempFileExist() {
		// A file path alone is not enough; the file must also exist on disk.
		return myTempFile != null && myTempFile.exists();
	}
	
	public List<String> getMonitoredAntennaList() {
		return myAntennaList;
	}

	public int getTotalValuesCount() {
		return myTotalValuesCount;
	}
}
