/*
 * Collects performance measurement XML files keyed by timestamp strings, turns their counters into
 * per-group results, and writes or reloads those files as part of a snapshot. The constructor
 * fills the sorted file map either from the caller or, while a snapshot is being opened, from the
 * snapshot's PM folder. It then prunes old entries and parses, and processNewResult repeats both
 * steps after each added file. Parsing rebuilds the whole results map each time, sorting counters
 * into groups through the counter-to-group map. save and savePMFiles write the held files out
 * under names built from the same keys.
 */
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

public class PerformanceDataBuilder implements SnapshotSaver {
    /**
     * Keys are yyyyMMddHHmmss strings, so string order is time order and lastKey is the newest
     * file.
     */
    private SortedMap<String, File> myFilesData;
    private boolean myStoreOldResults;
    /**
     * Maps a counter name to its group name; the distinct values become the result groups.
     */
    private Map<String, String> myGroupMap;
    /**
     * Group name to result, cleared and refilled by every parseData call.
     */
    private Map<String, PMResultImpl> myPMResults;
    private final static SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    private final static SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private String myTechType = "Unknown";
    private final static String SNAPSHOT_TASK = "PM";
    private final static String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;
    private final static int SNAPSHOT_TIMEOUT = 10000;
    private Logger myLogger = Logger.getLogger(getClass());
    /**
     * Static, so setTimeZone changes the DST offset that every instance uses on its next parse.
     */
    private static TimeZone myTimeZone = TimeZone.getDefault();


    protected PerformanceDataBuilder(final String technology, final SortedMap filesData, final boolean storeOldResults, final Map groupMap) {
        this ( technology, filesData, storeOldResults, groupMap, null, null );
    }

    protected PerformanceDataBuilder(final String technology, final SortedMap filesData, final boolean storeOldResults, final Map groupMap,
                                     FileTransferListener fileTransferListener, PerformanceDataListener performanceDataListener ) {
        myTechType = technology;
        myStoreOldResults = storeOldResults;
        myGroupMap = groupMap;
        if (myGroupMap == null) myGroupMap = new HashMap<String, String>();
        myPMResults = new HashMap<String, PMResultImpl>();
        // The file map must be set before pruning and parsing, both of which read it.
        if(CoreAsset.isSnapshotOpening()) {
            openSnapshot(fileTransferListener, performanceDataListener);
        } else {
            // The caller's map is held as is, so later puts and removals here act on that same
            // map.
            myFilesData = filesData;
        }
        // Pruning runs before parsing so dropped files never reach the results.
        checkOlderFilesForRemoval();
        parseData();
    }

    /**
     * Sets the current timezone
     * @param timeZone to be set
     */
    public static void setTimeZone(TimeZone timeZone) {
        myTimeZone = timeZone;
    }

    /**
     * The key must follow FILE_DATE_FORMAT to sort and prune correctly; each call re-parses every
     * held file, not just the new one.
     */
    protected void processNewResult(final String dateStringKey, final File data) {
        myFilesData.put(dateStringKey, data);
        checkOlderFilesForRemoval();
        parseData();
    }

    protected PMResult[] getResults() {
        // Builds a new array each call; its order follows the HashMap and is not defined.
        return myPMResults.values().toArray(new PMResult[0]);

    }

    /**
     * When old results are not kept, drop every file whose key is earlier than the newest key
     * minus one day plus one minute, so a newest key of 20240102120000 keeps keys from
     * 20240101120100 on. The newest file itself always survives, so the loop ends. lastKey and
     * firstKey throw on an empty map, so an empty map is left alone.
     */
    private void checkOlderFilesForRemoval() {
        if (!myStoreOldResults && !myFilesData.isEmpty()) {
            Calendar endReference = getParsedTimeDate(myFilesData.lastKey());
            endReference.add(Calendar.DAY_OF_MONTH, -1);
            endReference.add(Calendar.MINUTE, 1);
            while(getParsedTimeDate(myFilesData.firstKey()).before(endReference)) {
                myFilesData.remove(myFilesData.firstKey());
            }
        }
    }

