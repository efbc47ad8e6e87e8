package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps the PM files to parse, keyed by their yyyyMMddHHmmss time stamp, and rebuilds one PMResult
 * per counter group from them.
 */
public class PerformanceDataBuilder implements SnapshotSaver {

	private SortedMap<String, File> myFilesData;
	private boolean myStoreOldResults;
	private Map<String, String> myGroupMap;

	private Map<String, PMResultImpl> myPMResults;
	/**
	 * Keys of myFilesData must match this pattern, e.g. 20080515064520. Keys that cannot be parsed
	 * fall back to the current time in getParsedTimeDate.
	 */
	private final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	private final SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	private String myTechType = "Unknown";

	private static final String SNAPSHOT_TASK = "PM";
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_"
			+ SNAPSHOT_TASK;
	private static final int SNAPSHOT_TIMEOUT = 10000;

	private Logger myLogger = Logger.getLogger(getClass());
	/**
	 * This is static, so setTimeZone changes the DST offset used by every builder's next
	 * parseData, not just this one's.
	 */
	private static TimeZone myTimeZone = TimeZone.getDefault();

	/** Baseline tech */
	private String myTech = "";

	/**
	 * When a snapshot is being opened, aFilesData is ignored and the files come from the
	 * snapshot's PM directory. If any matching files are found there, both listeners are called,
	 * so they must be non-null in that case.
	 */
	protected PerformanceDataBuilder(String aTechType, SortedMap aFilesData,
			boolean aStoreOldResults, Map aGroupMap,
			FileTransferListener aFileTransferListener,
			PerformanceDataListener aPerformanceDataListener, String aTech) {
		myTechType = aTechType;
		myTech = aTech;
		myStoreOldResults = aStoreOldResults;
		myGroupMap = aGroupMap;
		if (myGroupMap == null) {
			myGroupMap = new HashMap();
		}
		myPMResults = new HashMap<String, PMResultImpl>();
		if (CoreAsset.isSnapshotOpening()) {
			openSnapshot(aFileTransferListener, aPerformanceDataListener);
		} else {
			myFilesData = aFilesData;
		}
		// Pruning runs before parsing so that files older than a day never reach parseData.
		checkOlderFilesForRemoval();
		parseData();
	}

	protected PerformanceDataBuilder(String aTechType, SortedMap aFilesData,
			boolean aStoreOldResults, Map aGroupMap, String aTech) {
		this(aTechType, aFilesData, aStoreOldResults, aGroupMap, null, null,
				aTech);
	}

	/**
	 * Sets the time zone used for the DST offset calculation
	 * 
	 * @param newTimeZone
	 *            new timezone
	 */
	public static void setTimeZone(TimeZone newTimeZone) {
		// Takes effect only on the next parseData call. Results already built are not
		// recalculated.
		myTimeZone = newTimeZone;
	}

	/**
	 * A file with the same key as an existing one replaces it. Results are then rebuilt from
	 * scratch.
	 */
	protected void processNewResult(String aFileName, File aFile) {
		myFilesData.put(aFileName, aFile);
		checkOlderFilesForRemoval();
		parseData();
	}

	protected PMResult[] getResults() {
		return myPMResults.values().toArray(new PMResult[0]);
	}

	/**
	 * Removes files from parsing whose file name date is more than one day
	 * (minus one minute) older than the newest file name date
	 */
	private void checkOlderFilesForRemoval() {
		// When old results are kept, no file is ever dropped.
		if (!myStoreOldResults) {
			// getOneDayOldCalendar returns the reference date one day before
			// the newest file name date, plus one minute
			// files older than the reference date are collected for removal
			Calendar day = getOneDayOldCalendar();
			myLogger.debug("One day old reference date is "
					+ new Date(day.getTimeInMillis()));
			Iterator it = myFilesData.keySet().iterator();
			List aFilesToRemove = new ArrayList();
			while (it.hasNext()) {
				String key = (String) it.next();
				// A key that cannot be parsed yields the current time.
				Calendar aPMDate = getParsedTimeDate(key);
				// removing files which are older than calculated date
				if (aPMDate.before(day)) {
					aFilesToRemove.add(key);
				}
			}

			// actual removal
			it = aFilesToRemove.iterator();
			while (it.hasNext()) {
				String removedKey = (String) it.next();
				myLogger.debug("Removed PM entry with date " + removedKey);
				myFilesData.remove(removedKey);
			}
		}
	}

