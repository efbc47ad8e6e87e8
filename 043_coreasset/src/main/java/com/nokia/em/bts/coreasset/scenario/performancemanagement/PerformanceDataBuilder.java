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

/**
 * Builds per-group PM results from a time-sorted map of dump files and receives counter values
 * back as the parser's listener.
 */
public class PerformanceDataBuilder implements PMFileParserListener {
    /**
     * Value returned when there is no counter error
     */
    private static final int NO_COUNTER_ERROR = -1;
    /**
     * A mapping from FileName/time to PerformanceManagement file
     */
    private SortedMap<String, File> myFilesData;
    /**
     * Whether old files should be kept
     */
    private boolean myStoreOldResults;
    /**
     * A mapping from counter names (custom ones) to groups
     */
    private Map<String, String> myGroupMap;
    /**
     * Collection of builded PMResultImpl objects
     */
    private Map<String, PMResultImpl> myPMResults;
    /**
     * File formatter for PerformanceManagement dump filenames.
     */
    private final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    /**
     * Current type of technology
     */
    private String myTechType = "Unknown";
    /**
     * Name of the task this class is associated with
     */
    private static final String SNAPSHOT_TASK = "PM";

    /**
     * Construct a new PerformanceManagement result builder with given String
     * form time/date to file -mapping, which are parsed after construction.
     * 
     * The Map must have String time/date keys and values can be any valid PM
     * dump file. If the given Map is empty, no parsing of data is done.
     * Parsing starts immediately after construction.
     * 
     * @param techType
     *            the type of technology
     * @param filesData
     *            the Map of any possible time and PerformanceManagement dump
     *            file
     * @param storeOldResults
     *            whether old PerformanceManagement files should be stored even
     *            if they are over one day old
     * @param groupMap
     *            A mapping from all available counters to their groups
     * @param ftpListener
     *            listener to get the snapshot opening functionality to be
     *            properly drawn
     */
    protected PerformanceDataBuilder(String techType, SortedMap filesData,
            boolean storeOldResults, Map groupMap,
            FileTransferListener ftpListener,
            PerformanceDataListener perfListener) {
        myTechType = techType;
        myStoreOldResults = storeOldResults;
        myGroupMap = groupMap;
        // A null group map is replaced by an empty one, so every counter later lands in
        // "Coreasset_Unknown".
        if (myGroupMap == null) {
            myGroupMap = new HashMap<String, String>();
        }
        myPMResults = new HashMap<String, PMResultImpl>();
        // In snapshot mode the filesData argument is ignored and the files are read from the
        // snapshot folder instead; this path needs non-null listeners.
        if (CoreAsset.isSnapshotOpening()) {
            openSnapshot(ftpListener, perfListener);
        } else {
            myFilesData = filesData;
        }
        // Old files are pruned before parsing so that they are neither parsed nor kept on disk.
        checkOlderFilesForRemoval();
        parseData();
        checkCounterErrorWhenInSnapshotMode(perfListener);
    }

    /**
     * Construct a new PerformanceManagement result builder with given String
     * form time/date to file -mapping, which are parsed after construction.
     * 
     * The Map must have String time/date keys and values can be any valid PM
     * dump file. If the given Map is empty, no parsing of data is done.
     * Parsing starts immediately after construction.
     * 
     * @param techType
     *            the type of technology
     * @param filesData
     *            the Map of any possible time and PerformanceManagement dump
     *            file
     * @param storeOldResults
     *            whether old PerformanceManagement files should be stored even
     *            if they are over one day old
     * @param groupMap
     *            A mapping from all available counters to their groups
     */
    protected PerformanceDataBuilder(String techType, SortedMap filesData,
            boolean storeOldResults, Map groupMap) {
        this(techType, filesData, storeOldResults, groupMap, null, null);
    }

    public static void setTimeZone(TimeZone tZ) {
        myTimeZone = tZ;
    }