    private void openSnapshot(FileTransferListener fileTransferListener, PerformanceDataListener performanceDataListener) {
        // The PM subfolder of the snapshot being opened, the same folder name that save writes
        // into.
        File pmFile = new File(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR);
        // list returns null if the PM folder is absent; that is taken as no files.
        String[] stringFiles =pmFile.list();
        if (stringFiles == null) {
            stringFiles = new String[0];
        }
        List<String> pathList = new ArrayList<String>();
        List<String> dateList = new ArrayList<String>();

        for(int i = 0; i< stringFiles.length; i++) {
            String[] split = stringFiles[i].split("\\.");
            // A name written by save, PM.NE-WBTS.<date>.<time>.<tech>.xml, splits into six parts
            // and a gzipped one into seven, so both pass; parts 2 and 3 form the key and part 4
            // must equal this builder's technology.
            if(split.length > 5) {
                String date = split[2];
                String time = split[3];
                String technology = split[4];
                if(technology.equals(myTechType)){
                    pathList.add(pmFile.getAbsolutePath() + CoreAsset.FILE_SEPARATOR + stringFiles[i]);
                    dateList.add(date+""+time);
                }
            }
        }
        // files shares indexes with pathList and dateList, which keeps each file paired with its
        // key.
        File[] files = new File[pathList.size()];

        for(int i = 0; i< pathList.size(); i++){
            String path = pathList.get(i);
            if (path.endsWith(".gz")) {
                // A null result here is skipped when the map is built below.
                files[i] = Tools.gunZip(new File(path));
            } else {
                files[i] = new File(path);
            }
        }

        SortedMap<String, File> filemap = new TreeMap<String, File>();

        for(int i = 0; i< files.length; i++){
            if(files[i] != null){
                // Two files with the same date and time collapse into one entry, the later one in
                // listing order winning.
                filemap.put(dateList.get(i), files[i]);
            }
        }
        // With no matching files neither listener is called.
        if( !filemap.isEmpty() ) {
            int amount = filemap.size();
            performanceDataListener.performanceDataFileAmountToFetch( amount );
            fileTransferListener.fileSetTransferStarted();
            // One fake start and success pair per file, with 20 ms pauses, so the listeners see
            // progress up to the amount announced above. An interrupt only logs and moves on to
            // the next file.
            for (int i = 0; i < amount; i++) {
                try {
                    Thread.sleep(20);
                    // Faking the file transfer start and end for the progress of
                    // fetching pm files
                    fileTransferListener.fileTransferStarted("pmFakeFile" + i, 1000);
                    Thread.sleep(20);
                    fileTransferListener.fileTransferSucceeded("pmFakeFile" + i);
                } catch (InterruptedException e) {
                    myLogger.warn( e );
                }
            }
            fileTransferListener.fileSetTransferCompleted(null);
        }

        myFilesData = filemap;
    }

    private Calendar getParsedTimeDate(final String dateString) {
        Calendar endDate = Calendar.getInstance();
        try {
            // If parsing fails the calendar keeps the current time, so a bad key is logged rather
            // than thrown.
            endDate.setTime(FILE_DATE_FORMAT.parse(dateString));
            endDate.setLenient(true);
        } catch (ParseException pe) {
            myLogger.error("Cannot parse Calendar from filename " + dateString + ". Will use current time.");
        }
        return endDate;
    }