	/**
	 * Tries to get calendar from all the file names
	 * 
	 * @return Calendar
	 */
	private Calendar getOneDayOldCalendar() {
		/** Calculated calendar */
		Calendar aOneDayOlderFromLatestDate = null;

		// Only the file name keys are used here. File contents are not read.
		Iterator anIterator = myFilesData.keySet().iterator();
		while (anIterator.hasNext()) {
			String aFileKey = (String) anIterator.next();
			Calendar aInitialDate = getParsedTimeDate(aFileKey);
			if ((aOneDayOlderFromLatestDate == null)
					|| (aOneDayOlderFromLatestDate.before(aInitialDate))) {
				aOneDayOlderFromLatestDate = aInitialDate;
			}
		}
		// if for some reason it is null then simply use current date
		if (aOneDayOlderFromLatestDate == null) {
			// An empty map gives a reference one day before now, plus one minute.
			aOneDayOlderFromLatestDate = Calendar.getInstance();
		}
		// Example: a newest key of 20080515064520 gives a reference of 2008-05-14 06:46:20. Files
		// dated strictly before that are removed.
		aOneDayOlderFromLatestDate.add(Calendar.DAY_OF_MONTH, -1);
		// one minute is taken off the full day
		aOneDayOlderFromLatestDate.add(Calendar.MINUTE, +1);

		return aOneDayOlderFromLatestDate;
	}

	/**
	 * Goes through all fetched PM files and get newest PM result time
	 * 
	 * @return Calendar representing newest time in PM results
	 */
	private Calendar getNewestCalendar() {
		Calendar aOneDayOlderFromLatestDate = null;

		// Uses the startTime attributes inside the files, not the file name keys. Returns null
		// when no PMSetup has a parseable startTime.
		Iterator anIterator = myFilesData.values().iterator();
		while (anIterator.hasNext()) {
			/** Root of the PM file */
			Element aRoot;
			try {
				aRoot = Tools.parseElement(((File) anIterator.next())
						.getAbsolutePath());
				/** All settings in specified PM file */
				NodeList aSettings = aRoot.getElementsByTagName("PMSetup");
				for (int j = 0; j < aSettings.getLength(); j++) {
					try {
						Calendar aInitialDate = Calendar.getInstance();
						aInitialDate.setTime(DATA_DATE_FORMAT
								.parse(aSettings
										.item(j)
										.getAttributes()
										.getNamedItem("startTime")
										.getNodeValue()));

						// keep the newest start date found so far
						if ((aOneDayOlderFromLatestDate == null)
								|| (aOneDayOlderFromLatestDate
										.before(aInitialDate))) {
							aOneDayOlderFromLatestDate = aInitialDate;
						}
					} catch (Exception e) {

					}
				}
			} catch (Exception e) {
				// not valid PM files skipped
			}
		}
		return aOneDayOlderFromLatestDate;
	}