    /**
     * Get latest counter file based on timestamp in filename, which is used as
     * a key.
     */
    public File getLatestCounterFile() {
        // Keys are yyyyMMddHHmmss strings, so sorting them as text also sorts them by time; throws
        // NoSuchElementException when there are no files.
        return myFilesData.get(myFilesData.lastKey());
    }

    /**
     * Process a new PerformanceManagement file and add its results to the
     * existing data.
     * 
     * @param fileDateTime
     *            the filename consisting of YYYYMMDDhhmmss which is contained
     *            inside the PM dump file
     * @param file
     *            the PerformanceManagement dump file
     */
    protected void processNewResult(String fileDateTime, File file) {
        // A key that is already present replaces its earlier file, and all results are rebuilt
        // from scratch by parseData.
        myFilesData.put(fileDateTime, file);
        checkOlderFilesForRemoval();
        parseData();
    }

    /**
     * Get the parsed PerformanceManagement results
     * 
     * @return a PerformanceManagement result
     */
    protected PMResult[] getResults() {
        return myPMResults.values().toArray(new PMResult[0]);
    }

    protected Collection<PMResultImpl> getPMResults() {
        return Collections.unmodifiableCollection(myPMResults.values());
    }

    /**
     * Checks whether the PM dump data file contains no counter errors. This is
     * included because the PM response could contain no TRScounters or no
     * counter data
     * 
     * @return the other of the PerformanceListener cPMError -constants, -1
     *         means no error
     */
    protected int hasCounterError() {
        // Check that the file has a counter
        Collection<PMResultImpl> data = getPMResults();
        boolean hasCounter = false;
        boolean isAllTRSCounters = true;
        boolean hasCellName = false;
        if (data != null) {
            for (PMResult element : data) {
                // Once hasCounter is true, hasValidCounter returns false, so the flag is never
                // reset to false.
                if (hasValidCounter(hasCounter, element)) {
                    // valid counter found
                    hasCounter = true;
                }
                String[] cellNames = element.getCellNames();
                for (String cellName : cellNames) {
                    hasCellName = true;
                    // A cell name without "FTM" means not every counter is a TRS counter; scanning
                    // stops at the first one found.
                    if (cellName.indexOf("FTM") < 0) {
                        isAllTRSCounters = false;
                        break;
                    }
                }
                if (!isAllTRSCounters && hasCounter) {
                    break;
                }
            }
        }

        // return the error code
        if (isAllTRSCounters && hasCellName) {
            return 1;
        } else if (!hasCounter) {
            return 9;
        } else {
            return NO_COUNTER_ERROR;
        }
    }

    private boolean hasValidCounter(boolean hasCounter, PMResult element) {
        // While the group map is non-empty, the unknown group does not count as a valid counter.
        return !hasCounter
                && element.getCellNames().length > 0
                && (myGroupMap.isEmpty() || !element.getGroupMappingName()
                        .equals("Coreasset_Unknown"));
    }

