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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps the fetched PM files keyed by yyyyMMddHHmmss time stamp and rebuilds the PMResult groups
 * from all of them after each change; also saves those files into snapshots.
 */
public class PerformanceDataBuilder implements SnapshotSaver {
	
        // A sorted map for holding the names of the fetched performance management files.
	// Initialized at the instantiation of this class, updated when new files are fetched.
	// Key, String - the time stamp of the file, the format is YYYYMMDDHHMMSS
	// Value, File - the location of the data file.
        // Note, no syncronization - make sure that the data in this objects are only accessed
        // by a one thread.
	private SortedMap<String, File> myFilesData;
	
        /* A boolean value that indicates, whether old results should be stored in this builder, 
         * or discarded immediately after they are parsed.
         */
	private boolean myStoreOldResults;
	
        /* A map containing mappings between measurement names and measurement group mapping names.
         * Key, String - the measurement name
         * Value, String - the measurement group mapping name 
         */
	private Map<String, String> myGroupMap;
	
        /* A map containing performance data results. 
         * Key, String - measurement group mapping names
         * Value, PMResultImpl - objects that implement PMResult
         */
	private Map<String, PMResultImpl> myPMResults;
	
        // Formatters for the date strings from the files, and presenting the date strings.
	private static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * SimpleDateFormat is not thread safe; these shared static instances rely on the single-thread
	 * access noted above.
	 */
	private static final SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        
        // indicates technology type in filenames
        private String myTechType = "Unknown";        
        
        private static final String SNAPSHOT_TASK = "PM";
        private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_"+SNAPSHOT_TASK;
        private static final int SNAPSHOT_TIMEOUT = 10*1000;         
        
        private Logger myLogger;

        // current time zone used for PM snapshot file
        private static TimeZone myTimeZone = TimeZone.getDefault();
        
        private String myTech = "";
        
        /**
         * Creates new builder for building file set.
         * 
         * @param techType the technology type
         * @param filesData the initial data of the builder.
         * @param storeOldResults Indicates, if the builder should store old results.
         * @param groupMap Map where keys are Strings identifying the counter names, and values are 
         *   Strings identifying the groups mapping names.
         * @param ftpListener ftpListener
         * @param perfListener PerformanceDataListener
         * @param tech BTS device type used in PM snapshot file names.
         */
	protected PerformanceDataBuilder(String techType, SortedMap filesData, boolean storeOldResults, Map groupMap, FileTransferListener ftpListener, PerformanceDataListener perfListener, String tech) {

                myLogger = Logger.getLogger(this.getClass());

                myTechType = techType;
                myTech = tech;
		myStoreOldResults = storeOldResults;
		myGroupMap = groupMap;
                // A null group map is allowed; every counter then falls into the "Unknown" group.
                if (myGroupMap == null) {
                    myGroupMap = new HashMap();
                }
                
		myPMResults = new HashMap();
                
                // When a snapshot is being opened the passed filesData is ignored and the files
                // are read from the snapshot PM folder instead.
                if (CoreAsset.isSnapshotOpening()) {
                    openSnapShot(ftpListener, perfListener);
                } else {
                    myFilesData = filesData;
                }
                
                // Pruning runs before parsing so dropped files are never parsed.
                checkOlderFilesForRemoval();
		parseData();
		
	}
	
        /**
         * Creates new builder for building file set.
         * 
         * @param techType the technology type
         * @param filesData the initial data of the builder.
         * @param storeOldResults Indicates, if the builder should store old results.
         * @param groupMap Map where keys are Strings identifying the counter names, and values are 
         *   Strings identifying the groups mapping names.
         * @param tech BTS device type used in PM snapshot file names.
         */
	protected PerformanceDataBuilder(String techType, SortedMap filesData, boolean storeOldResults, Map groupMap, String tech) {
		
            this(techType, filesData, storeOldResults, groupMap, null, null, tech);
            
	}
	/**
         * Used for setting the used time zone.
         * 
         * @param timeZone the time zone to be set.
         */
	public static void setTimeZone(TimeZone timeZone) {
		
            myTimeZone = timeZone;
		
	}
	
        /**
         * Method for processing new results from files.
         * 
         * @param timeDate Time and date of the downloaded file of the new data
         * @param file File of the new data.
         */
	protected void processNewResult(String timeDate, File file) {
	
        // A new file with an existing time stamp replaces the older file for that key.
        myFilesData.put(timeDate, file);
        checkOlderFilesForRemoval();
        // The whole result set is rebuilt from every kept file, not just the new one.
        parseData();
		
	}
	