    private void parseData() {
        Node startTimeAttribute = null;
        Date startTime = null;
        Calendar startCal = null;
        String cellName = "";
        String counterName = "";
        long counterValue = -1L;
        int dstOffset = 0;
        Calendar referenceCalendar = null;

        try {
            // Find the dstOffset of the current timezone from the youngest PM
            // file. If there are no files, the dstOffset stays 0.
            if (!myFilesData.isEmpty()) {
                // DST offset in milliseconds of the newest file's time in the chosen zone; it is
                // applied to every start time below.
                Calendar youngestDateCalendar = getParsedTimeDate(myFilesData.lastKey());
                youngestDateCalendar.setTimeZone( myTimeZone );
                dstOffset = youngestDateCalendar.get(Calendar.DST_OFFSET);
                myLogger.debug("DST offset now " + dstOffset);

                // A separate calendar for the newest file's time, used as the cut-off for each
                // measurement set.
                referenceCalendar = getParsedTimeDate(myFilesData.lastKey());
            }
            // Results are rebuilt from scratch so they reflect only the files still held.
            myPMResults.clear();
            Iterator<String> cellNamesIter = myGroupMap.values().iterator();
            while(cellNamesIter.hasNext()) {
                String groupName = cellNamesIter.next();
                myPMResults.put(groupName, new PMResultImpl(groupName));
            }
            // Catches counters that have no group in the map.
            myPMResults.put("Unknown", new PMResultImpl("Unknown"));
            Iterator<File> fileData = myFilesData.values().iterator();
            while (fileData.hasNext()) {
                try {
                    Element pmElem = Tools.parseElement(((File) fileData.next()).getAbsolutePath());
                    NodeList pmSetupList = pmElem.getElementsByTagName("PMSetup");
                    for (int j = 0; j < pmSetupList.getLength(); j++) {
                        Node pmSetupNode = pmSetupList.item(j);
                        startTimeAttribute = pmSetupNode.getAttributes().getNamedItem("startTime");
                        // A missing startTime attribute or a bad date throws, which the per-file
                        // catch turns into skipping the rest of that file.
                        startTime = DATA_DATE_FORMAT.parse(startTimeAttribute.getNodeValue());
                        startCal = Calendar.getInstance();
                        startCal.setLenient(true);
                        startCal.setTime(startTime);
                        // The stored counter time includes the DST shift.
                        startCal.add(Calendar.MILLISECOND, dstOffset);
                        startTime = startCal.getTime();
                        // Two days are added only for the cut-off test. A set starting 49 hours
                        // before the newest key tests one hour before it and is skipped unless old
                        // results are kept; one starting 47 hours before is kept.
                        startCal.add(Calendar.DAY_OF_MONTH, 2);
                        if (!startCal.before(referenceCalendar) || myStoreOldResults) {
                            NodeList measurementList = pmSetupNode.getChildNodes();
                            for (int i = 0; i < measurementList.getLength(); i++) {
                                NodeList counterList = (measurementList.item(i)).getChildNodes();
                                for (int counterIdx = 0; counterIdx < counterList.getLength(); counterIdx++) {
                                    Node counterNode = counterList.item(counterIdx);
                                    // Only counter blocks whose element name starts with NE-WBTS
                                    // and that have content are read.
                                    if (counterNode.getNodeName().startsWith("NE-WBTS") && counterNode.hasChildNodes()) {
                                        Node moNode = XmlUtils.getInstance().getNode(measurementList.item(i), "MO");
                                        // The cell name comes from the measurement's MO/localMoid
                                        // text, so every counter in this block is filed under that
                                        // cell.
                                        cellName = XmlUtils.getInstance().getNode(moNode, "localMoid").getFirstChild().getNodeValue();
                                        NodeList counterContent = counterNode.getChildNodes();
                                        for (int j2 = 0; j2 < counterContent.getLength(); j2++) {
                                            Node counter = counterContent.item(j2);
                                            if (counter.hasChildNodes()) {
                                                counterName = counter.getNodeName();
                                                // A non-numeric value throws and ends parsing of
                                                // this file.
                                                counterValue = Long.parseLong(counter.getFirstChild().getNodeValue());
                                                String group = myGroupMap.get(counterName);
                                                PMResultImpl impl;
                                                // Counters whose name is not in the group map go
                                                // into the Unknown result.
                                                if( group != null ) impl = myPMResults.get( group );
                                                else impl = myPMResults.get("Unknown");
                                                impl.addData(cellName, new PMCounterDataImpl(counterName, startTime, counterValue));
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            myLogger.debug("Stopped processing PM file, date is over 2d younger than it should.");
                        }
                    }
                } catch (Exception e) {
                    // One bad file is logged and skipped; results already added from it stay.
                    myLogger.error("Cannot parse data, continuing to next file. ", e);
                }
            }
            // Unknown is only kept when some counter actually landed in it.
            if(myPMResults.get("Unknown").getCellNames().length == 0) myPMResults.remove("Unknown");
        } catch (Exception cpe) {
            // Catches anything that escapes outside the per-file loop, such as a failure while
            // reading the newest key.
            myLogger.error("Cannot parse data, ", cpe);
        }
    }

    /**
     * Getting saving tasks.
     * @param snapshot_level snapshot_level
     * @return returns a saving tasks for status monitoring.
     */
    public Collection getSavingTasks(final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
        List savingTasks = new ArrayList();
        // One task name per technology, the same name used for every progress call in save.
        savingTasks.add(SNAPSHOT_TASK_NAME + myTechType);
        return savingTasks;
    }

    /**
     * Localising snapshot
     * @return True.
     */
    public boolean isLocalisationRequired() {
        return true;
    }

    /****************************************************************************
     * Core saving function. Copying files. Thread.
     * @param target Target directory
     * @param snapshot_level snapshot level
     *
     * @param progressListener snapshot saver start listener
     *****************************************************************************/
    public void save(final String target, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener progressListener ) {
        (new CoreAssetThread() {
            /****************************************************************************
             * Copy the PM files and update progress
             ****************************************************************************/
            protected Object construct() {
                boolean fileCopyFailed = false;
                try {
                    // The task is announced before any copying so the listener can track it; the
                    // numbers are passed through as the listener expects them.
                    progressListener.taskStarted( SNAPSHOT_TASK_NAME + myTechType, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
                    File neDir = new File( target + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK );
                    // The return value of mkdir is not checked; an existing folder is reused.
                    neDir.mkdir();
                    Iterator<String> iter = myFilesData.keySet().iterator();
                    while ( iter.hasNext() ) {
                        String fileKey = iter.next();
                        File pmFile = myFilesData.get( fileKey );
                        // The key is split after its eighth character into date and time, giving
                        // the dotted name shape that openSnapshot splits and reads back.
                        File source = new File( target + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + "PM.NE-WBTS." + fileKey.substring(0,8) + '.' + fileKey.substring(8) + '.' + myTechType + ".xml" );
                        try {
                            PFileUtils.copyFile( source, pmFile );
                        } catch ( Exception ex ) {
                            // The first failed copy reports the failure code and stops the loop,
                            // so later files are not written.
                            progressListener.taskUpdated( SNAPSHOT_TASK_NAME + myTechType, 4, isLocalisationRequired() );
                            myLogger.error( "Failed to copy performance management snapshot file ", ex );
                            fileCopyFailed = true;
                            break;
                        }
                    }
                    // The success update is only sent when every file was copied.
                    if (!fileCopyFailed) {
                        progressListener.taskUpdated(SNAPSHOT_TASK_NAME + myTechType, 3, isLocalisationRequired());
                        myLogger.debug("PM snapshot of " + myTechType + " successful");
                    }
                } catch(Exception e) {
                    // Any other error, such as from the listener or path building, reports the
                    // same failure code.
                    progressListener.taskUpdated(SNAPSHOT_TASK_NAME + myTechType, 4, isLocalisationRequired());
                    myLogger.error( "Failed to save performance management snapshot data" );
                }
                // Reached on every path, so the listener always learns that this saver has
                // finished.
                progressListener.saveCompleted(PerformanceDataBuilder.this);
                return null;
            }
        }).start();
    }

    /****************************************************************************
     * Task break down.
     * @param taskId task id
     *****************************************************************************/
    public void stopProcess(int taskId) {
    }

    /****************************************************************************
     * Task cancel
     *****************************************************************************/
    public void cancel(SaverProgressListener saverProgressListener ) {
        // Only notifies the listener; a save thread already running is not stopped.
        saverProgressListener.saveCancelled(this);
    }

    /****************************************************************************
     * Task priority.
     *****************************************************************************/
    public int getSavingPriority() {
        return 2;
    }

    /**
     * Processing saving of PM log zip file
     * @param zipFile to be saved
     */
    public void savePMFiles(File zipFile){
        List<File> fileList = new ArrayList<File>();
        for(Map.Entry<String,File> pm: myFilesData.entrySet()){
            String key = pm.getKey();
            File pmFile = pm.getValue();
            // A copy named PM.BTS.<date>.<time>.<tech>.xml is placed beside each held file; keys
            // shorter than eight characters would throw here.
            File btsFile = new File(pmFile.getParent() + CoreAsset.FILE_SEPARATOR + "PM.BTS." + key.substring(0, 8) + '.' + key.substring(8) + '.' + myTechType + ".xml" );
            try {
                PFileUtils.copyFile( btsFile, pmFile );
                // Only files that were copied are added, so the zip and the clean-up skip failed
                // ones.
                fileList.add(btsFile);
            } catch (IOException e) {
                myLogger.error("Can not open PM file : " +pmFile+" and "+btsFile);
            }
        }
        try {
            // A zip failure is only logged; the caller gets no error.
            PFileUtils.zip( zipFile, fileList );
        } catch (IOException e) {
            myLogger.error("Can not finish ZIP operation");
        }
        for(File file: fileList){
            // The temporary BTS copies are deleted whether or not the zip succeeded.
            PFileUtils.delete(file);
        }
    }
}
