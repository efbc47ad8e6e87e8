/*
 * Keeps a sorted, date-keyed set of performance measurement files for one file tag, trims it to
 * about the last day, and parses the remaining files into per-task measurement stores.
 * Construction and addFile both run removeExpiredFiles and then rebuildTasks. rebuildTasks clears
 * the stores and feeds each file inside the window through PerformanceXmlParser, which calls back
 * addValue on this object. addValue routes each numeric value to the store mapped from its
 * measurement type, or to a fallback store. In snapshot mode the file set is read from a directory
 * instead of being passed in. save copies the files into a snapshot folder on a background task,
 * and exportFiles packs renamed copies into one target.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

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

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceDataHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceXmlParser;
import com.nokia.em.bts.rp.master.filetransfer.TransferBox;
import com.nokia.em.bts.rp.master.snapshot.ProgressNotifier;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.ArchiveTool;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.services.snapshot.SnapshotServices;
import com.nokia.em.poseidon.util.file.FileUtil;

/**
 * Snapshot saver for performance management files.
 */
public class PerformanceSnapshot implements SnapshotSaver, PerformanceDataHandler {
    /**
     * Keys are strings that dateFormat parses; save and exportFiles split each key after its
     * eighth character, so keys shorter than eight characters fail there. Values are files on
     * disk, which removeExpiredFiles deletes.
     */
    private SortedMap<String, File> savedFiles;
    /**
     * When true, removeExpiredFiles does nothing and rebuildTasks parses files outside the one-day
     * window as well.
     */
    private boolean keepAll;
    /**
     * Maps a measurement type to a task key; its values decide which stores rebuildTasks creates,
     * and addValue looks types up here.
     */
    private Map<String, String> taskKeys;
    /**
     * Task key to store; the map object is never replaced, only cleared and refilled, so views
     * from getTaskView follow later rebuilds.
     */
    private Map<String, PerformanceStore> tasks;
    private final SimpleDateFormat dateFormat = 
            new SimpleDateFormat(STRINGS[8]);
    /**
     * Always overwritten by the constructor; it is compared against the fifth name part in
     * loadFiles and appended to saved file names and task names.
     */
    private String fileTag = 
            STRINGS[7];
    private Logger logger;
    /**
     * Static, so setTimeZone changes it for every instance; rebuildTasks uses it only to read the
     * DST offset it logs.
     */
    private static TimeZone timeZone;
    /**
     * loadFiles overwrites this from file names in snapshot mode, and save puts it into each
     * copied file's name.
     */
    private String nodeId = "";

    /** Encoded strings of this class, decoded at class load. */
    private static final String[] STRINGS = new String[30];

    /** Encoded strings of the save task, decoded at class load. */
    private static final String[] SAVE_TASK_STRINGS = new String[10];