        /**
         * Provides access to the build PMResult instances.
         * 
         * @return Array containing PMResult objects
         */
	protected PMResult[] getResults() {
		
            return (PMResult[]) myPMResults.values().toArray(new PMResult[0]);
		
	}
	
        /**
         * If old results are not stored, removes the files older than one day
         * before the newest file.
         */
	private void checkOlderFilesForRemoval() {
		
            if (!myStoreOldResults && !myFilesData.isEmpty()) {
                
                // Example: newest key 20240102120000 gives a limit of 20240101120100; keys
                // strictly before that are removed, so about one day of files is kept.
                Calendar youngestCalendar = getParsedTimeDate((String) myFilesData.lastKey());
                // Remove old days
                youngestCalendar.add(Calendar.DAY_OF_MONTH, -1);
                youngestCalendar.add(Calendar.MINUTE, 1);
                
                // The newest key never satisfies the condition, so the loop stops before the map
                // can become empty.
                while (getParsedTimeDate((String) myFilesData.firstKey()).before(youngestCalendar)) {
                    
                                myFilesData.remove(myFilesData.firstKey());
                    
                        }
                
            }
		
        }
	
        /**
         * Opens PM snapshot file and fetches elements from xml file, if PM information
         * is loaded from snapshot. Also starts simulation of PM file fetching.
         */
	private void openSnapShot(FileTransferListener ftpListener, PerformanceDataListener perfListener){
			
            // getting list of files from specified folder
            // following files parsered: PM.[TECH].[DATE].[TIME].[TECHNOLOGY].xml
            File pmFolder = new File(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR + "PM" +
                            CoreAsset.FILE_SEPARATOR);
            // Returns null if the folder is missing; that is taken as no files.
            String[] pmFiles = pmFolder.list(); // returns the names of files in this folder
            if (pmFiles == null) {
                pmFiles = new String[0];
            }

            String file = "";
            // list where filenames sorted by date and time is saved
            ArrayList fileNameArray = new ArrayList();
            ArrayList fileDateTimeArray = new ArrayList();
            // Only names with more than five dot-separated parts and a matching technology type
            // are taken; myTech is overwritten by each such name, so the last one wins.
            for (int i = 0; i < pmFiles.length; i++) {

                String[] parts;

                // extracts only filenames in suitable format AND technology type is matching
                parts = pmFiles[i].split("\\."); // splits string by dots
                // Parts = PM, TECH, DATE, TIME, TECHNOLOGY, ...
                if (parts.length > 5) {
                    myTech = parts[1];
                    String date = parts[2];
                    String time = parts[3];
                    String techType = parts[4];
                    if (techType.equals(myTechType)) {
                        // add filenames sorted by date and time to the list
                        fileNameArray.add(pmFolder.getAbsolutePath() +  CoreAsset.FILE_SEPARATOR + pmFiles[i]);
                        fileDateTimeArray.add(date + time);
                    }
                }            
            }

            File[] xmlFiles = new File[fileNameArray.size()];
            for (int i = 0; i<fileNameArray.size(); i++) {
                file = (String) fileNameArray.get(i);
                if (file.endsWith(".gz")) {
                    // Gzipped files are unpacked first; a null result is skipped below and that
                    // file is dropped.
                    xmlFiles[i] = Tools.gunZip(new File(file));
                } else {
                    xmlFiles[i] = new File(file);
                }
            }

            // Two files with the same date and time leave only the later-listed one.
            SortedMap map = new TreeMap();

            for (int i = 0; i < xmlFiles.length; i++) {
                if (xmlFiles[i] != null) {
                    // keyed by date and time to keep the files sorted
                    map.put((String)fileDateTimeArray.get(i), xmlFiles[i]);
                }
            }

            // Replays the fetch as fake transfers of about 20 ms each so listeners see the same
            // progress events as for a real download; both listeners must be non-null here.
            if (!map.isEmpty()) {
                int size = map.size();
                // emulates that files have been successfully read in.
                perfListener.performanceDataFileAmountToFetch(size);
                ftpListener.fileSetTransferStarted();
                for (int i = 0; i < size; i++) {
                    try{
                        Thread.sleep(20);
                        ftpListener.fileTransferStarted("pmFakeFile" + i, 1000);
                        Thread.sleep(20);
                        ftpListener.fileTransferSucceeded("pmFakeFile" + i);
                    } catch(InterruptedException e){
                        myLogger.warn(e);
                    }
                }
                
                ftpListener.fileSetTransferCompleted(null);
           }
		
        // Set even when empty, so the snapshot path never keeps a null map.
        myFilesData = map;

        }
	
