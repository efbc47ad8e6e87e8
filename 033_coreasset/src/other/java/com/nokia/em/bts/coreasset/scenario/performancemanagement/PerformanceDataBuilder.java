/*
 * Keeps PM counter files in a sorted map keyed by a yyyyMMddHHmmss timestamp string, prunes files
 * older than a day before the newest one, and parses the rest into one PMResultImpl per counter
 * group. The constructor either takes the supplied map or, in snapshot mode, builds it from the
 * snapshot PM folder while replaying transfer progress to the listeners; it then prunes, parses
 * and, in snapshot mode, reports any counter error. parseData rebuilds the results from scratch on
 * every call, and the StAX parser feeds each counter back through counterData, which routes it by
 * the counter-to-group map or into a "Coreasset_Unknown" bucket. The time zone is static and
 * shared by all instances.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PMFileParserListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PMFileStAXParser;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class PerformanceDataBuilder implements PMFileParserListener {

	/**
	 * Returned by hasCounterError when there is no error; any other code is passed to
	 * performanceDataFailed in snapshot mode.
	 */
	private static final int NO_COUNTER_ERROR = -1;

	/**
	 * Fixed-width timestamp keys sort lexicographically in chronological order, so lastKey is the
	 * newest file.
	 */
	private SortedMap<String, File> myFilesData;
	private boolean myStoreOldResults;
	
	/**
	 * Maps counter name to group name; a null argument is replaced by an empty map, which sends
	 * every counter to the unknown bucket.
	 */
	private Map<String, String> myGroupMap;
	
	/**
	 * Keyed by group name and rebuilt wholesale by each parseData call.
	 */
	private Map<String, PMResultImpl> myPMResults;

	protected PerformanceDataBuilder(String groupName,
			SortedMap filesData, boolean storeOldResults, Map techType, FileTransferListener ftpListener,
			PerformanceDataListener perfListener) {
		// myLogger and FILE_DATE_FORMAT are declared further down, but as instance field
		// initializers they are set before this constructor body runs.
		myLogger.debug("create groupName:" + groupName);
		myStoreOldResults = storeOldResults;
		myGroupMap = techType;
		if (myGroupMap == null) {
		  myGroupMap = new HashMap<String, String>();
		}
		myPMResults = new HashMap<String, PMResultImpl>();
		// Snapshot mode ignores filesData; there both listeners must be non-null once the snapshot
		// folder yields at least one file.
		if (CoreAsset.isSnapshotOpening()) {
			openSnapshot(ftpListener, perfListener);
		} else {
			myFilesData = filesData;
		}
		// Pruning runs before parsing so removed files are never parsed.
		checkOlderFilesForRemoval();
		parseData();
		checkCounterErrorWhenInSnapshotMode(perfListener);		
	}

	protected PerformanceDataBuilder(String techType, SortedMap filesData, boolean storeOldResults,Map groupMap) {
		this(techType, filesData, storeOldResults, groupMap, null, null);
	}

	public static void setTimeZone(TimeZone timeZone) {
	  myTimeZone = timeZone;
	}   
	
	/**
	 * Throws NoSuchElementException when no file is held, per the SortedMap contract.
	 */
	public File getLatestCounterFile() {
		return myFilesData.get(myFilesData.lastKey());
	}

	/**
	 * If there is already data for given date, it will get overwritten.
	 */
	protected void processNewResult(String timeDate, File file) {
		// Re-prunes and reparses every held file, not only the new one.
		myFilesData.put(timeDate, file);
		checkOlderFilesForRemoval();
		parseData();
	}

	protected PMResult[] getResults() {
		return myPMResults.values().toArray(new PMResult[0]);
	}
  
  // This collection is only for internal use. NO cloning at the moment.
  protected Collection<PMResultImpl> getPMResults() {
    // Read-only view over the live map values, so it reflects later parses.
    return Collections.unmodifiableCollection(myPMResults.values());
  }

	/**
	 * Returns 1 when at least one cell name exists and all contain "FTM"; NO_COUNTER_ERROR when
	 * some result has cells and either no group map is set or it is not the unknown bucket;
	 * otherwise 9. Example: a group "G" result with cell "X" gives -1, only an unknown-bucket
	 * result with cell "X" and a non-empty group map gives 9, and a single cell "FTM-1" gives 1
	 * even though counters exist.
	 */
	protected int hasCounterError() {
		Collection<PMResultImpl> data = getPMResults();
		boolean hasCounter = false;
		boolean isAllTRSCounters = true;
		boolean hasCellName = false;
		if(data != null){
			for(PMResult element : data){
				if (!hasCounter && element.getCellNames().length > 0) {
					if (myGroupMap.isEmpty() || !element.getGroupMappingName().equals("Coreasset_Unknown")) {						
						hasCounter = true;
					}					
				}
				for (String cellName : element.getCellNames()) {
					hasCellName = true;
					if (cellName.indexOf("FTM") < 0) {
						isAllTRSCounters = false;
						// Leaves only the cell loop; one non-FTM cell settles isAllTRSCounters for
						// the whole result set.
						break;
					}
				}
				// Stops scanning once both flags are settled, since neither can change back.
				if(!isAllTRSCounters && hasCounter){
					break;
				}
			}
		}
		if (isAllTRSCounters && hasCellName) {
			return 1;
		}
		if (hasCounter) {
			return NO_COUNTER_ERROR;
		}
		return 9;
	}

	private final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmmss");

  private static final String SNAPSHOT_TASK = "PM";

	private Logger myLogger = Logger.getLogger(this.getClass());
  private static TimeZone myTimeZone = TimeZone.getDefault();
	
	/**
	 * Keys are gathered first and removed in a second pass so removal cannot disturb the key
	 * iterator. Example: a newest file at 12:00 gives a 12:01 cutoff on the previous day, so a
	 * file from 12:00 that day is deleted and one from 12:15 kept.
	 */
	private void checkOlderFilesForRemoval() {
		if (!myStoreOldResults) {
			Calendar oneDayOldCalendar = getOneDayOldCalendar();
			myLogger.debug("One day old reference date is "+new Date(oneDayOldCalendar.getTimeInMillis()));
			Iterator<String> keys = myFilesData.keySet().iterator();
			List<String> toBeRemoved = new ArrayList<String>();
			while (keys.hasNext()) {
				String key = keys.next();
				Calendar fileCal = getParsedTimeDate(key);
				if (fileCal.before(oneDayOldCalendar)) {
					toBeRemoved.add(key);
				}
			}
			Iterator<String> i = toBeRemoved.iterator();
			while(i.hasNext()){
				String key = i.next();
				myLogger.debug("Removed PM entry with date "+key);
				// When the file cannot be deleted now, deletion is deferred to JVM exit; the map
				// entry is dropped either way.
				if(!myFilesData.get(key).delete()){
					myFilesData.get(key).deleteOnExit();
				}
				myFilesData.remove(key);
			}
		}
	}

	/**
	 * Takes the newest key's time, or the current time when there are no keys, then subtracts one
	 * day and adds one minute; an unparseable key counts as the current time here through
	 * getParsedTimeDate.
	 */
	private Calendar getOneDayOldCalendar() {
		Calendar calendar = null;
		Iterator<String> keys = myFilesData.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			Calendar c = getParsedTimeDate(key);
			if (calendar == null || calendar.before(c)) {
				calendar = c;
			}
		}
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		calendar.add(Calendar.DATE, -1);
		calendar.add(Calendar.MINUTE, 1);		
		return calendar;
	}

	/**
	 * Unlike getOneDayOldCalendar, skips unparseable keys, and returns null when none parse.
	 */
	private Calendar getNewestCalendar() {
		Calendar calendar = null;
		Iterator<String> keyIter = myFilesData.keySet().iterator();
		while (keyIter.hasNext()) {
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(FILE_DATE_FORMAT.parse(keyIter.next()));
			} catch (ParseException e) {
				myLogger.error("Error in the PM file, continuing to next file. ", e);
				continue;
			}

			if (calendar == null || calendar.before(c)) {
				calendar = c;
			}
		}
		return calendar;

	}
  
  private void openSnapshot(FileTransferListener ftpListener,
      PerformanceDataListener perfListener) {
    // Snapshot mode builds the file map from the PM folder instead of transfers. Returns with an
    // empty map when the folder cannot be listed.
    File pmFolder = new File(CoreAsset.getSnapshotOpenLocation().getFile()
        + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR);
    String[] pmFiles = pmFolder.list();
    if (pmFiles == null) {
      myFilesData = new TreeMap<String, File>();
      return;
    }
    List fileNameArray = new ArrayList();
    List fileDateTimeArray = new ArrayList();
    for (int i = 0; i < pmFiles.length; i++) {
      // Only names with at least six dot-separated parts are used, and the third and fourth parts
      // joined form the key, so "a.b.D.T.e.f" gives "DT"; the two lists stay index-aligned with
      // each other and with xmlFiles.
      String[] parts = pmFiles[i].split("\\.");
      if (parts.length > 5) {
        String date = parts[2];
        String time = parts[3];
        fileNameArray.add(pmFolder.getAbsolutePath()
            + CoreAsset.FILE_SEPARATOR + pmFiles[i]);
        fileDateTimeArray.add(date + "" + time);
      }
    }
    File xmlFiles[] = new File[fileNameArray.size()];
    for (int i = 0; i < fileNameArray.size(); i++) {
      String fileName = (String)fileNameArray.get(i);
      // .gz and .xz files are unpacked through Tools; a null result is skipped when the map is
      // built below.
      if (fileName.endsWith(".gz")) {
        xmlFiles[i] = Tools.gunZip(new File(fileName));
      } else if (fileName.endsWith(".xz")) {
        xmlFiles[i] = Tools.xunZip(new File(fileName));
      } else {
        xmlFiles[i] = new File(fileName);
      }
    }
    SortedMap map = new TreeMap();
    for (int i = 0; i < xmlFiles.length; i++) {
      if (xmlFiles[i] != null) {
        // With duplicate keys the file later in listing order wins.
        map.put(fileDateTimeArray.get(i), xmlFiles[i]);
      }
    }
    // Replays one fake transfer per file, 20 ms apart, so listeners get the same progress
    // callbacks as in a real fetch; an interrupt is only logged and the loop goes on.
    if (!map.isEmpty()) {
      int size = map.size();
      perfListener.performanceDataFileAmountToFetch(size);
      ftpListener.fileSetTransferStarted();
      for (int i = 0; i < size; i++) {
        try {
          Thread.sleep(20);
          ftpListener.fileTransferStarted("pmFakeFile" + i, 1000);
          Thread.sleep(20);
          ftpListener.fileTransferSucceeded("pmFakeFile" + i);
        }
        catch (InterruptedException e) {
          myLogger.warn(e);
        }
      }
      ftpListener.fileSetTransferCompleted(null);
    }
    myFilesData = map;
  }
  
	/**
	 * Only snapshot mode reports here; the listener must be non-null whenever an error code
	 * results.
	 */
	private void checkCounterErrorWhenInSnapshotMode(PerformanceDataListener listener) {
    if(CoreAsset.isSnapshotOpening()){
		  int hasCounterError = hasCounterError();
		  if(hasCounterError != NO_COUNTER_ERROR){
		    listener.performanceDataFailed(hasCounterError);
		  }
    }
	}

	/**
	 * An unparseable string yields the current time and an error log, so callers always get a
	 * Calendar.
	 */
	private Calendar getParsedTimeDate(String timeDate) {
		Calendar dateTime = Calendar.getInstance();
		try {
			dateTime.setTime(FILE_DATE_FORMAT.parse(timeDate));
			dateTime.setLenient(true);
		} catch (ParseException pE) {
			myLogger.error("Cannot parse Calendar from filename " + timeDate
					+ ". Will use current time.");
		}
		return dateTime;
	}
	
	/**
	 * Parses the files of <code>myFilesData</code> whose date lies within one day
	 * before the newest file date, or all files when old results are stored.
	 */
	private void parseData() {
		// The DST offset is computed only for the debug log and does not shift the window.
		int timeZoneDSTMillis = 0;
    
		Calendar dateLowerLimit = null;
		Calendar dateUpperLimit = null;
    
		int success = 0;
		int ignored = 0;
		try {
      if (!myFilesData.isEmpty()) {
				Calendar dstCalendar = getParsedTimeDate(myFilesData.lastKey());
        dstCalendar.setTimeZone(myTimeZone);
				timeZoneDSTMillis = dstCalendar
						.get(Calendar.DST_OFFSET);
				myLogger.debug("DST offset now "+timeZoneDSTMillis);
				dateUpperLimit = getNewestCalendar();
				myLogger.debug("Newest date with DST is "+new Date(dateUpperLimit.getTimeInMillis()));
				dateLowerLimit = (Calendar) dateUpperLimit.clone();
				// The parse window is [newest minus one day plus 15 minutes, newest]. Example:
				// newest 12:00 gives a lower bound of 12:15 the day before; since pruning keeps
				// files from 12:01, files from 12:01 to 12:14 stay stored but are not parsed.
				dateLowerLimit.add(Calendar.DATE, -1);
        dateLowerLimit.add(Calendar.MINUTE, 15 /* locally time zone(timeZoneDSTMillis) does not have any effect...*/);
			}
      // Seeds an empty result for each distinct group name, with repeated names collapsing into
      // one, plus the unknown bucket, so counterData finds a target for each mapped counter.
      myPMResults.clear();
      Iterator<String> resultIter = myGroupMap.values().iterator();
      while(resultIter.hasNext()){
        String groupMap = resultIter.next();
        myPMResults.put(groupMap,new PMResultImpl(groupMap));
      }
      myPMResults.put("Coreasset_Unknown", new PMResultImpl("Coreasset_Unknown"));
      Iterator<String> keyIter = myFilesData.keySet().iterator();
			while (keyIter.hasNext()) {
        String curKey = keyIter.next();
				Calendar c = Calendar.getInstance();
				try {
					c.setTime(FILE_DATE_FORMAT.parse(curKey));
				} catch (ParseException e) {
				  myLogger.error("Error in the PM file, continuing to next file. ", e);
					continue;
				}
				Date dateObject = c.getTime();
        // When old results are stored, every parseable file is parsed; with an empty map the
        // bounds stay null but the loop never runs.
        if ((!c.before(dateLowerLimit) && !c.after(dateUpperLimit))
            || myStoreOldResults) {
					myLogger.trace("Processing PM file, date (" + dateObject
							+ ") is ok.");
					success++;
          PMFileStAXParser parser = new PMFileStAXParser(this);
          try {
            parser.parse(myFilesData.get(curKey));
					} catch (Exception e) {
            myLogger.error("Error while parsing PM File data. ", e);
					}
				} else {
					myLogger.trace("Stopped processing PM file, date of PM file ("
									+ dateObject
									+ ") is over 24h than it should.");
					ignored++;
				}
			}
      // The unknown bucket is kept only if some unmapped counter landed in it.
      if (((PMResult) myPMResults.get("Coreasset_Unknown")).getCellNames().length == 0) {
        myPMResults.remove("Coreasset_Unknown");
      }
    } catch (RuntimeException e) {
      throw e;
		} catch (Exception e) {
		 
			myLogger.error("Cannot parse data, ", e);
		}
		myLogger.debug("Successfully parsed " + success + " PM datas, ignored "
				+ ignored);
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	//PMFileParserListener
	//-------------------------------------------------------------------------------------------------------------------
  @Override
  public void counterData(Date startDateObject, String btsName, String cellName, 
      String counterName, String counterValue) {
    // Tries Long, then Double: "42" gives a Long, "4.5" a Double, and "abc" is logged and skipped.
    Number value;
    try {
      try {
        value = Long.valueOf(counterValue);
      } catch (NumberFormatException ex) {
        value = Double.valueOf(counterValue);
      }
    } catch (NumberFormatException numEx) {
      myLogger.error("Cannot parse data [" + counterValue
          + "] to a long or double value, continuing to next counter. ", numEx);
      return;
    }
    String groupMapName = myGroupMap.get(counterName) ;
    PMResultImpl resultsImpl = groupMapName != null ? myPMResults.get(groupMapName) : myPMResults.get("Coreasset_Unknown");
		// Static setter, so the BTS name is shared by all results and the last counter's name
		// wins.
		PMResultImpl.setMyBTSName(btsName);    
    if(resultsImpl != null){
      resultsImpl.addData(cellName, counterName, startDateObject, value);
    } else {
      // Logs every input of the counter whose target bucket is missing; the counter itself is
      // dropped.
      StringBuilder errorMsg = new StringBuilder();
      errorMsg.append("PerformanceDataBuilder.counterData error. resultsImpl == null ");
      if (startDateObject == null) {
        errorMsg.append(", startDateObject == null ");
      }
      errorMsg.append(", btsName:" + btsName);
      errorMsg.append(", cellName:" + cellName);
      errorMsg.append(", counterName:" + counterName);
      errorMsg.append(", counterValue:" + counterValue);
      errorMsg.append(", groupMapName:" + groupMapName);
      myLogger.error(errorMsg);
    }
  }
	//-------------------------------------------------------------------------------------------------------------------
	
	public boolean savePMFiles(File targetFile) {
    // Copies each held file into a fresh temp directory, zips the copies into targetFile, then
    // deletes the copies; any copy or zip failure returns false at once and leaves the copies made
    // so far.
    File tempDir = PFileUtils.createTempDir("PMtemp");
    List<File> fileList = new ArrayList<File>();
    Iterator<Map.Entry<String, File>> i = myFilesData.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry<String, File> entry = i.next();
      File pmFile = entry.getValue();
      File newfile = new File(tempDir.getAbsolutePath()
          + CoreAsset.FILE_SEPARATOR + pmFile.getName());
      try {
        PFileUtils.copyFile(newfile, pmFile);
        fileList.add(newfile);
      } catch (IOException e1) {
        myLogger.error("Can not open PM file : " + pmFile + " and " + newfile);
        return false;
      }
    }
    try {
      PFileUtils.zip(targetFile, fileList);
    } catch (IOException e) {
      myLogger.error("Can not finish ZIP operation:", e);
      return false;
    }
    Iterator<File> deleteIterator = fileList.iterator();
    while (deleteIterator.hasNext()) {
      PFileUtils.delete(deleteIterator.next());
    }
    return true;
  }
  /**
   * Clears only the file map; the results from the last parse stay until parseData runs again.
   */
  protected void clearMyFilesData() {
    myFilesData.clear();
  }
  
  public int getFileCount() {
    return myFilesData.size();
  }  
}