	private void openSnapshot(FileTransferListener aFileTransferListener,
			PerformanceDataListener aPerformanceDataListener) {
		File aPMSnapshotDir = new File(CoreAsset
				.getSnapshotOpenLocation().getFile()
				+ CoreAsset.FILE_SEPARATOR
				+ "PM" + CoreAsset.FILE_SEPARATOR);
		String[] aFileNameList = aPMSnapshotDir.list();
		if (aFileNameList == null) {
			aFileNameList = new String[0];
		}
		ArrayList<String> aFilesFound = new ArrayList<String>();
		ArrayList<String> aFileKeys = new ArrayList<String>();
		for (int i = 0; i < aFileNameList.length; i++) {
			String[] aOpenedFileNameParts = aFileNameList[i].split("\\.");
			// Names need more than five dot-separated parts. myTech is taken from every such name,
			// even those whose type does not match, so the last one listed wins.
			if (aOpenedFileNameParts.length > 5) {
				// example file name:
				// PM.BTS.20080515.064520.SingleRAN.xml
				myTech = aOpenedFileNameParts[1];
				String aDatePart = aOpenedFileNameParts[2];
				String aTimePart = aOpenedFileNameParts[3];
				String aObjType = aOpenedFileNameParts[4];
				if (aObjType.equals(myTechType)) {
					aFilesFound.add(aPMSnapshotDir.getAbsolutePath()
							+ CoreAsset.FILE_SEPARATOR + aFileNameList[i]);
					// The key is date plus time, e.g. 20080515064520, which matches
					// FILE_DATE_FORMAT.
					aFileKeys.add(aDatePart + "" + aTimePart);
				}
			}
		}
		/** PM files */
		File[] aPMFiles = new File[aFilesFound.size()];
		// aPMFiles and aFileKeys share the same index. Gunzip results that are null are skipped
		// below. When two files share a key, the later one wins.
		for (int i = 0; i < aFilesFound.size(); i++) {
			String aFileName = (String) aFilesFound.get(i);

			// must unzip snapshot file before processing
			if (aFileName.endsWith(".gz")) {
				aPMFiles[i] = Tools.gunZip(new File(aFileName));
			} else {
				aPMFiles[i] = new File(aFileName);
			}
		}
		SortedMap aFileMap = new TreeMap();
		for (int i = 0; i < aPMFiles.length; i++) {
			if (aPMFiles[i] != null) {
				aFileMap.put(aFileKeys.get(i), aPMFiles[i]);
			}
		}

		if (!aFileMap.isEmpty()) {
			int aFileCount = aFileMap.size();

			aPerformanceDataListener.performanceDataFileAmountToFetch(aFileCount);
			aFileTransferListener.fileSetTransferStarted();
			// Reports transfer events for each file to the listeners, about 40 ms per file, named
			// pmFakeFile0, pmFakeFile1, and so on. No real transfer takes place.
			for (int i = 0; i < aFileCount; i++) {
				try {
					Thread.sleep(20);
					aFileTransferListener.fileTransferStarted(
							"pmFakeFile" + i, 1000);
					Thread.sleep(20);
					aFileTransferListener
							.fileTransferSucceeded("pmFakeFile" + i);
				} catch (InterruptedException e) {
					myLogger.warn(e);
				}
			}
			aFileTransferListener.fileSetTransferCompleted(null);
		}

		myFilesData = aFileMap;
	}

	private Calendar getParsedTimeDate(String aKey) {
		/** Parsed date instance */
		Calendar cl = Calendar.getInstance();
		try {
			// If parsing fails, the calendar keeps the current time from getInstance.
			cl.setTime(FILE_DATE_FORMAT.parse(aKey));
			cl.setLenient(true);
		} catch (ParseException ex) {
			myLogger.error("Cannot parse Calendar from filename " + aKey
					+ ". Will use current time.");
		}
		return cl;
	}