        /**
         * Parses the time and date of the provided file name/string, which should
         * be in format yyyymmddhhmmss.
         * 
         * @param timeDate A string in the format yyyymmddhhmmss.
         * @return Calendar object constructed from the provided string.
         */
	private Calendar getParsedTimeDate(String timeDate) {
		
            // On a parse error the calendar keeps the current time instead.
            Calendar dateTime = Calendar.getInstance();
		
            try { 	
            // Parse to temporary Date object
            dateTime.setTime(FILE_DATE_FORMAT.parse(timeDate));
            // Set after the parse, so it does not influence the parsing itself.
            dateTime.setLenient(true);

            } catch (ParseException pE) {
               
            // Use current time for the parsed date time, if it cannot be parsed
                myLogger.error("Cannot parse Calendar from filename " + timeDate + ". Will use current time.");
                
            }
		
            return dateTime;
            
	}
	
        /**
         * Parses the performance management data from the Sorted map of files.
         */
	private void parseData() {
		
            PMCounterData counterData;
		
            String cellName = "";
            String groupMap = null;
            String name = null;
            long value = 0;
		
            Element rootElement;
            Node setupNode,
		 startTimeNode,
		 counterNode,
		 moNode;
            NamedNodeMap attr;
		
            NodeList rootNodes,
		 measurementResultNode,
		 measNONode;
		
            Calendar tempCalendarObject;
            Date tempDateObject;
            Date dateObject;
            Calendar dateLimit = null;
            
            // One DST offset, taken from the newest file, is applied to every start time parsed
            // below.
            int timeZoneDSTMillis = 0;

            try {
                // Check first the DST offset for nowadays date
                if(!myFilesData.isEmpty()){
                    // DST offset of the newest file in the current time zone
                    Calendar firstCalendar = getParsedTimeDate((String) myFilesData.lastKey());
                    firstCalendar.setTimeZone(myTimeZone);
                    timeZoneDSTMillis = firstCalendar.get(Calendar.DST_OFFSET);
                    myLogger.debug("DST offset now " + timeZoneDSTMillis);
                    // We have now up to 2d data available, calculate the date limit
                    Calendar youngestCalendar = getParsedTimeDate((String) myFilesData.lastKey());
                    // dateLimit stays null when there are no files; then no file loop runs, so the
                    // comparison below is never reached.
                    dateLimit = youngestCalendar;
                }
                
                // Results are rebuilt from scratch on each call.
                myPMResults.clear();
                
                Iterator resultIter = myGroupMap.values().iterator();
                
                // The groups have to be created first before the parsing starts!!
                    while (resultIter.hasNext()) {
                    	
                        groupMap = (String) resultIter.next();
                        myPMResults.put(groupMap, new PMResultImpl(groupMap));

                    }
                    
                    // Catch-all group for counters whose name has no group mapping; removed again
                    // at the end when it got no cells.
                    myPMResults.put("Unknown", new PMResultImpl("Unknown"));
                    
                    Iterator iter = myFilesData.values().iterator();
                    
                    while(iter.hasNext()) {
                    	
                        // A failing file is logged and skipped; results from files parsed before
                        // it are kept.
                        try {
                            File xmlFile =  (File) iter.next();

                            rootElement = Tools.parseElement(xmlFile.getAbsolutePath());

                            rootNodes = rootElement.getElementsByTagName("PMSetup");

                            for (int i = 0; i < rootNodes.getLength(); i++) {

                                setupNode = rootNodes.item (i);

                                attr = setupNode.getAttributes();
                                // only startTime is used
                                startTimeNode = attr.getNamedItem("startTime");
                                // Date get parsed
                                tempDateObject = DATA_DATE_FORMAT.parse(startTimeNode.getNodeValue());

                                // Parse local tz PM Date
                                tempCalendarObject = Calendar.getInstance();
                                tempCalendarObject.setLenient(true);
                                tempCalendarObject.setTime(tempDateObject);
                                
                                // Example: with a 3600000 ms DST offset, 10:00 is stored as 11:00.
                                tempCalendarObject.add(Calendar.MILLISECOND, timeZoneDSTMillis);
                                dateObject = tempCalendarObject.getTime();
                                
                                // Data more than 2 days older than the newest file is skipped
                                tempCalendarObject.add(Calendar.DAY_OF_MONTH, 2);
                                
                                // A PMSetup whose start time plus two days is still before the
                                // newest file is skipped unless old results are stored.
                                if(tempCalendarObject.before(dateLimit) && !myStoreOldResults){
                                    // We don't make useless parsing
                                    myLogger.debug("Stopped processing PM file, date is over 2d younger than it should.");

                                } else {
                                    measurementResultNode = setupNode.getChildNodes();

                                    for (int j = 0; j < measurementResultNode.getLength(); j++) {

                                        // get the MeasName-WBTS part from the PMResults
                                        measNONode = measurementResultNode.item(j).getChildNodes();

                                        for (int k = 0; k < measNONode.getLength(); k++) {

                                            counterNode = measNONode.item(k);

                                            // Only NE-WBTS elements with children carry counters;
                                            // the cell id comes from the localMoid inside the
                                            // sibling MO element.
                                            if (counterNode.getNodeName().startsWith("NE-WBTS") && counterNode.hasChildNodes()) {

                                                moNode = XmlUtils.getInstance().getNode(measurementResultNode.item(j), "MO");

                                                // getting the local cell id
                                                Node dataNode = XmlUtils.getInstance().getNode(moNode, "localMoid");
                                                cellName = dataNode.getFirstChild().getNodeValue();

                                                NodeList counterList = counterNode.getChildNodes();

                                                for (int h = 0; h < counterList.getLength(); h++) {

                                                    Node dataCounterNode = counterList.item(h);

                                                    if(dataCounterNode.hasChildNodes()) {
                                                        //parsing the data
                                                        name = dataCounterNode.getNodeName();
                                                        // A non-numeric value throws and abandons the rest
                                                        // of this file.
                                                        value = Long.parseLong(dataCounterNode.getFirstChild().getNodeValue());

                                                        // Get the result that the counter is related to
                                                        PMResultImpl results;
                                                        // Unmapped counter names go to "Unknown", so no
                                                        // counter is dropped for lack of a group.
                                                        groupMap = (String) myGroupMap.get(name);

                                                        if (groupMap != null) {
                                                                results = (PMResultImpl)myPMResults.get(groupMap);
                                                        } else {
                                                                results = (PMResultImpl)myPMResults.get("Unknown");
                                                        }

                                                        counterData = new PMCounterDataImpl(name, dateObject, value);

                                                        // Add the measurement data under its group mapping and cell name
                                                        results.addData(cellName, counterData);
                                                    }
                                                }    
                                            }
                                        }
                                    }
                                }
                                
                            }

                        } catch (Exception pE) {
                            
                            myLogger.error("Cannot parse data, continuing to next file. ", pE);
                            
                        }
                        
                    }

                    // remove the group "Unknown" if it is empty
                    if (((PMResultImpl) myPMResults.get("Unknown")).getCellNames().length == 0) {
                            myPMResults.remove("Unknown");
                    }
			
            } catch (Exception e) {
                    // Reached for errors outside the per-file loop; results may then be left only
                    // partly built.
                    myLogger.error("Cannot parse data, " , e);
            }

        }        
	