    static {
        // Both arrays are filled here at class load, before any instance exists, which lets the
        // instance field initializers above index STRINGS safely.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        for (int i = 0; i < encoded.length; i++) {
            // Every entry of STRINGS uses the same five-value key, and SAVE_TASK_STRINGS uses a
            // different one.
            STRINGS[i] = decode(encoded[i], 15, 120, 2, 72, 51);
        }
        final String[] encodedSaveTask = {
            "", "", "", "", "", "", "", "", "", ""
        };
        for (int i = 0; i < encodedSaveTask.length; i++) {
            SAVE_TASK_STRINGS[i] = decode(encodedSaveTask[i], 85, 80, 111, 124, 42);
        }
        // This default holds until setTimeZone is called.
        timeZone = TimeZone.getDefault();
    }

    /**
     * Decode a string by xor-ing each character with a repeating five-value key.
     */
    private static String decode(final String text, final int k0, final int k1,
            final int k2, final int k3, final int k4) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The character at index i takes the key at position i mod 5, so index 7 uses k2 and
            // index 10 uses k0 again.
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Constructor for the performance snapshot.
     * 
     * @param fileTag
     *            String to differentiate formats of saved files
     * @param savedFiles
     *            Sorted map of all saved files for this type in the snapshot
     * @param keepAll
     *            flag for whether keep all data in the snapshot
     * @param taskKeys
     *            keys for tasks to create
     * @param transfer
     *            for transfer box communication
     * @param progress
     *            for progress keeping
     * @param nodeId
     *            node id
     */
    protected PerformanceSnapshot(final String fileTag, SortedMap savedFiles, 
            final boolean keepAll, final Map taskKeys, 
            TransferBox transfer, ProgressKeeper progress,
            final String nodeId) {
        
        // The logger is named after the runtime class, so subclasses log under their own names.
        this.logger = Logger.getLogger(getClass());
        
        this.fileTag = fileTag;
        this.nodeId = nodeId;
        this.keepAll = keepAll;
        this.taskKeys = taskKeys;
        
        // A null task map becomes empty, so only the fallback store is created and addValue sends
        // every measurement type there.
        if (this.taskKeys == null) {
            this.taskKeys = new HashMap<String, String>();
        }
        tasks = new HashMap<String, PerformanceStore>();
        // In snapshot mode the savedFiles argument is ignored and the map is built from disk.
        // Otherwise the caller's map is kept by reference, so expiry here removes entries from it
        // and deletes the files.
        if (BtsCoreFacade.isSnapshotMode()) {
            loadFiles(transfer, progress);
        } else {
            this.savedFiles = savedFiles;
        }
        // Expiry runs before the rebuild so that deleted files are never parsed.
        removeExpiredFiles();
        rebuildTasks();
    }

    /**
     * Constructor without the Transfer Box for converting existing files to
     * snapshot.
     * 
     * @param fileTag
     *            String to differentiate formats of saved files
     * @param savedFiles
     *            Sorted map of all saved files for this type in the snapshot
     * @param keepAll
     *            flag for whether keep all data in the snapshot
     * @param taskKeys
     *            keys for tasks to create
     * @param nodeId
     *            node id
     */
    protected PerformanceSnapshot(final String fileTag, SortedMap savedFiles, 
            final boolean keepAll, final Map taskKeys,
            final String nodeId) {
        
        // Passing null for the transfer box and progress keeper is only reached by loadFiles when
        // snapshot mode is on.
        this(fileTag, savedFiles, keepAll, taskKeys, null, null, nodeId);
    }
    
    /**
     * Set the time zone for PM file creation date.
     * 
     * @param tz
     *            time zone
     */
    public static void setTimeZone(final TimeZone tz) {
        timeZone = tz;
    }
    
    /**
     * @return latest file
     */
    public File getLatestFile() {
        // SortedMap.lastKey throws NoSuchElementException on an empty map, so at least one file
        // must be saved first.
        return savedFiles.get(savedFiles.lastKey());
    }

    /**
     * Add a new file to the saved list.
     * 
     * @param date
     *            date and time of the file
     * @param file
     *            file to add
     */
    protected void addFile(final String date, final File file) {
        // An existing key is replaced. Every added file triggers a full expiry pass and re-parses
        // every kept file.
        savedFiles.put(date, file);
        removeExpiredFiles();
        rebuildTasks();
    }

    /**
     * @return array of tasks
     */
    protected DataSource[] getTaskArray() {
        // Returns a new array each call, so later rebuilds do not change an array already handed
        // out.
        return tasks.values().toArray(new DataSource[0]);
    }
    
    /**
     * @return tasks
     */
    protected Collection<PerformanceStore> getTaskView() {
        // A read-only live view of the map's values; callers cannot change it, but they see stores
        // replaced by rebuildTasks.
        return Collections.<PerformanceStore>unmodifiableCollection(
                tasks.values());
    }
    
    /**
     * Remove all the files from snapshot that are too old.
     */
    private void removeExpiredFiles() {
        // Keys are collected first and removed afterwards, so the map is not changed while its key
        // iterator is open.
        if (!keepAll) {
            //Earliest date
            final Calendar cal = getCutoffCalendar();
            logger.debug(STRINGS[10] 
                    + new Date(cal.getTimeInMillis()));
            //Check which files to remove
            final Iterator iter = savedFiles.keySet().iterator();
            final List<String> toRemove = new ArrayList<String>();
            while (iter.hasNext()) {
                final String key = (String) iter.next();
                // parseDate returns the current time for an unparseable key, so such a key is
                // normally not before the cutoff and is kept.
                final Calendar keyCal = parseDate(key);
                if (keyCal.before(cal)) {
                    toRemove.add(key);
                }
            }
            //Remove files
            final Iterator iterRemove = toRemove.iterator();
            while (iterRemove.hasNext()) {
                String key = (String) iterRemove.next();
                logger.debug(STRINGS[11] 
                        + key);
                // If the file cannot be deleted now, it is marked for deletion at JVM exit; the
                // map entry is removed either way.
                if (!savedFiles.get(key).delete()) {
                    savedFiles.get(key).deleteOnExit();
                }
                savedFiles.remove(key);
            }
        }
    }
    
    /**
     * Get the calendar representing the cut-off date.
     * 
     * @return cut-off Calendar
     */
    private Calendar getCutoffCalendar() {
        // The loop keeps the latest parsed key date even though the variable is named earliest.
        final Iterator keys = savedFiles.keySet().iterator();
        Calendar earliest = null;
        while (keys.hasNext()) {
            final Calendar cal = parseDate((String) keys.next());
            if ((earliest == null) || earliest.before(cal)) {
                earliest = cal;
            }
        }
        
        // With no saved files, the current time is used as the base.
        if (earliest == null) {
            earliest = Calendar.getInstance();
        }
        // Cutoff is the latest date minus one day plus one minute. With a latest file at 12:00, a
        // file at 12:00 the day before is removed and one at 12:01 is kept.
        earliest.add(Calendar.DATE, -1);
        earliest.add(Calendar.MINUTE, 1);
        return earliest;
    }
    
    /**
     * Get the newest date in the saved files.
     * 
     * @return newest date
     */
    private Calendar getNewestDate() {
        final Iterator staticKeys = savedFiles.keySet().iterator();
        Calendar newestCal = null;
        
        while (staticKeys.hasNext()) {
            final Calendar cal = Calendar.getInstance();
            try {
                // Unlike parseDate, an unparseable key is logged and skipped. If no key parses,
                // the result is null.
                cal.setTime(dateFormat.parse((String) staticKeys.next()));
            } catch (ParseException e) {
                logger.error(STRINGS[12], 
                        e);
                continue;
            }
            if ((newestCal == null) || newestCal.before(cal)) {
                newestCal = cal;
            }
        }
        return newestCal;
    }
    
    /**
     * Load all available PM files.
     *
     * @param transfer transfer box
     * @param progress progress keeper
     */
    private void loadFiles(final TransferBox transfer, ProgressKeeper progress) {
        // The directory path is the facade URL's file part, then the separator key, a fixed name,
        // and the separator key again.
        final File dir = new File(BtsCoreFacade.getUrl().getFile() 
                + BtsCoreFacade.defaultKey 
                + STRINGS[5] 
                + BtsCoreFacade.defaultKey);
        String[] fileNames = dir.list();
        
        List<String> savedFileNames = new ArrayList<String>();
        List<String> savedFileKeys = new ArrayList<String>();
        
        for (int i = 0; i < fileNames.length; i++) {
            // A name must split into more than five parts; part 1 is the node id, parts 2 and 3
            // form the map key, and part 4 must equal fileTag.
            String[] fileNameParts = fileNames[i].split(
                    STRINGS[6]);
            
            if (fileNameParts.length > 5) {
                // Every name with enough parts overwrites nodeId, even when its tag does not
                // match, so the last such name listed wins.
                this.nodeId = fileNameParts[1];
                String monoTime = fileNameParts[2];
                String observer = fileNameParts[3];
                String tagTemp = fileNameParts[4];
                
                if (tagTemp.equals(this.fileTag)) {
                    savedFileNames.add(dir.getAbsolutePath()
                            + BtsCoreFacade.defaultKey 
                            + fileNames[i]);
                    // The names and keys lists are filled together, so index i in one always
                    // belongs with index i in the other.
                    savedFileKeys.add(monoTime + observer);
                }
            }
        }
        
        final File[] workFiles = new File[savedFileNames.size()];
        
        for (int i = 0; i < savedFileNames.size(); i++) {
            String key = savedFileNames.get(i);
            //Unpack file if necessary
            if (key.endsWith(STRINGS[4])) {
                workFiles[i] = ArchiveTool.unpackStream(
                        new File(key));
            } else if (key.endsWith(STRINGS[3])) {
                workFiles[i] = ArchiveTool.unpackArchive(
                        new File(key));
            } else {
                workFiles[i] = new File(key);
            }
        }
        
        //Add to the sorted map opened files
        SortedMap saved = new TreeMap();
        for (int i = 0; i < workFiles.length; i++) {
            // A null unpack result is left out. Keys that repeat overwrite earlier entries in the
            // TreeMap.
            if (workFiles[i] != null) {
                saved.put(savedFileKeys.get(i), workFiles[i]);
            }
        }
        
        if (!saved.isEmpty()) {
            //Perform callback to transfer box
            progress.setTotal(saved.size());
            transfer.beginTransfer();
            for (int i = 0; i < saved.size(); i++) {
                try {
                    Thread.sleep(20);
                    transfer.request(STRINGS[2] + i, 1000L);
                    Thread.sleep(20);
                    transfer.acknowledge(STRINGS[2] + i);
                } catch (InterruptedException e) {
                    logger.warn(e);
                }
            }
            transfer.endTransfer(null);
        }
        // The loaded map replaces the field whole; nothing is merged with earlier content.
        savedFiles = saved;
    }

    /**
     * Parse a date string.
     * 
     * @param dateString
     *            string to parse
     * @return parsed date
     */
    private Calendar parseDate(final String dateString) {
        final Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(dateString));
            // On a parse failure the calendar still holds the current time, and that is what is
            // returned.
            cal.setLenient(true);
        } catch (ParseException e) {
            logger.error(STRINGS[0] + dateString 
                    + STRINGS[1]);
        }
        return cal;
    }
    
    /**
     * Rebuild the data stores for tasks, according to existing saved files and
     * time frame.
     */
    @SuppressWarnings("unchecked")
    private void rebuildTasks() {
    	Calendar startCal = null;
        Calendar newestCal = null;
    	int fileCount = 0;
    	int skipCount = 0;
    	try {
            if (!savedFiles.isEmpty()) {
                // The DST offset of the latest key in the zone from setTimeZone is computed only
                // for the debug log.
                final Calendar startingCalendar = parseDate(
                        (String) savedFiles.lastKey());
                startingCalendar.setTimeZone(timeZone);
                final int offset = 
                    startingCalendar.get(Calendar.DST_OFFSET);
                logger.debug(STRINGS[22] 
                        + offset);
                newestCal = getNewestDate();                
                logger.debug(
                        STRINGS[21] 
                        + new Date(newestCal.getTimeInMillis()));
                // The parse window runs from the newest date minus one day plus 15 minutes up to
                // the newest date. With newest at 10:00, files from 10:15 the day before onward
                // are parsed, and one at 10:00 the day before is skipped.
                startCal = (Calendar) newestCal.clone();
                startCal.add(Calendar.DATE, -1);
                startCal.add(Calendar.MINUTE, 15); //Window of 15 minutes
            }

            //Empty all data
            tasks.clear();

            // One store is created per task-key value. A task key that appears for several
            // measurement types still yields one store, because later puts replace earlier ones.
            final Iterator keyIter = taskKeys.values().iterator();
            while (keyIter.hasNext()) {
                final String key = (String) keyIter.next();
                tasks.put(key, new PerformanceStore(key));
            }
            // The fallback store receives measurement types that have no entry in taskKeys.
            tasks.put(STRINGS[13], 
                    new PerformanceStore(
                            STRINGS[13]));

            //Fill all tasks with data
            final Iterator iter = savedFiles.keySet().iterator();

            while (iter.hasNext()) {
                final String key = (String) iter.next();
                Calendar compareCal = Calendar.getInstance();

                try {
                    compareCal.setTime(dateFormat.parse(key));
                } catch (ParseException e) {
                	logger.error(STRINGS[12], 
                	        e);
                	continue;
                }
                Date parsedDate = compareCal.getTime();
                // With an empty map this loop never runs, so the null window bounds are never
                // compared.
                if (compareCal.before(startCal) || compareCal.after(newestCal)) {
                    if (keepAll) {
                        //Fall through and continue processing
                    } else {
                        logger.trace(STRINGS[23] 
                                + parsedDate 
                                + STRINGS[20]);
                        skipCount++;
                        continue;
                    }
                }
                
                logger.trace(STRINGS[24] 
                        + parsedDate 
                        + STRINGS[16]);
                fileCount++;
                // A new parser per file calls back addValue on this object for every measurement
                // it reads.
                new PerformanceXmlParser(this).parseFile(savedFiles.get(key));
            }
            
            // The fallback store is dropped when nothing was added to it, so getTaskArray returns
            // only stores that hold data or were configured.
            if (((DataSource) tasks.get(
                    STRINGS[13]
                    )).getSourceNames().length == 0) {
                tasks.remove(STRINGS[13]);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            logger.error(STRINGS[17], 
                    e);
        }
        logger.debug(STRINGS[19] 
                + fileCount + STRINGS[18] 
                + skipCount);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void addValue(final Date time, final String namespace, 
            final String distName, 
            final String measurementType, final String measurementValue) {
        
        final PerformanceStore store;
        Number value;
        
        try {
            // Integer text becomes a Long and other numeric text a Double, so "42" stores 42L and
            // "4.5" stores 4.5. Text that neither accepts is logged and dropped.
            value = Long.valueOf(measurementValue);
        } catch (NumberFormatException e) {
            try {
                value = Double.valueOf(measurementValue);
            } catch (NumberFormatException e2) {
                logger.error(
                        STRINGS[15] 
                        + measurementValue 
                        + STRINGS[14], 
                        e2);
                return;
            }
        }
        
        //Recognize target of saving
        String taskKey = (String) taskKeys.get(measurementType);
        // The lookup relies on rebuildTasks having created a store for every value in taskKeys.
        if (taskKey != null) {
            store = (PerformanceStore) tasks.get(taskKey);
        } else {
            store = (PerformanceStore) tasks.get(
                    STRINGS[13]);
        }
        
        //Add abstract data
        PerformanceStore.setNamespace(namespace);
        store.addValue(distName, measurementType, time, value);
    }
    
    public Collection getSavingTasks(SnapshotServices.LocaleInfo locale) {
        final Collection tasks = new ArrayList();

        // There is exactly one saving task, and its name is the one save reports progress under.
        tasks.add(STRINGS[9] + fileTag);

        return tasks;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * The work runs on an AsyncTask, so the method returns before any file is copied; completion
     * is reported through the notifier.
     */
    public void save(final String snapshotPath, SnapshotServices.LocaleInfo locale, 
            final ProgressNotifier sp) {
        final SnapshotSaver saver = this;
        
        final AsyncTask saveTask = new AsyncTask() {
            
            protected Object perform() {
                try {
                	//Create folder for snapshot if does not exist
                    logger.debug(
                    		SAVE_TASK_STRINGS[6] + nodeId
                        );
                    sp.startTask(SAVE_TASK_STRINGS[3] 
                            + fileTag, 7, 20000, 
                            isLocalisationRequired());
                    File snapshotDirFile = new File(snapshotPath 
                            + BtsCoreFacade.defaultKey 
                            + SAVE_TASK_STRINGS[0]);
    
                    //Resolve directory
                    boolean notError = true;
                    // Saving goes ahead whether the folder was just created or already existed.
                    if (snapshotDirFile.mkdir() || snapshotDirFile.exists()) {
                        //Save all files
                        Iterator iter = savedFiles.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            
                            File fileTemp = 
                                (File) savedFiles.get(key);
                            // The target name puts the first eight key characters and the rest on
                            // either side of a dot, so a key ABCDEFGH1234 gives ABCDEFGH.1234,
                            // followed by the tag and a fixed suffix.
                            File newFile = new File(snapshotPath 
                                    + BtsCoreFacade.defaultKey 
                                    + SAVE_TASK_STRINGS[0] 
                                    + BtsCoreFacade.defaultKey 
                                    + SAVE_TASK_STRINGS[1] 
                                    + nodeId
                                    + "" 
                                    + key.substring(0, 8) 
                                    + '.' 
                                    + key.substring(8) 
                                    + '.' 
                                    + fileTag 
                                    + SAVE_TASK_STRINGS[5]);
                            try {
                                
                                FileUtil.copy(newFile, 
                                        fileTemp);
                            } catch (IOException e) {
                                sp.setTaskState(SAVE_TASK_STRINGS[3] 
                                        + fileTag, 4, isLocalisationRequired());
                                logger.error(SAVE_TASK_STRINGS[7], 
                                        e);
                                notError = false;
                                // The first failed copy stops the loop, and the task is reported
                                // with state 4 instead of 3.
                                break;
                            }
                        }                    
                    } else {
                        sp.setTaskState(SAVE_TASK_STRINGS[3] 
                                + fileTag, 4, isLocalisationRequired());
                        logger.error(SAVE_TASK_STRINGS[9]);
                        notError = false;
                    }
                    
                    if (notError) {
                        //Notify master that task is done
                        sp.setTaskState(
                                SAVE_TASK_STRINGS[3] 
                                + fileTag, 3, isLocalisationRequired());
                        logger.debug(SAVE_TASK_STRINGS[4] 
                                + fileTag 
                                + SAVE_TASK_STRINGS[2]);
                    }
                } catch (final RuntimeException re) {
                    // A runtime exception leaves perform at once, so taskFinished is not called on
                    // that path.
                    throw re;
                } catch (final Exception e) {
                    sp.setTaskState(
                            SAVE_TASK_STRINGS[3] 
                            + fileTag, 4, isLocalisationRequired());
                	logger.error(SAVE_TASK_STRINGS[8]);
                }
                
                // Reached after success and after handled failures, so the notifier always gets a
                // finish call unless an unchecked exception was thrown.
                sp.taskFinished(saver);
                return null;
            }
        };
        saveTask.start();
    }

    public void cancel(final ProgressNotifier sp) {
        // Only the notifier is told. A save already running in its AsyncTask is not stopped here.
        sp.taskCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(final int arg0) {
        // Not needed
    }

    /**
     * Export files to a location.
     *
     * @param loc location
     */
    public void exportFiles(final File loc) {
        //Save all files
        final List<File> moveTarget = new ArrayList<File>();
        // Each copy is made beside its source file and named from the key the same way save does,
        // with a fixed prefix and suffix.
        final Iterator iter = savedFiles.entrySet().iterator();
        while (iter.hasNext()) {
            final Map.Entry<String, File> entry = 
                (Map.Entry<String, File>) iter.next();
            
            final String key = entry.getKey();
            final File fileTemp = entry.getValue();
            final File newFile = new File(
                    fileTemp.getParent() 
                    + BtsCoreFacade.defaultKey 
                    + STRINGS[28] 
                    + key.substring(0, 8) 
                    + '.' 
                    + key.substring(8) 
                    + '.' 
                    + fileTag 
                    + STRINGS[27]);
            try {
                FileUtil.copy(newFile, 
                        fileTemp);
                // Only copies that succeeded are packed and deleted later. A failed copy is logged
                // and left out.
                moveTarget.add(newFile);
            } catch (IOException e) {
                logger.error(
                        STRINGS[29] 
                        + fileTemp 
                        + STRINGS[26] 
                        + newFile);
            }
        }
        
        try {
            // If packing fails it is only logged, and the temporary copies are still deleted
            // below.
            FileUtil.pack(loc, moveTarget);
        } catch (IOException e) {
            logger.error(
                    STRINGS[25]);
        }
        
        final Iterator provisionalIter = moveTarget.iterator();
        while (provisionalIter.hasNext()) {
            File provisional = (File) provisionalIter.next();
            try {
                FileUtil.delete(provisional);
            } catch (IOException e) {
                // A delete failure leaves through rethrow, so the checked IOException reaches the
                // caller undeclared and any remaining copies are not deleted.
                throw rethrow(e);
            }
        }
    }

    /**
     * Remove all saved files from the list.
     */
    protected void clearFiles() {
        // Only the map is emptied. Files stay on disk and the task stores are not rebuilt, so they
        // keep their old data until the next addFile.
        savedFiles.clear();
    }

    /**
     * Rethrow a checked exception without declaring it.
     *
     * @param thrown exception to rethrow
     * @return never returns
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception is thrown without being
        // wrapped. The RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
