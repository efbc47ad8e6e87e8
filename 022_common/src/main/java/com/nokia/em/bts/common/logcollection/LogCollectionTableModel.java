/*
 * Backs a three-column Swing table of log files (checkbox, file ID, size in KB) and also acts as a
 * Model that notifies its observers when the state or a property changes. New file lists arrive
 * through setLogCollectionData into a lock-guarded temporary map.
 * checkIfLogFileFromUpdateIsOneOfTheLogFilesDeleted can drop entries already listed, and
 * moveLogFilesFromTempThenRefreshTable then copies what remains into myLogFiles and rebuilds the
 * rows. updateTable builds the rows in myLogFiles iteration order, and isFileDonwloadable relies
 * on that order to map a row index to a file name. The category statuses, filter values and file
 * list are also serialized by getXMLData.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.table.DefaultTableModel;

public class LogCollectionTableModel extends DefaultTableModel implements Model {

    /**
     * Name endings and prefix tested by isFileDonwloadable; TTI is compared against the
     * upper-cased file name, while the endings are compared case-sensitively.
     */
    private static final String LOG_XZ = "log.xz";
    private static final String BIN_XZ = "bin.xz";
    private static final String BIN = "bin";
    private static final String TTI = "TTI";

    /**
     * removeLogFilesFromTableWithLogType compares its argument against AASYSLOG, AATRACELOG and
     * TTITRACELOG, ignoring case.
     */
    protected static final String AATRACELOG = "AATRACELOG";
    protected static final String AASYSLOG = "AASYSLOG";
    protected static final String AASYSLOG_AND_AATRACELOG= "AASYSLOG_AND_AATRACELOG";
    protected static final String TTITRACELOG = "TTITRACELOG";

    /**
     * These indexes match the order in which init adds the columns, and updateTable builds each
     * row as {checkbox, file ID, size} in the same order.
     */
    protected static final int I_CHECK_BOX_COLUMN = 0;
    protected static final int I_LOG_FILE_COLUMN = 1;
    protected static final int I_SIZE_COLUMN = 2;

    private final ResourceBundle myRB;

    private State myState;

    /**
     * setState copies the current state here before replacing it, so this holds the state from
     * just before the last setState call, or null after the first one.
     */
    private State myPreviousState;

    /**
     * Created in init, which the constructor runs; notifyObservers iterates this list, so it must
     * exist before setState or setProperty is called.
     */
    private List<ModelObserver> myObservers;
    private final Map<String, Object> myModelProperties = new HashMap<String, Object>();
    /**
     * Key of the most recent setProperty call; clear resets it to null.
     */
    private String myLastUpdatedKey;

    // List of fileIds without length information for easier processing.
    private List<String> myLogFileIDs;

    // List of checked file IDs. This list is used to determine the file IDs that
    // will be checked on an async request.
    private List<String> myCheckedFileIds;

    // myLogFiles contains the name of log files and their size.
    // This is used to save all log files after the request event.
    private Map<String, Double> myLogFiles;

    /**
     * These statuses drive isCellEditable: while any of the three is ACTIVE, no checkbox can be
     * edited. They stay null until set, and getXMLData then writes the text null.
     */
    private LoggingCategory.Status myAaSyslogStatus;

    private LoggingCategory.Status myAaTracelogStatus;

    private LoggingCategory.Status myTtiTracelogStatus;

    // Object lock is used as a lock in synchronized blocks
    private Map<String, Double> myTempLogFiles;
    /**
     * Every method here that touches myTempLogFiles holds this lock, so filling, pruning and
     * moving the temporary map cannot interleave.
     */
    private Object myTempLogFileLock;
    
    /**
     * Written into the AaTracelog block of getXMLData as _msgIdFilter, with the heavy-load filter
     * and window size beside it; the two validation flags below are only stored and returned.
     */
    private String myHexValue;

    private String myHeavyLoadFilterValue;

    private String myTimeWindowSizeValue;

    private boolean myHexValidationSuccess;

    private boolean myHeavyLoadValidationSuccess;

    /**
     * myRB must be assigned before init, which reads the column titles from it and creates the
     * observer list. myLogFiles is a TreeMap ordered by StringDescendingComparator, while the
     * temporary map keeps insertion order.
     */
    protected LogCollectionTableModel() {
        myRB = I18n.getI18n().getBundle(getClass());
        init();
        myLogFileIDs = new ArrayList<>();
        myCheckedFileIds = new ArrayList<>();
        myLogFiles = new TreeMap(new StringDescendingComparator());
        myTempLogFiles = new LinkedHashMap<>();
        myTempLogFileLock = new Object();
    }

    protected LoggingCategory.Status getAaSyslogStatus() {
        return myAaSyslogStatus;
    }

    protected LoggingCategory.Status getAaTracelogStatus() {
        return myAaTracelogStatus;
    }

    protected LoggingCategory.Status getTtiTracelogStatus() {
        return myTtiTracelogStatus;
    }

    protected void setAaSyslogStatus(LoggingCategory.Status aaSyslogStatus) {
        this.myAaSyslogStatus = aaSyslogStatus;
    }

    protected void setAaTracelogStatus(LoggingCategory.Status aaTracelogStatus) {
        this.myAaTracelogStatus = aaTracelogStatus;
    }

    protected void setTtiTracelogStatus(LoggingCategory.Status ttiTracelogStatus) {
        this.myTtiTracelogStatus = ttiTracelogStatus;
    }

    /**
     * This method clears the list of checked file IDs.
     */
    protected void clearMyCheckedFileIds() {
        this.myCheckedFileIds.clear();
    }

    /**
     * This method will return the State
     */
    protected State getState() {
        return this.myState;
    }

    /**
     * This method will set the state
     */
    protected void setState(State state) {
        // Saving the old state before the assignment lets getPreviousState report the transition;
        // observers are notified after both fields change, so they see the new state.
        this.myPreviousState = this.myState;
        this.myState = state;
        notifyObservers();
    }

    protected State getPreviousState() {
        return this.myPreviousState;
    }

    protected void setHexValue(String hexRange) {
        this.myHexValue = hexRange;
    }

    protected String getHexValue() {
        return this.myHexValue;
    }

    protected void setHeavyLoadFilterValue(String heavyLoadFilterValue) {
        this.myHeavyLoadFilterValue = heavyLoadFilterValue;
    }

    protected String getHeavyLoadFilterValue() {
        return this.myHeavyLoadFilterValue;
    }

    protected void setTimeWindowSizeValue(String timeWindowSizeValue) {
        this.myTimeWindowSizeValue = timeWindowSizeValue;
    }

    protected String getTimeWindowSizeValue() {
        return this.myTimeWindowSizeValue;
    }

    protected void setHexRangeValidationSuccessful(boolean success) {
        this.myHexValidationSuccess = success;
    }

    protected boolean getHexRangeValidationSuccessful() {
        return this.myHexValidationSuccess;
    }

    protected void setHeavyLoadFilterValidationSuccessful(boolean success) {
        this.myHeavyLoadValidationSuccess = success;
    }

    protected boolean getHeavyLoadFilterValidationSuccessful() {
        return this.myHeavyLoadValidationSuccess;
    }

    /**
     * This method stores the given log files in the temporary map. The size is
     * converted from bytes to KB because the original data is in bytes.
     */
    protected void setLogCollectionData(List<LogFile> logFile) {
        // Replaces rather than merges, because the temporary map is emptied first, and a duplicate
        // file ID keeps the last size. Sizes are rounded to at most three decimals: 1536 bytes
        // gives 1.5, and 1000 bytes gives 0.9765625, formatted as "0.977" and stored as 0.977.
        synchronized (myTempLogFileLock) {
            myTempLogFiles.clear();

            for (LogFile newLogFile : logFile) {
                double logFileSizeConvertedInKB = convertSizeFromBytesToKB(newLogFile);
                String logFileSizeInThreeDecimalPlaces = new DecimalFormat("#.###",
                        DecimalFormatSymbols.getInstance(Locale.ROOT)).format(logFileSizeConvertedInKB);
                // Root locale symbols keep a dot decimal separator, which parseDouble expects.
                double logFileSizeDisplayedInTable = Double.parseDouble(logFileSizeInThreeDecimalPlaces);
                myTempLogFiles.put(newLogFile.getFileId(), logFileSizeDisplayedInTable);
            }
        }
    }

    protected void moveLogFilesFromTempThenRefreshTable() {
        // Like the other temp map methods, this one takes myTempLogFileLock.
        synchronized (myTempLogFileLock) {
            // The table map is replaced wholesale and the temporary map emptied, so a second move
            // with no new data in between leaves myLogFiles empty.
            myLogFiles.clear();
            myLogFiles.putAll(myTempLogFiles);
            myTempLogFiles.clear();
        }
        // Runs outside the lock; it rebuilds every row from myLogFiles with all checkboxes
        // unchecked.
        updateTable();
    }

    /**
     * Removes from the temporary map every ID that equals an ID already in myLogFiles, ignoring
     * case. A following moveLogFilesFromTempThenRefreshTable then lists only the IDs that were not
     * shown before.
     */
    protected void checkIfLogFileFromUpdateIsOneOfTheLogFilesDeleted() {
        synchronized (myTempLogFileLock) {
            Set<String> myTempLogFilesKey = myTempLogFiles.keySet();
            Set<String> myLogFilesKey = myLogFiles.keySet();
            for (String logFileKey : myLogFilesKey) {
                for (String tempLogFileKey : myTempLogFilesKey) {
                    if (logFileKey.equalsIgnoreCase(tempLogFileKey)) {
                        // The break is needed because the loop iterates over this key set view,
                        // and advancing it after a removal could throw
                        // ConcurrentModificationException.
                        myTempLogFiles.remove(tempLogFileKey);
                        break;
                    }
                }
            }
        }
    }

    /**
     * This method will clear the data from the table.
     */
    protected void clearLogCollectionTable() {
        // Clears the rows directly in the data vector, then fires one data-changed event so the
        // view redraws once.
        getDataVector().removeAllElements();
        fireTableDataChanged();
    }

    /**
     * This method returns true if at least one category changes.
     */
    protected boolean isAnyCategoryChanged() {
        // isStatusChanged reads the checkbox cell, so this is true as soon as any row is checked;
        // an empty table gives false.
        for (int row = 0; row < getRowCount(); row++) {
            if (isStatusChanged(row)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method saves checked log files on an asynchronous request event.
     */
    protected List<String> saveCheckedLogFileNames() {
        // Collects the file ID column of the checked rows in row order. The returned list is the
        // same instance that clearMyCheckedFileIds empties, so a caller holding it sees it
        // cleared.
        myCheckedFileIds.clear();

        for (int row = 0; row < getRowCount(); row++) {
            if (isStatusChanged(row)) {
                String logFileNameFromTable = (String) getValueAt(row, I_LOG_FILE_COLUMN);
                myCheckedFileIds.add(logFileNameFromTable);
            }
        }
        return myCheckedFileIds;
    }

    /*
     * This method returns list of log files of a BTS.
     */
    protected List<String> getFileIDs() {
        // Returns null rather than an empty list when there are no files. Otherwise it returns the
        // shared myLogFileIDs list refilled in myLogFiles order, so each call overwrites what an
        // earlier caller received.
        if (myLogFiles != null && !myLogFiles.isEmpty()) {
            myLogFileIDs.clear();
            for (Map.Entry<String, Double> entry : myLogFiles.entrySet()) {
                myLogFileIDs.add(entry.getKey());
            }
            return myLogFileIDs;
        }
        return null;
    }

    /**
     * This method clears check box column.
     */
    protected void clearCheckboxColumn() {
        for (int row = 0; row < getRowCount(); row++) {
            if (isStatusChanged(row)) {
                // Only checked rows are written, so unchecked rows fire no cell-update event.
                setValueAt(false, row, I_CHECK_BOX_COLUMN);
            }
        }
    }
    
    /**
     * Builds the status response by string concatenation. Sizes are converted back from the stored
     * KB values: a 1536-byte file stored as 1.5 is written as 1536.0, and a 1000-byte file stored
     * as 0.977 comes out as about 1000.448.
     */
    protected String getXMLData() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<ExtendedLoggingModeStatusResponse>"); 
        
        stringBuilder.append("<LoggingCategory>"); 
        stringBuilder.append("<_category>AaSyslog</_category>"); 
        stringBuilder.append("<_status>").append(getAaSyslogStatus()).append("</_status>");
        stringBuilder.append("</LoggingCategory>"); 
        
        stringBuilder.append("<LoggingCategory>"); 
        stringBuilder.append("<_category>AaTracelog</_category>"); 
        stringBuilder.append("<_status>").append(getAaTracelogStatus()).append("</_status>");
        stringBuilder.append("<_msgIdFilter>").append(getHexValue()).append("</_msgIdFilter>"); 
        stringBuilder.append("<_msgIdHeavyLoadFilter>").append(getHeavyLoadFilterValue()).append("</_msgIdHeavyLoadFilter>");
        stringBuilder.append("<_windowSize>").append(getTimeWindowSizeValue()).append("</_windowSize>");
        stringBuilder.append("</LoggingCategory>"); 
        
        stringBuilder.append("<LoggingCategory>"); 
        stringBuilder.append("<_category>TtiTracelog</_category>");
        stringBuilder.append("<_status>").append(getTtiTracelogStatus()).append("</_status>");
        stringBuilder.append("</LoggingCategory>"); 
        stringBuilder.append("<LogFiles>");
        for (Map.Entry<String, Double> entry : myLogFiles.entrySet()) {
            stringBuilder.append("<LogFile><_fileId>");
            stringBuilder.append(entry.getKey());
            stringBuilder.append("</_fileId><_size>");                  
            stringBuilder.append(convertSizeFromKBToBytes(entry.getValue()));
            stringBuilder.append("</_size></LogFile>");
        }                   
        stringBuilder.append("</LogFiles>");
        stringBuilder.append("</ExtendedLoggingModeStatusResponse>");
        
        return stringBuilder.toString();
    }

    /**
     * This method clears log files information that are stored in myLogFiles
     */
    protected void clearMyLogFiles() {
        myLogFiles.clear();
    }

    /**
     * This method adds a leading slash to the file name.
     */
    protected String addSlashToLogFileName(String origFileName) {
        return "/" + origFileName;
    }

    /**
     * This method returns the log file IDs and sizes being stored by this class.
     */
    protected Map<String, Double> getLogFiles() {
        // Returns the live map, so changes made through it show in the rows only after updateTable
        // runs, for example through removeLogFilesFromTable.
        return myLogFiles;
    }
    
    /**
     * True for the ten start, stop, delete and fetch states; READING, COMPLETED, FAILED,
     * PARTIAL_FAILED, TIMEOUT and OPENING_SNAPSHOT count as idle. myState must be set first,
     * because a null state throws NullPointerException here.
     */
    protected boolean isAnyOperationOngoing() {
        return myState.equals(State.DELETING) || myState.equals(State.FETCHING) ||
        myState.equals(State.STARTING_AASYSLOG) || myState.equals(State.STOPPING_AASYSLOG) ||
        myState.equals(State.STARTING_AATRACELOG)|| myState.equals(State.STOPPING_AATRACELOG) ||
        myState.equals(State.STARTING_AASYSLOG_AND_AATRACELOG) || myState.equals(State.STOPPING_AASYSLOG_AND_AATRACELOG) ||
        myState.equals(State.STOPPING_TTITRACELOG) || myState.equals(State.STARTING_TTITRACELOG);
    }

    /**
     * AaSyslog and AaTracelog files share the "log" prefix and differ only in their suffixes; TTI
     * trace files use the AaTracelog suffixes with the "tti" prefix.
     */
    private final String[] AASYSLOG_PREFIXES = new String[] {
            "log"
    };
    private final String[] AATRACELOG_PREFIXES = new String[] {
            "log"
    };
    private final String[] TTITRACELOG_PREFIXES = new String[] {
            "tti"
    };
    private final String[] AASYSLOG_SUFFIXES = new String[] {
            ".log", ".log.xz", ".log.xz.tmp"
    };
    private final String[] AATRACELOG_SUFFIXES = new String[] {
            ".bin", ".bin.xz", ".bin.xz.tmp"
    };
    private final String[] TTITRACELOG_SUFFIXES = new String[] {
            ".bin", ".bin.xz", ".bin.xz.tmp"
    };
    private FileNameAffixMatcher aaSysLogMatcher = new FileNameAffixMatcher(AASYSLOG_PREFIXES, AASYSLOG_SUFFIXES);
    private FileNameAffixMatcher aaTraceLogMatcher = new FileNameAffixMatcher(AATRACELOG_PREFIXES, AATRACELOG_SUFFIXES);
    private FileNameAffixMatcher ttiTraceLogMatcher = new FileNameAffixMatcher(TTITRACELOG_PREFIXES, TTITRACELOG_SUFFIXES);

    /**
     * Sizes are stored in KB as bytes divided by 1024, and getXMLData multiplies them back.
     */
    private static final double CONVERSION_FROM_BYTES_TO_KB = 1024d;

    /**
     * States for the state machine
     *
     */
    public enum State {
        READING, COMPLETED, FAILED, PARTIAL_FAILED, TIMEOUT, 
        STARTING_AASYSLOG, STOPPING_AASYSLOG, 
        STARTING_AATRACELOG, STOPPING_AATRACELOG,
        STOPPING_AASYSLOG_AND_AATRACELOG, STARTING_AASYSLOG_AND_AATRACELOG,
        STARTING_TTITRACELOG, STOPPING_TTITRACELOG,
        DELETING, FETCHING, OPENING_SNAPSHOT
    }

    /**
     * Runs synchronously on the caller's thread, calling each observer in registration order.
     */
    private void notifyObservers() {
        for (ModelObserver observer : myObservers) {
            observer.modelUpdated(this);
        }
    }

    /**
     * This method converts the size information from KB back to bytes. The original
     * unit of size is in bytes.
     */
    private double convertSizeFromKBToBytes(Double size) {
        return size * CONVERSION_FROM_BYTES_TO_KB;
    }

    private double convertSizeFromBytesToKB(LogFile newLogFile) {
        return newLogFile.getSize() / CONVERSION_FROM_BYTES_TO_KB;
    }

    /**
     * This method will update the table.
     */
    private void updateTable() {
        // Each rebuild resets every checkbox to false, so checked rows do not survive a refresh.
        clearLogCollectionTable();

        for (String key : myLogFiles.keySet()) {
            Object[] entry = { false, key, myLogFiles.get(key) };
            addRow(entry);
        }
    }

    /**
     * This method returns whether the check box of the given row is checked.
     */
    private boolean isStatusChanged(int row) {
        // Unboxing cast, so a null in the checkbox column would throw NullPointerException;
        // updateTable always fills it with false.
        return (boolean) getValueAt(row, I_CHECK_BOX_COLUMN);
    }

    /**
     * Maps the row index to a file name through the key order of myLogFiles, so the rows must be
     * in that order, as updateTable builds them. Only the TTI prefix test ignores case:
     * "tti_1.bin" and "log_1.log.xz" are accepted, while "log_1.log" is not.
     */
    private boolean isFileDonwloadable(int row) {
        Object[] fileNameList = myLogFiles.keySet().toArray();
        String fileName = fileNameList[row].toString();
        if (fileName.toUpperCase().startsWith(TTI)) {
        	return fileName.endsWith(BIN_XZ) || fileName.endsWith(BIN);
        } else {
            return fileName.endsWith(BIN_XZ) || fileName.endsWith(LOG_XZ);
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        /* Return the class type of each column */
        if (I_CHECK_BOX_COLUMN == column) {
            return Boolean.class;
        }

        if (I_SIZE_COLUMN == column) {
            return Integer.class;
        }

        return super.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The file and size columns are excluded, so only the checkbox column can be editable. It
        // is editable only when the state is not READING, no category is ACTIVE and the row's file
        // is downloadable; a "log_1.log.xz" row stays read-only while AaTracelog is ACTIVE.
        if (getState() != State.READING && column != I_LOG_FILE_COLUMN && column != I_SIZE_COLUMN &&
                (column != I_CHECK_BOX_COLUMN || 
                !(LoggingCategory.Status.ACTIVE.equals(getAaSyslogStatus()) ||
                LoggingCategory.Status.ACTIVE.equals(getAaTracelogStatus()) ||
                LoggingCategory.Status.ACTIVE.equals(getTtiTracelogStatus()))) &&
                isFileDonwloadable(row)) {
            return true;
        }

        return false;
    }

    public void init() {
        myObservers = new ArrayList<>();
        addColumn("");
        // Column titles come from the resource bundle, and the checkbox column has an empty title.
        // The order of these calls defines the column index constants.
        addColumn(myRB.getString("BTS_LogCollection.View.Component.LogFile_Text"));
        addColumn(myRB.getString("BTS_LogCollection.View.Component.Size_Text"));
    }

    @Override
    public void addObserver(ModelObserver observer) {
        myObservers.add(observer);
    }

    public void removeObserver(ModelObserver observer) {
        myObservers.remove(observer);
    }

    public List<ModelObserver> getObservers() {
        return myObservers;
    }

    public boolean containsObserver(ModelObserver observer) {
        if (myObservers.contains(observer)) {
            return true;
        }
        return false;
    }

    /**
     * Nested models are not supported here: the add, remove and activate methods do nothing, and
     * the queries return false.
     */
    public void addModel(Model model) {
    }

    public boolean containsModel(Model model) {
        return false;
    }

    public void removeModel(Model model) {
    }

    public void makeActive(boolean activate) {
    }

    public boolean isSending() {
        return false;
    }

    /*
     * Model properties: values kept by key, apart from the table rows. Setting one records its
     * key as the last updated one and notifies the observers, as ModelBase does.
     */
    public synchronized void setProperty(String key, Object value) {
        myLastUpdatedKey = key;
        myModelProperties.put(key, value);
        notifyObservers();
    }

    public void setProperty(String key, int value) {
        // The primitive overloads box their value, so the typed getters must match: a value stored
        // through the int overload is an Integer, and getDoubleProperty on it throws
        // ClassCastException.
        setProperty(key, Integer.valueOf(value));
    }

    public void setProperty(String key, float value) {
        setProperty(key, Float.valueOf(value));
    }

    public void setProperty(String key, boolean value) {
        setProperty(key, Boolean.valueOf(value));
    }

    public boolean hasProperty(String key) {
        return myModelProperties.containsKey(key);
    }

    public Object getProperty(String key) {
        return myModelProperties.get(key);
    }

    /**
     * A missing key yields null, and unboxing it throws NullPointerException; call hasProperty
     * first to avoid this.
     */
    public boolean getBooleanProperty(String key) {
        return (Boolean) getProperty(key);
    }

    public int getIntProperty(String key) {
        return (Integer) getProperty(key);
    }

    public float getFloatProperty(String key) {
        return (Float) getProperty(key);
    }

    public double getDoubleProperty(String key) {
        return (Double) getProperty(key);
    }

    public String getStringProperty(String key) {
        return (String) getProperty(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key, Class<T> type) {
        return (T) getProperty(key);
    }

    public Map<String, Object> getProperties() {
        return myModelProperties;
    }

    /**
     * Unlike setProperty, this empties the properties without notifying observers.
     */
    public void clear() {
        myModelProperties.clear();
        myLastUpdatedKey = null;
    }

    public String getLastUpdatedKey() {
        return myLastUpdatedKey;
    }

    /**
     * Collects the matching IDs first and removes them afterwards, so the key set does not change
     * while it is being streamed. AASYSLOG selects AaSyslog files, AATRACELOG selects AaTracelog
     * files, and TTITRACELOG selects both; TTI trace files are added for every log type, including
     * one that matches none of the names.
     */
    protected void removeLogFilesFromTableWithLogType(String logType) {

        List<String> logFilesForRemoval = new ArrayList<>();

        if (AASYSLOG.equalsIgnoreCase(logType)) {
            logFilesForRemoval = myLogFiles.keySet()
                    .stream()
                    .filter(fileName -> aaSysLogMatcher.affixMatches(fileName))
                    .collect(Collectors.toList());
        }
        else if (AATRACELOG.equalsIgnoreCase(logType)) {
            logFilesForRemoval = myLogFiles.keySet()
                    .stream()
                    .filter(fileName -> aaTraceLogMatcher.affixMatches(fileName))
                    .collect(Collectors.toList());
        }
        else if (TTITRACELOG.equalsIgnoreCase(logType)) {
            // This branch appends to the empty list, while the two branches above replace it with
            // the collected result.
            logFilesForRemoval.addAll(
                    myLogFiles.keySet()
                            .stream()
                            .filter(fileName -> aaSysLogMatcher.affixMatches(fileName))
                            .collect(Collectors.toList()));
            logFilesForRemoval.addAll(
                    myLogFiles.keySet()
                            .stream()
                            .filter(fileName -> aaTraceLogMatcher.affixMatches(fileName))
                            .collect(Collectors.toList()));
        }

        logFilesForRemoval.addAll(
                myLogFiles.keySet()
                        .stream()
                        .filter(fileName -> ttiTraceLogMatcher.affixMatches(fileName))
                        .collect(Collectors.toList()));

        removeLogFilesFromTable(logFilesForRemoval);
    }

    protected void removeLogFilesFromTable(List<String> logFilesForRemoval) {
        // A null list changes nothing and skips the refresh. Otherwise, removing an absent key is
        // harmless, and the rows are rebuilt once after all removals, which also unchecks every
        // row.
        if (null != logFilesForRemoval) {
            logFilesForRemoval.forEach(logFile -> {
                Double d = myLogFiles.remove(logFile);
            });
            updateTable();
        }
    }

    /**
     * Each of these checks scans the current file IDs with one category's matcher; each returns
     * false for an empty map.
     */
    protected boolean hasAaSysLogs() {
        return myLogFiles.keySet()
                .stream()
                .anyMatch(fileName -> aaSysLogMatcher.affixMatches(fileName));
    }

    protected boolean hasAaTraceLogs() {
        return myLogFiles.keySet()
                .stream()
                .anyMatch(fileName -> aaTraceLogMatcher.affixMatches(fileName));
    }

    protected boolean hasTtiTraceLogs() {
        return myLogFiles.keySet()
                .stream()
                .anyMatch(fileName -> ttiTraceLogMatcher.affixMatches(fileName));
    }

    public boolean hasExistingLogFile() {
        return hasAaSysLogs() || hasAaTraceLogs() || hasTtiTraceLogs();
    }
}