    /**
     * Reference to this classes Logger
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Check if older than 24 hours PerformanceManagement dump files should be
     * removed (if indicated)
     */
    private void checkOlderFilesForRemoval() {

        if (!myStoreOldResults) {
            // check if any old files should be removed
            Calendar oneDayOldCalendar = getOneDayOldCalendar();
            myLogger.debug("One day old reference date is "
                    + new Date(oneDayOldCalendar.getTimeInMillis()));
            Iterator<String> keys = myFilesData.keySet().iterator();
            List<String> toBeRemoved = new ArrayList<String>();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys that cannot be parsed come back as the current time, so they are never
                // counted as old and never removed.
                Calendar filesDate = getParsedTimeDate(key);
                if (filesDate.before(oneDayOldCalendar)) {
                    toBeRemoved.add(key);
                }
            }
            // Removal happens after iteration so the key set is not modified while it is being
            // iterated; a file that cannot be deleted now is scheduled for deletion at exit.
            for (String key : toBeRemoved) {
                myLogger.debug("Removed PM entry with date " + key);
                if (!myFilesData.get(key).delete()) {
                    myFilesData.get(key).deleteOnExit();
                }
                myFilesData.remove(key);
            }
        }

    }

    /**
     * Get the Calendar that is one day (less one minute) before the newest
     * data, or before the current time if there is no data
     * 
     * @return the reference date for removing old data
     */
    private Calendar getOneDayOldCalendar() {
        Calendar calendar = null;
        Iterator<String> keys = myFilesData.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            Calendar c = getParsedTimeDate(key);
            // The limit is taken from the newest entry, not from the wall clock, so older dumps
            // are not all pruned when loading a past set.
            if (calendar == null || calendar.before(c)) {
                calendar = c;
            }
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Example: newest entry 20100603120000 gives a limit of 2010-06-02 12:01; anything
        // strictly earlier is removed.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.add(Calendar.MINUTE, +1);
        return calendar;
    }

    /**
     * Get the Calendar newest data
     * 
     * @return the date of the newest data
     */
    private Calendar getNewestCalendar() {
        Calendar newestCalendar = null;
        Iterator<String> keyIter = myFilesData.keySet().iterator();
        while (keyIter.hasNext()) {
            Calendar c = Calendar.getInstance();
            try {
                // Unlike getParsedTimeDate, this skips unparsable keys instead of treating them as
                // now; it returns null when no key parses.
                c.setTime(FILE_DATE_FORMAT.parse(keyIter.next()));
            } catch (ParseException pE) {
                myLogger.error(
                        "Error in the PM file, continuing to next file. ", pE);
                continue;
            }
            if (newestCalendar == null || newestCalendar.before(c)) {
                newestCalendar = c;
            }
        }
        return newestCalendar;
    }

    private void openSnapshot(FileTransferListener ftpListener,
            PerformanceDataListener perfListener) {
        // Get all files
        File pmFolder = new File(CoreAsset.getSnapshotOpenLocation().getFile()
                + CoreAsset.FILE_SEPARATOR + "PM" + CoreAsset.FILE_SEPARATOR);
        String[] pmFiles = pmFolder.list();
        if (pmFiles == null) {
            myFilesData = new TreeMap<String, File>();
            return;
        }
        // collect files to import
        List fileNameArray = new ArrayList();
        List fileDateTimeArray = new ArrayList();
        for (int i = 0; i < pmFiles.length; i++) {
            // The expected name layout is dot-separated, with the date at index 2, the time at
            // index 3 and the tech type at index 4; names with 5 or fewer parts are skipped.
            String[] parts = pmFiles[i].split("\\.");
            if (parts.length > 5) {
                String date = parts[2];
                String time = parts[3];
                String techType = parts[4];
                if (techType.equals(myTechType)) {
                    fileNameArray.add(pmFolder.getAbsolutePath()
                            + CoreAsset.FILE_SEPARATOR + pmFiles[i]);
                    // Date and time are joined into the yyyyMMddHHmmss key format used by
                    // FILE_DATE_FORMAT.
                    fileDateTimeArray.add(date + "" + time);
                }
            }
        }
        File[] xmlFiles = new File[fileNameArray.size()];
        for (int i = 0; i < fileNameArray.size(); i++) {
            String fileName = (String) fileNameArray.get(i);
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
            // Entries whose decompression returned null are dropped, so the indices of xmlFiles
            // and fileDateTimeArray stay matched only through this loop.
            if (xmlFiles[i] != null) {
                map.put(fileDateTimeArray.get(i), xmlFiles[i]);
            }
        }
        if (!map.isEmpty()) {
            int size = map.size();
            perfListener.performanceDataFileAmountToFetch(size);
            ftpListener.fileSetTransferStarted();
            // Simulated transfer events, one per file with a 20 ms pause before and after each,
            // drive the listener's progress display as if the files were fetched.
            for (int i = 0; i < size; i++) {
                try {
                    Thread.sleep(20);
                    ftpListener.fileTransferStarted("pmFakeFile" + i, 1000);
                    Thread.sleep(20);
                    ftpListener.fileTransferSucceeded("pmFakeFile" + i);
                } catch (InterruptedException ie) {
                    myLogger.warn(ie);
                }
            }
            ftpListener.fileSetTransferCompleted(null);
        }
        myFilesData = map;
    }

    /**
     * Checks if opening was successful and if not notifies the listener of
     * the counter error.
     */
    private void checkCounterErrorWhenInSnapshotMode(
            PerformanceDataListener listener) {
        if (CoreAsset.isSnapshotOpening()) {
            int hasCounterError = hasCounterError();
            if (hasCounterError != NO_COUNTER_ERROR) {
                listener.performanceDataFailed(hasCounterError);
            }
        } // if (CoreAsset.isSnapshotOpening())
    }

    /**
     * Parses the given String into a calendar, if possible. If impossible,
     * returns current time as Calendar object.
     * 
     * @param timeDate
     *            String representation of the time/date in the format of
     *            FILE_DATE_FORMAT
     * @return the parsed time/date or the current time if not possible to
     *         parse
     */
    private Calendar getParsedTimeDate(String timeDate) {
        Calendar dateTime = Calendar.getInstance();
        try {
            dateTime.setTime(FILE_DATE_FORMAT.parse(timeDate));
            // Leniency is set only after parsing, so it affects later field arithmetic, not the
            // parse itself.
            dateTime.setLenient(true); // dateTime accepts invalid values, but
                                       // interprets
            // them in the most probable way ie. 34.05.2010 24:59:59 -> 03.06.2010
            // 01:59:59
        } catch (ParseException pE) {
            myLogger
                    .error("Cannot parse Calendar from filename "
                            + timeDate + ". Will use current time.");
        }
        return dateTime;
    }

    /**
     * A timezone defined outside this class
     */
    private static TimeZone myTimeZone = TimeZone.getDefault();

    /**
     * Parses the introduced filesData into PerformanceManagement Results
     */
    private void parseData() {
        int timeZoneDSTMillis = 0;
        Calendar dateLowerLimit = null;
        Calendar dateUpperLimit = null;
        int success = 0;
        int ignored = 0;
        try {
            // Initialize relative time information (using DST, Daylight Savings
            // Time)
            if (!myFilesData.isEmpty()) {
                Calendar dstCalendar = getParsedTimeDate(myFilesData
                        .lastKey());
                dstCalendar.setTimeZone(myTimeZone);
                // The DST offset read here is only logged and is not used in the limits below.
                timeZoneDSTMillis = dstCalendar.get(Calendar.DST_OFFSET);
                myLogger.debug("DST offset now " + timeZoneDSTMillis);
                // If no key parses, this is null and the next line throws a NullPointerException,
                // which is rethrown.
                dateUpperLimit = getNewestCalendar();

                myLogger.debug("Newest date with DST is "
                        + new Date(dateUpperLimit.getTimeInMillis()));
                dateLowerLimit = (Calendar) dateUpperLimit.clone();
                // The window runs from one day minus 15 minutes before the newest file up to the
                // newest file, and is narrower than the one-minute removal margin.
                dateLowerLimit.add(Calendar.DAY_OF_MONTH, -1); // subtract one
                                                               // day from the
                                                               // newest date
                dateLowerLimit.add(Calendar.MINUTE, +15);
            }
            // Every group from the map gets an empty result, plus the fallback "Coreasset_Unknown"
            // group, before any file is parsed.
            myPMResults.clear();
            Iterator<String> resultIter = myGroupMap.values().iterator();
            while (resultIter.hasNext()) {
                String groupMap = resultIter.next();
                myPMResults.put(groupMap, new PMResultImpl(groupMap));
            }
            myPMResults.put("Coreasset_Unknown",
                    new PMResultImpl("Coreasset_Unknown"));

            String curKey;
            // Iterate through all key/value-pairs in myFilesData
            Iterator<String> keyIter = myFilesData.keySet().iterator();
            while (keyIter.hasNext()) {
                curKey = keyIter.next();
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(FILE_DATE_FORMAT.parse(curKey));
                } catch (ParseException pE) {
                    myLogger.error(
                            "Error in the PM file, continuing to next file. ",
                            pE);
                    continue;
                }
                Date dateObject = c.getTime();
                // When dateLowerLimit and dateUpperLimit are null because there are no files, this
                // loop does not run.
                if ((c.before(dateLowerLimit) || c.after(dateUpperLimit))
                        && !myStoreOldResults) {
                    // PM data is over one day old compared to previous data's
                    // one day limit.
                    myLogger.trace("Stopped processing PM file, date of PM file ("
                            + dateObject + ") is over 24h than it should.");
                    ignored++;
                } else {
                    myLogger.trace("Processing PM file, date (" + dateObject
                            + ") is ok.");
                    success++;
                    PMFileStAXParser parser = new PMFileStAXParser(this);
                    parser.parse(myFilesData.get(curKey));
                }
            }
            // The unknown group is dropped when it got no cells, so getResults only reports it
            // when it has data.
            if (myPMResults.get("Coreasset_Unknown").getCellNames().length == 0) {
                // no unknown counters
                myPMResults.remove("Coreasset_Unknown");
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception pE) {
            myLogger.error("Cannot parse data, ", pE);
        }
        myLogger.debug("Successfully parsed " + success + " PM datas, ignored "
                + ignored);
    }

    /**
     * A parsed counter value is received from PM file parsing.
     * 
     * @param startDateObject
     *            the start date of the counter data (PM file start date and
     *            time)
     * @param btsName
     *            the name of the BTS which this data belongs to
     * @param cellName
     *            the name of the cell
     * @param counterName
     *            the name of the counter
     * @param counterValue
     *            the value of the counter this time
     * 
     */
    @Override
    public void counterData(Date startDateObject, String btsName,
            String cellName, String counterName, String counterValue) {
        Number value;
        try {
            // Integer text is kept as a Long; Double is the fallback for decimals; anything else
            // is logged and skipped.
            value = Long.valueOf(counterValue);
        } catch (NumberFormatException pE) {
            try {
                value = Double.valueOf(counterValue);
            } catch (NumberFormatException pE1) {
                myLogger.error("Cannot parse data [" + counterValue
                        + "] to a long or double value, continuing to next counter. ",
                        pE1);
                return;
            }
        }
        String groupMapName = myGroupMap.get(counterName);
        // Counters with no group mapping fall back to the "Coreasset_Unknown" result, which
        // parseData creates before parsing.
        PMResultImpl resultsImpl = groupMapName != null ? myPMResults
                .get(groupMapName) : myPMResults.get("Coreasset_Unknown");
        // The BTS name is set through a static method, so it is shared by all results and the last
        // parsed value wins.
        PMResultImpl.setMyBTSName(btsName);
        resultsImpl.addData(cellName, counterName, startDateObject, value);
    }

    public boolean savePMFiles(File targetFile) {
        File tempDir = PFileUtils.createTempDir("PMtemp");
        List<File> fileList = new ArrayList<File>();
        Iterator<Map.Entry<String, File>> i = myFilesData.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry<String, File> entry = i.next();
            File pmFile = entry.getValue();

            // Files are copied under their own names, so two entries with the same file name
            // overwrite each other in the temp directory.
            File newfile = new File(tempDir.getAbsolutePath()
                    + CoreAsset.FILE_SEPARATOR + pmFile.getName());
            try {
                PFileUtils.copyFile(newfile, pmFile);
                fileList.add(newfile);
            } catch (IOException e1) {
                myLogger.error("Can not open PM file : " + pmFile + " and "
                        + newfile);
                // Returning early leaves the copies already made in the temporary directory.
                return false;
            }
        }
        try {
            PFileUtils.zip(targetFile, fileList);
        } catch (IOException e) {
            myLogger.error("Can not finish ZIP operation:", e);
            return false;
        }
        // Only the copied files are deleted; the temp directory itself stays.
        Iterator<File> deleteIterator = fileList.iterator();
        while (deleteIterator.hasNext()) {
            PFileUtils.delete(deleteIterator.next());
        }
        return true;
    }

    protected void clearMyFilesData() {
        myFilesData.clear();
    }

    public int getFileCount() {
        return myFilesData.size();
    }
}