	private void parseData() {
		// holds one cell's data
		String aCellKey = "";
		// holds current counter values
		long aData = 0;
		// holds daylight savings time offset
		int aDSTOffset = 0;
		// holds calculated newest timestamp in files
		Calendar aNewestCalendarInPMFiles = null;
		try {
			// used Daylight Saving Time offset of the latest PM file
			if (!myFilesData.isEmpty()) {
				// Keys sort in time order because yyyyMMddHHmmss sorts the same way as text, so
				// lastKey is the newest file.
				Calendar aLatestPMDate = getParsedTimeDate((String) myFilesData
						.lastKey());
				aLatestPMDate.setTimeZone(myTimeZone);
				// The DST offset of the newest file is applied to every setup in every file.
				aDSTOffset = aLatestPMDate.get(Calendar.DST_OFFSET);
				myLogger.debug("DST offset now " + aDSTOffset);
				// calculate also DST offset for calculated newest date
				aNewestCalendarInPMFiles = getNewestCalendar();
				// DST offset added
				aNewestCalendarInPMFiles.add(Calendar.MILLISECOND, aDSTOffset);
				myLogger.debug("Newest date with DST is "
						+ new Date(aNewestCalendarInPMFiles.getTimeInMillis()));
			}

			// Every group in myGroupMap gets a result, even if empty. "Unknown" collects counters
			// that have no group mapping.
			myPMResults.clear();
			Iterator anIterator = myGroupMap.values().iterator();
			while (anIterator.hasNext()) {
				String aGroupName = (String) anIterator.next();
				myPMResults.put(aGroupName, new PMResultImpl(aGroupName));
			}
			myPMResults.put("Unknown", new PMResultImpl(
					"Unknown"));

			/** All files from settings */
			anIterator = myFilesData.values().iterator();
			while (anIterator.hasNext()) {
				try {
					/** Root of the PM file */
					Element aRoot = Tools
							.parseElement(((File) anIterator.next())
									.getAbsolutePath());
					/** All settings in specified PM file */
					NodeList aSettings = aRoot
							.getElementsByTagName("PMSetup");
					for (int j = 0; j < aSettings.getLength(); j++) {
						/** One settings */
						Node aSetting = (Node) aSettings.item(j);
						Node aStartTimeNode = aSetting
								.getAttributes()
								.getNamedItem("startTime");
						/** Initial date */
						Date aInitialDate = DATA_DATE_FORMAT
								.parse(aStartTimeNode.getNodeValue());

						// Create comparison calendar with the start date and add
						// the DST offset
						Calendar aToBeCompared = Calendar.getInstance();
						aToBeCompared.setLenient(true);
						aToBeCompared.setTime(aInitialDate);
						// aSecondDate is the start time shifted by DST. It is stored with every
						// counter of this setup.
						aToBeCompared.add(Calendar.MILLISECOND, aDSTOffset);
						Date aSecondDate = aToBeCompared.getTime();

						// add one day minus one minute to get the reference date
						aToBeCompared.add(Calendar.DAY_OF_MONTH, 1);
						// Example: a start of 2008-05-14T06:00:00 with a DST offset of 3600000
						// gives 2008-05-15T06:59:00. The setup is skipped if that is before the
						// newest start time plus DST.
						aToBeCompared.add(Calendar.MINUTE, -1);

						// unless old results are kept, skip settings more than
						// one day older than the newest one
						if ((aToBeCompared.before(aNewestCalendarInPMFiles))
								&& (!myStoreOldResults)) {
							myLogger.debug("Stopped processing PM file, date ("
									+ aSecondDate + ") is over 24h younger than it should.");
						} else {
							myLogger.debug("Processing PM file, date ("
									+ aSecondDate + ") is ok.");
							/** Elements in one settings */
							NodeList aNodeList = aSetting.getChildNodes();
							for (int k = 0; k < aNodeList.getLength(); k++) {
								/** Counter data elements */
								NodeList aCounterDataElements = aNodeList.item(k)
										.getChildNodes();
								for (int l = 0; l < aCounterDataElements
										.getLength(); l++) {
									/** One element */
									Node anElement = aCounterDataElements.item(l);
									// Only elements whose names start with NE-WBTS and that have
									// children carry counters. The cell key comes from
									// MO/localMoid of the parent node, and every counter in the
									// element uses it.
									if (anElement
											.getNodeName()
											.startsWith("NE-WBTS")
											&& anElement.hasChildNodes()) {
										/** Mo node inside elements */
										Node aMoNode = XmlUtils.getInstance()
												.getNode(aNodeList.item(k),
														"MO");
										/** Local Mo id node */
										Node aLocalMoIdNode = XmlUtils
												.getInstance()
												.getNode(
														aMoNode,
														"localMoid");
										/** Cell or Sector name */
										aCellKey = aLocalMoIdNode.getFirstChild()
												.getNodeValue();
										NodeList aCountersNode = anElement
												.getChildNodes();
										for (int n = 0; n < aCountersNode
												.getLength(); n++) {
											Node aCounterNode = aCountersNode
													.item(n);
											if (aCounterNode.hasChildNodes()) {
												String aCounterName = aCounterNode
														.getNodeName();
												try {
													aData = Long
															.parseLong(aCounterNode
																	.getFirstChild()
																	.getNodeValue());
													/** Group name */
													String aGroupName = (String) myGroupMap
															.get(aCounterName);
													/** PM result */
													PMResultImpl aResult = null;
													// A counter name that is not in myGroupMap goes to
													// "Unknown".
													if (aGroupName != null) {
														// set to known group
														aResult = (PMResultImpl) myPMResults
																.get(aGroupName);
													} else {
														// set to unknown group
														aResult = (PMResultImpl) myPMResults
																.get("Unknown");
													}
													aResult
															.addData(
																	aCellKey,
																	new PMCounterDataImpl(
																			aCounterName,
																			anElement
																					.getNodeName(),
																			aSecondDate,
																			aData));
												} catch (NumberFormatException e) {
													myLogger.error("Cannot parse data ["
																	+ aData
																	+ "] to a long integer value, continuing to next counter. ",
															e);
												}
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// skip this but log error into system for debugging reasons
					myLogger.error("Error in the PM file, continuing to next file. ", e);
				}
			}

			// "Unknown" is dropped when it got no cells, so getResults lists it only when it holds
			// data.
			if (((PMResultImpl) myPMResults.get("Unknown"))
					.getCellNames().length == 0) {
				// There is no unknown group counters, remove it
				myPMResults.remove("Unknown");
			}
		} catch (Exception e) {
			myLogger.error("Cannot parse data, ", e);
		}
	}

	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL aSnapshotLevel) {
		List aList = new ArrayList();
		// One task per tech type, e.g. CoreAsset_Snapshot_PM followed by myTechType. taskStarted
		// and taskUpdated must use the same name.
		aList.add(SNAPSHOT_TASK_NAME + myTechType);
		return aList;
	}

	/**
	 * @return Is localizaton required?
	 */
	public boolean isLocalisationRequired() {
		return true;
	}

	/**
	 * Save data
	 * 
	 * @param aArchivePath
	 *            snapshot directory path
	 * @param aSnapshotLevel
	 *            The snapshot level
	 * @param progressListener
	 *            The listener.
	 */
	public void save(final String aArchivePath,
			PSnapshotConst.SNAPSHOT_LEVEL aSnapshotLevel,
			final SaverProgressListener progressListener) {
		// Saving runs on its own thread, so save returns before any file is copied.
		new CoreAssetThread() {

			protected Object construct() {
				try {
					myLogger.debug("PM tech is " + myTech);

					// starting task
					progressListener.taskStarted(SNAPSHOT_TASK_NAME + myTechType,
							7, SNAPSHOT_TIMEOUT,
							isLocalisationRequired());

					// create PM directory inside snapshot dir
					boolean error = false;
					File aPMDir = new File(aArchivePath + CoreAsset.FILE_SEPARATOR
							+ "PM");
					// mkdir returns false for a directory that already exists, so exists() lets an
					// existing PM directory be reused.
					if (aPMDir.mkdir() || aPMDir.exists()) {
						Iterator anIterator = myFilesData.keySet().iterator();
						while (anIterator.hasNext()) {
							String aKey = (String) anIterator.next();
							// finding matching PM file
							File aFile = (File) myFilesData.get(aKey);
							// example file path:
							// PM.BTS.20080808.094141.SingleRAN.xml
							File aSnapshotFile = new File(aArchivePath
											+ CoreAsset.FILE_SEPARATOR
											+ "PM"
											+ CoreAsset.FILE_SEPARATOR
											+ "PM"
											+ '.'
											+ myTech
											+ '.'
											+ aKey.substring(0, 8)
											+ // yyyyMMdd, e.g. 20080808
											'.'
											+ aKey
													.substring(8) + '.' + // HHmmss, e.g. 094141
											myTechType + ".xml");
							try {
								// copy PM file
								PFileUtils.copyFile(aSnapshotFile, aFile);
							} catch (IOException ex) {
								error = true;
								// update task (copy start failed)
								progressListener
										.taskUpdated(
												SNAPSHOT_TASK_NAME + myTechType,
												4,
												isLocalisationRequired());
								// show error
								myLogger
										.error(
												"Failed to copy performance management snapshot file ",
												ex);
								// Stops at the first failed copy. Files already copied stay in the
								// snapshot directory.
								break;
							}
						} // while	
					} else {
						error = true;
						// update task (copy start failed)
						progressListener.taskUpdated(SNAPSHOT_TASK_NAME
								+ myTechType,
								4,
								isLocalisationRequired());
						// show error
						myLogger
								.error("Failed to copy performance management snapshot file");
					}
					// Performance Management snapshot of tech type saved successfully,
					// copying completed
					if (!error) {
						// update task (copying completed)
						progressListener.taskUpdated(SNAPSHOT_TASK_NAME
								+ myTechType, 3,
								isLocalisationRequired());
						myLogger
								.debug("PM snapshot of " + myTechType + " successful");
					}
				} catch (Exception e) {
					// update task (copy failed)
					progressListener
							.taskUpdated(
									SNAPSHOT_TASK_NAME + myTechType,
									4,
									isLocalisationRequired());
					// show error
					myLogger
							.error("Failed to save performance management snapshot data");
				}
				// Always reached, even after a failure, so the listener is told the save ended
				// either way.
				progressListener.saveCompleted(PerformanceDataBuilder.this);
				return null;
			}
		}.start();

	}

	/**
	 * Cancel saving process.
	 * 
	 * @param aListener
	 *            The progress listener
	 */
	public void cancel(SaverProgressListener aListener) {
		aListener.saveCancelled(this);
	}

	/**
	 * Get saving priority.
	 * 
	 * @return int
	 */
	public int getSavingPriority() {
		// The same fixed priority is used for every tech type.
		return 2;
	}

	/**
	 * Stop saver
	 * 
	 * @param aSnapshotType
	 *            Snapshot type
	 */
	public void stopProcess(int aSnapshotType) {
	}

	public void savePMFiles(File aFile) {
		List lst = new ArrayList();
		Iterator it = myFilesData.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry env = (Map.Entry) it.next();
			String aKey = (String) env.getKey();
			File aFl = (File) env.getValue();

			// Copies are written next to each source file with the fixed "BTS" part in the name,
			// regardless of myTech.
			File aSnapshotFile = new File(aFl.getParent()
					+ CoreAsset.FILE_SEPARATOR + "PM" + '.' + "BTS" + '.'
					+ aKey.substring(0, 8) + // yyyyMMdd, e.g. 20080808
					'.' + aKey.substring(8) + '.' + // HHmmss, e.g. 094141
					myTechType + ".xml");

			try {
				PFileUtils.copyFile(aSnapshotFile, aFl);
				// Only copies that succeeded go into the zip and are deleted afterwards.
				lst.add(aSnapshotFile);
			} catch (IOException e) {
				myLogger.error("Can not open PM file : " + aFl + " and "
						+ aSnapshotFile);
			}
		}

		try {
			PFileUtils.zip(aFile, lst);
		} catch (IOException e) {
			myLogger.error("Can not finish ZIP operation");
		}

		// Temporary copies are deleted even if the zip failed. The source files are kept.
		it = lst.iterator();

		while (it.hasNext()) {
			PFileUtils.delete((File) it.next());
		}
	}
}