        /**
         * Returns the snapshot saving task names of this class.
         * 
         * @param level the snapshot level the saving shall be performed.
         * @return Collection of tasks.
         */	
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
	
            List l = new ArrayList();
			
            l.add(SNAPSHOT_TASK_NAME+myTechType);
		
            return l;
                
        }
	
        /**
         * Informs that the saving requires file localisation.
         * 
         * @return true.
         */
        public boolean isLocalisationRequired() {
            
            return true;
        
        }
	
        /**
         * Saves the performance management result files into a specified file path.
         * 
         * @param url the path to save the PM files.
         * @param level the snapshot level the saving shall be performed.
         * @param sp listener for saving process
         */	
	public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp) {

            CoreAssetThread worker = new CoreAssetThread() {
                protected Object construct() {
                    boolean failed = false;
                    File newfile = null;

                    try {
                        myLogger.debug("PM tech is " + myTech);
                        // The task name carries the technology type so each builder registers its
                        // own snapshot task.
                        sp.taskStarted(SNAPSHOT_TASK_NAME+myTechType, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

                        // create directory
                        newfile = new File(url + CoreAsset.FILE_SEPARATOR  + "PM");
                                
                        // The result is ignored; an existing folder is fine.
                        newfile.mkdir();
                        
                        String date;
                        File oldfile;
                        Iterator i = myFilesData.keySet().iterator();
			
                        // PM.[TECH].[DATE].[TIME].[TECHNOLOGY].xml
                        while (i.hasNext()) {
                            date = (String) i.next();
                            oldfile =  (File) myFilesData.get(date);

                            // Rebuilds the PM.[TECH].[DATE].[TIME].[TECHNOLOGY].xml name that
                            // openSnapShot splits on dots; example key 20240101120000 gives date
                            // 20240101 and time 120000.
                            newfile = new File(url + CoreAsset.FILE_SEPARATOR + 
                                    "PM" + CoreAsset.FILE_SEPARATOR + 
                                    "PM." + myTech +  "." + date.substring(0, 8) +
                                    '.' + date.substring(8) + '.' + myTechType +
				    ".xml"); 

                            try {
                                PFileUtils.copyFile(newfile, oldfile);
                            } catch (Exception e) {
                                sp.taskUpdated(SNAPSHOT_TASK_NAME+myTechType, 4, isLocalisationRequired());
                                myLogger.error("Failed to copy performance management snapshot file ", e);
                                failed = true;
                                // The first failed copy ends the loop; later files are not copied.
                                break;
                            }
                        }
			
                        if (!failed){
                            sp.taskUpdated(SNAPSHOT_TASK_NAME+myTechType, 3, isLocalisationRequired());
                            myLogger.debug("PM snapshot of " + myTechType + " successful");
                        }

                    } catch (Exception e) {
                        sp.taskUpdated(SNAPSHOT_TASK_NAME+myTechType, 4, isLocalisationRequired());
                        myLogger.error("Failed to save performance management snapshot data");
                    }
                    // Called on success and failure alike, so the listener is always told the save
                    // ended.
                    sp.saveCompleted(PerformanceDataBuilder.this);

                    return null; 
                }
            }; 
            worker.start();
        }
	
          /**
          * Reports the saving as cancelled to the listener.
          *
          * @param sp listener for saving process
          */
	public void cancel(SaverProgressListener sp) {
		
            sp.saveCancelled(PerformanceDataBuilder.this);
		
	}
	
          /**
          * Returns the priority of PM Snapshot. 
          *
          * @return priority of 2.
          */	
	public int getSavingPriority() {
		
            return 2;
            
	}
	
        /**
         * Does nothing.
         */	
	public void stopProcess(int process){
		
	}
        
        /**
         * Method for saving PM files.
         * 
         * @param targetFile Target file in zip format
         */
        public void savePMFiles(File targetFile) {
            
            File pmFile;
            File newfile;
            String date;
            
            List fileList = new ArrayList();
            
            // Renamed copies are written next to each source file, zipped, and then deleted.
            Iterator fileIter = myFilesData.entrySet().iterator();
            
            while(fileIter.hasNext()) {
                
                Map.Entry entry = (Map.Entry) fileIter.next();
                
                date = (String) entry.getKey();
                pmFile = (File) entry.getValue();
                
                // PM.[BTS].[DATE].[TIME].[TECHNOLOGY].xml
                newfile = new File(pmFile.getParent() + CoreAsset.FILE_SEPARATOR + 
                        "PM.BTS." + date.substring(0, 8) +
                        '.' + date.substring(8) + '.' + myTechType +
                        ".xml"); 
                
                try {
                    
                    PFileUtils.copyFile(newfile, pmFile);
                    fileList.add(newfile);
                    
                } catch (IOException e1) {

                // A file that fails to copy is left out of the zip; the rest still go in.
                myLogger.error("Can not open PM file : " + pmFile + " and "+ newfile);
                
                }
                
            }
            
            try {
                
                PFileUtils.zip(targetFile, fileList);
                
            } catch (IOException e) {
                
                myLogger.error("Can not finish ZIP operation");
                
            }
            
            // The temporary copies are deleted even when zipping failed.
            Iterator deleteIterator = fileList.iterator();
            
            while (deleteIterator.hasNext()) {
                
                PFileUtils.delete(((File) deleteIterator.next()));
                
            }
            
       }

}
