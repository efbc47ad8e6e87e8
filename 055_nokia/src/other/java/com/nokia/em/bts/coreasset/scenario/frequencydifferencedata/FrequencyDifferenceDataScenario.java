/*
 * Fetches clock frequency history from a BTS, downloads the gzip XML files named in the reply,
 * parses each FrequencyHistoryData element into FrequencyData records and passes them to a
 * FrequencyDifferenceDataListener; while a snapshot is being opened it reads the files from the
 * snapshot folder instead. execute() runs processFrequencyHistoryFile(true) on a worker thread,
 * and snapshot saving calls the same method with false before copying the downloaded gzip files
 * into the snapshot's ClockFreq folder. myGZipFiles holds the files of the latest request, while
 * myCurrentGZipFiles holds those of the latest execute() run, which AVAILABLE_DATA saves reuse
 * without contacting the BTS. abort() sets a flag that the download loop checks after each file.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FrequencyHistoryRequest;
import com.nokia.em.bts.coreasset.message.FrequencyHistoryResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves both as a Scenario started through execute() and as a SnapshotSaver that CoreAsset calls
 * once addSnapshotSaver() has registered it.
 */
public class FrequencyDifferenceDataScenario implements Scenario, SnapshotSaver {

    /**
     * Leaves the message type at its default of BTS; the four-argument constructor overrides it.
     */
    public FrequencyDifferenceDataScenario(BTSConnection connection, FileTransferListener ftpListener, FrequencyDifferenceDataListener frequencyListener) {
        myLogger = Logger.getLogger(this.getClass());
        myFrequencyListener = frequencyListener;
        myConnection = connection;
        myFtpListener = ftpListener;
    }

    /**
     * The given type is placed on every FrequencyHistoryRequest this scenario sends.
     */
    public FrequencyDifferenceDataScenario(BTSConnection connection, FileTransferListener ftpListener, FrequencyDifferenceDataListener frequencyListener, BTSMessage.Type type) {
        this(connection, ftpListener, frequencyListener);
        myType = type;
    }

    /**
     * Scenario number of the latest execute() run, which abort() interrupts; it stays -1 until
     * such a run creates a scenario, and snapshot fetches never change it.
     */
    private int mySeqNumber = -1;
    /**
     * Set under myLock when execute() starts and cleared by the worker's finished(), so a second
     * execute() during a run throws.
     */
    private boolean myRunning = false;
    /**
     * Set by abort(), reset when execute() or a full snapshot save starts, and read after each
     * file transfer.
     */
    private boolean myAborted = false;
    private BTSConnection myConnection;
    private FileTransferListener myFtpListener;
    private FrequencyDifferenceDataListener myFrequencyListener;
    /**
     * The instance is shared by all scenarios and SimpleDateFormat keeps parse state, so parseData
     * locks on it; it reads 14-digit timestamps as GMT.
     */
    private static final SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss"); 
    static {
        DATA_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
        
    /**
     * Each element with this name becomes one FrequencyData; the child names below are matched
     * case-insensitively.
     */
    private static final String FREQUENCY_HISTORY_DATA_NODENAME = "FrequencyHistoryData";    
    
    private static final String CLOCK_FREQUENCY_DIFF_NODENAME = "_clockFrequencyDiff";
    private static final String DAC_WORD_NODENAME = "_dacWord";
    private static final String UNIT_ID_NODENAME = "_unitId";
    private static final String OBSERVATION_TIME_NODENAME = "_observationTime";
    private static final String REJECTED_SAMPLE_NODENAME = "_rejectedSamplePc";
    private static final String TUNING_MODE_NODENAME = "_tuningMode";
    private static final String TUNING_MODE_NORMAL_NODEVALUE = "NormalTuning";
    private static final String TUNING_MODE_FAST_NODEVALUE = "FastTuning";
    private static final String TUNING_MODE_MANUAL_NODEVALUE = "ManualTuning";
    private static final String REFERENCE_SOURCE_NODENAME = "_referenceSource";
    /**
     * Two spellings of the 2M external source are accepted, and both map to the same code.
     */
    private static final String REFERENCE_2MEXT_NODEVALUE_MACRO = "2M External";
    private static final String REFERENCE_2MEXT_NODEVALUE_MICRO = "2MExternal";
    private static final String REFERENCE_GPSPPS_NODEVALUE = "GPS/PPS";
    private static final String REFERENCE_TRS_NODEVALUE = "Transmission (TDM/SyncE/ToP)";
    private static final String GPS_SATELLITE_AMOUNT_NODENAME = "_gpsSatelliteAmount";
    /**
     * Each child of PhaseDeviations holds a count, and its _deviationRange attribute supplies the
     * map key.
     */
    private static final String PHASE_DEVIATIONS_NODENAME = "PhaseDeviations";
    private static final String DEVIATION_RANGE_ATTRIBUTE = "_deviationRange";
    /**
     * Maps each downloaded local gzip file to the last path segment of its FTP file ID, which
     * becomes the file's name inside the snapshot folder.
     */
    private Map<File, String> myGZipFiles = new HashMap<File, String>();
    private static final String SNAPSHOT_TASK = "ClockFreq";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_ClockFreq";
    /**
     * Passed to taskStarted as the timeout for the snapshot task.
     */
    private static final int SNAPSHOT_TIMEOUT = 10000;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    private Logger myLogger;
    /**
     * Filled only by execute() runs, so an AVAILABLE_DATA save copies the files the user last
     * fetched rather than requesting new ones.
     */
    private Map<File, String> myCurrentGZipFiles = new HashMap<File, String>();
    /**
     * Guards only the check-and-set of myRunning in execute().
     */
    private Object myLock = new Object();
    
    /**
     * Gunzips and parses every file in the snapshot's ClockFreq folder and merges their records
     * into one array. A file that fails is logged and skipped, so the rest are still delivered. An
     * empty folder delivers an empty array, while a missing folder (listFiles returns null)
     * reports failure code 1 instead.
     */
    private void openSnapshot() { 
        File[] gZipFiles = new File(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK).listFiles();
        List<FrequencyData> data = new ArrayList<FrequencyData>();
        if(gZipFiles != null) {
            myLogger.debug("Found " + gZipFiles.length + " frequency history data files.");
            for (File f : gZipFiles) {
                try {
                    File file = Tools.gunZip(f);
                    Element element = Tools.parseElement(file.getAbsolutePath());
                    data.addAll(parseData(element));
                    myLogger.debug("Parsed clock frequency history data file " + file.getName());
                } catch (Exception e) {
                    myLogger.error("Failed to open clock frequency history data file: ", e);
                }
            }
            myLogger.debug("All files parsed, sending to GUI.");
            myFrequencyListener.frequencyDifferenceDataReceived(data.toArray(new FrequencyData[0]));
        } else {
            myLogger.debug("No clock frequency data in snapshot");
            myFrequencyListener.frequencyDifferenceDataFailed(1);
        }
    }
    
    /**
     * Builds one FrequencyData per FrequencyHistoryData element. Fields that are absent keep their
     * defaults: -1 for the integer codes, null for the Float values, and the current time for the
     * observation time. A null element yields an empty list rather than an exception.
     */
    protected List<FrequencyData> parseData(Element element) {
        if(element == null) {
            myLogger.error("No XML Element data.");
            return new ArrayList<FrequencyData>();
        }
        List<FrequencyData> dataSet = new ArrayList<FrequencyData>();
        NodeList dataNodeList = element.getElementsByTagName(FREQUENCY_HISTORY_DATA_NODENAME);
        for (int i = 0; i < dataNodeList.getLength(); i++) {
            try {
                Node node = dataNodeList.item(i);
                NodeList childNodes = node.getChildNodes();
                Float frequencyDifference = null;
                int dacWord = -1;
                int unitId = -1;
                Float rejectedSamplePercentage = null;
                int tuningMode = -1;
                Date timeDate = new Date();
                int referenceSource = -1;
                Float gpsAmount = null;
                Map<String, Integer> phaseDeviations = new LinkedHashMap<String, Integer>();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node childNode = childNodes.item(j);
                    // Empty elements and whitespace-only text nodes have no children, so they are
                    // skipped and the field keeps its default.
                    if (childNode.hasChildNodes()) {
                        String childNodeName = childNode.getNodeName();
                        String childNodeValue = childNode.getFirstChild().getNodeValue();
                        if (childNodeName.equalsIgnoreCase(CLOCK_FREQUENCY_DIFF_NODENAME)) {
                            try {
                                // An unparsable frequency difference is ignored without logging
                                // and stays null.
                                frequencyDifference = Float.parseFloat(childNodeValue);
                            } catch(Exception e) {
                            }
                        } else if (childNodeName.equalsIgnoreCase(DAC_WORD_NODENAME)) {
                            try {
                                dacWord = Integer.parseInt(childNodeValue);
                            } catch(Exception e) {
                                myLogger.error("Unable to get DAC word");
                                // -2 tells an unreadable DAC word apart from a missing one, which
                                // stays -1.
                                dacWord = -2;
                            }
                        } else if (childNodeName.equalsIgnoreCase(UNIT_ID_NODENAME)) {
                            try {
                                unitId = Integer.parseInt(childNodeValue);
                            } catch(Exception e) {
                                myLogger.error("Unable to get unit Id");
                            }
                        } else if (childNodeName.equalsIgnoreCase(OBSERVATION_TIME_NODENAME)) {
                            try {
                                // Lock held because DATA_DATE_FORMAT is static and shared across
                                // threads; on a parse failure timeDate keeps the current time.
                                synchronized (DATA_DATE_FORMAT) {
                                    timeDate = DATA_DATE_FORMAT.parse(childNodeValue);
                                }
                            } catch(Exception e) {
                                myLogger.error("Failed to parse observation time: ", e);
                            }
                        } else if (childNodeName.equalsIgnoreCase(REJECTED_SAMPLE_NODENAME)) {
                            try {
                                rejectedSamplePercentage = Float.parseFloat(childNodeValue);
                            } catch(Exception e) {
                                myLogger.error("Unable to get rejected sample percentage");
                            }
                        } else if (childNodeName.equalsIgnoreCase(TUNING_MODE_NODENAME)) {
                            // NormalTuning maps to 3, FastTuning to 2 and ManualTuning to 1; any
                            // other text leaves -1.
                            if (TUNING_MODE_NORMAL_NODEVALUE.equalsIgnoreCase(childNodeValue)) {
                                tuningMode = 3;
                            } else if (TUNING_MODE_FAST_NODEVALUE.equalsIgnoreCase(childNodeValue)) {
                                tuningMode = 2;
                            } else if (TUNING_MODE_MANUAL_NODEVALUE.equalsIgnoreCase(childNodeValue)) {
                                tuningMode = 1;
                            }
                        } else if (childNodeName.equalsIgnoreCase(REFERENCE_SOURCE_NODENAME)) {
                            // 2M external maps to 5, GPS/PPS to 4 and the transmission source to
                            // 7; unknown text leaves -1.
                            if (REFERENCE_2MEXT_NODEVALUE_MACRO.equalsIgnoreCase(childNodeValue) || REFERENCE_2MEXT_NODEVALUE_MICRO.equalsIgnoreCase(childNodeValue)) {
                                referenceSource = 5;
                            } else if (REFERENCE_GPSPPS_NODEVALUE.equalsIgnoreCase(childNodeValue)) {
                                referenceSource = 4;
                            } else if (REFERENCE_TRS_NODEVALUE.equalsIgnoreCase(childNodeValue)) {
                                referenceSource = 7;
                            }
                        } else if (childNodeName.equalsIgnoreCase(GPS_SATELLITE_AMOUNT_NODENAME)) {
                            // Non-numeric text becomes NaN, which keeps it distinct from an absent
                            // element, which leaves null.
                            if (TextUtils.isNumeric(childNodeValue)) {
                                gpsAmount = Float.parseFloat(childNodeValue);
                            } else {
                                gpsAmount = Float.NaN;
                            }
                        } else if (childNodeName.equalsIgnoreCase(PHASE_DEVIATIONS_NODENAME)) {
                            NodeList deviationNodes = childNode.getChildNodes();
                            for (int k = 0; k < deviationNodes.getLength(); k++) {
                                Node deviationNode = deviationNodes.item(k);
                                if (deviationNode.hasChildNodes()) {
                                    // Entries without a _deviationRange attribute are skipped; the
                                    // LinkedHashMap keeps the remaining ranges in document order.
                                    Node rangeNode = deviationNode.getAttributes().getNamedItem(DEVIATION_RANGE_ATTRIBUTE);
                                    if (rangeNode != null) {
                                        try {
                                            String strRange = rangeNode.getNodeValue();
                                            Integer intValue = Integer.valueOf(deviationNode.getFirstChild().getNodeValue());
                                            // Leading "u" / "o" in the range label become "<" / ">"
                                            if (strRange.startsWith("u")) {
                                                strRange = "<" + strRange.substring(1);
                                            } else if (strRange.startsWith("o")){
                                                strRange = ">" + strRange.substring(1);
                                            }
                                            // Labels starting with any other letter are stored
                                            // unchanged, and a repeated label replaces the earlier
                                            // count.
                                            phaseDeviations.put(strRange, intValue);
                                        } catch(Exception e) {
                                            myLogger.error("Failed to parse phase deviation: ", e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A record is added even when every field kept its default.
                dataSet.add(new FrequencyDataImpl(frequencyDifference, dacWord, unitId, timeDate, rejectedSamplePercentage, tuningMode, referenceSource, gpsAmount, phaseDeviations));
            } catch(Exception e) {
                // An unexpected exception, such as a non-element node whose attributes are null,
                // drops only this record and the loop continues.
                myLogger.error("Exception, ", e);
            }
        }
        return dataSet;
    }

    @Override
    public void execute() {
        // The check and the set happen under one lock, so two concurrent calls cannot both start a
        // worker.
        synchronized(myLock) {
            if (myRunning)
                throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
            else {
                myRunning = true;
                myAborted = false;
            }
        }

        CoreAssetThread worker = new CoreAssetThread() {
            // The boolean result is not used here; outcomes reach the listener from inside
            // processFrequencyHistoryFile.
            protected Object construct() {
                return processFrequencyHistoryFile(true);
            }
            
            @Override
            protected void finished() {
                // Runs after construct returns, which makes the scenario executable again.
                myRunning = false;
            }
        };
        worker.start();
    }

    @Override
    public boolean abort() {
        myAborted = true;
        myConnection.interruptScenario(mySeqNumber);
        return true;
    }
    
    /**
     * The same single task name is returned for every level.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        List<String> l = new ArrayList<String>();
        l.add(SNAPSHOT_TASK_NAME);
        return  l;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    /**
     * Returns at once; progress and completion reach sp from the worker thread through
     * saveMethodConstruct.
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp) {
        CoreAssetThread worker = new CoreAssetThread() {
            
            protected Object construct() {
                return saveMethodConstruct(url, level, sp);
            }
        };
        worker.start();
    }
        
    /**
     * AVAILABLE_DATA copies the files of the last execute() run. Other levels fetch anew with
     * isCurrent false, which leaves myCurrentGZipFiles and mySeqNumber untouched. A failed fetch
     * reports status 4 and completes at once. Each file is then copied into url/ClockFreq under
     * its FTP base name, and sp.saveCompleted is reached on every normal return path.
     */
    protected Object saveMethodConstruct(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp) {
        try {
            if (PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA == level) {
                myGZipFiles.clear();
                myGZipFiles.putAll(myCurrentGZipFiles);
            } else {
                myAborted = false;
                if (!processFrequencyHistoryFile(false)) {
                    sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    myLogger.error("processFrequencyHistoryFile failure");
                    sp.saveCompleted(this);
                    return null;
                }
            }
            
            sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
            File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
            // mkdir also returns false when the folder already exists, so this is only logged and
            // copying proceeds.
            if(!dir.mkdir()) {
                myLogger.warn("Failed to create clock frequency history snapshot directory");
            }
            for (File file : myGZipFiles.keySet()) {
                File f = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + myGZipFiles.get(file));

                FileInputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new FileInputStream(file);
                    // false truncates any file of the same name left from an earlier save.
                    out = new FileOutputStream(f, false);
                    byte [] buffer = new byte[4096];
                    int length;
                    // Copies in 4096-byte chunks until read reports no more bytes.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                } catch (Exception e) {
                    sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    myLogger.error("Failed to copy clock frequency history snapshot file " + file.getName());
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    // In the finally block, so status 8 is sent after every file, including after
                    // the status 4 from a failed copy.
                    sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
                    myLogger.debug("Clock frequency history snapshot file " + file.getName() + " successfully copied");
                }
            }
            // With no files, status 8 is still sent so the task that was started above is closed.
            if (myGZipFiles.isEmpty()) {
                sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
                myLogger.debug("No clock frequency history files found for snapshot");
            }
        } catch (Exception e) {
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            myLogger.error("Failed to save clock frequency history snapshot data: ", e);
        }
        sp.saveCompleted(this);
        return null;
    }

    /**
     * Only notifies the listener; a save worker that is already running continues.
     */
    public void cancel(SaverProgressListener sp) {
        sp.saveCancelled(this);
    }
    
    /**
     * Fixed priority reported to the snapshot framework.
     */
    public int getSavingPriority() {
        return 2;
    }
    
    public void stopProcess(int process) {
    }    
    
    /**
     * The snapshot-open path returns true before any BTS scenario is created, so no scenario is
     * deleted.
     */
    public Boolean processFrequencyHistoryFile(boolean isCurrent) {
        if(CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Opening snapshot.");
            openSnapshot();
            return true;
        }
        int seqNumber = -1;
        try {
            // This number ties together the request, the replies, the FileLoadCompleted messages
            // and the final deleteScenario. It is stored only for execute() runs, so abort() never
            // targets a snapshot fetch.
            seqNumber = myConnection.createScenario();
            if (isCurrent) {
                mySeqNumber = seqNumber;
            }
            FrequencyHistoryRequest frequencyHistoryRequest = new FrequencyHistoryRequest(seqNumber, myType);
            myConnection.sendToBTS(frequencyHistoryRequest);            
            // The BTS may first send an Ack and then the response, or send the response directly;
            // each wait uses 60000L as its limit.
            BTSMessage response = myConnection.receiveFromBTS(seqNumber, 60000L);
            // Cleared after the first reply arrives but before it is checked, so a failed request
            // leaves the map empty.
            myGZipFiles.clear();
            boolean sentStarted = false;
            // A Nack ends the run with code 5; a positive Ack notifies the listener that data is
            // coming and waits for the second message.
            if (response instanceof Ack) {
                Ack ack = (Ack) response;
                if (!ack.getAck()) {
                    myFrequencyListener.frequencyDifferenceDataFailed(5);
                    myLogger.error("BTS Nacked, reason " + ack.getNackReasonString());
                    return false;
                }
                myFrequencyListener.frequencyDifferenceDataStarted();
                sentStarted = true;
                response = myConnection.receiveFromBTS(seqNumber, 60000L);
            }
            // For execute() runs the current files are cleared too, so a later AVAILABLE_DATA save
            // copies nothing.
            if (response instanceof Timeout) {
                myLogger.error("BTS Timeout");
                myFrequencyListener.frequencyDifferenceDataFailed(6);
                if(isCurrent) {
                    myCurrentGZipFiles.clear();
                }
                return false;
            } else if (response instanceof FrequencyHistoryResponse) {
                FrequencyHistoryResponse frequencyHistoryResponse = (FrequencyHistoryResponse) response;
                List<FTPTransferInfo> ftpTransferInfos = frequencyHistoryResponse.getFtpTransferInfos();
                if(ftpTransferInfos.size() > 0) {
                    // Makes sure the listener gets the started notice once, whether or not an Ack
                    // came first.
                    if (!sentStarted) {
                        myFrequencyListener.frequencyDifferenceDataStarted();
                    }
                    List<FrequencyData> data = new ArrayList<FrequencyData>();
                    myLogger.debug("Found " + ftpTransferInfos.size() + " frequency history data files");
                    if(isCurrent) {
                        // Cleared only once files are known to be present, before the loop, so
                        // every file of this run is kept.
                        myCurrentGZipFiles.clear();
                    }
                    for(FTPTransferInfo f : ftpTransferInfos) {
                        // A new transfer client is taken from the factory for each file.
                        FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                        client.setFTPTransferInfo(f);
                        myLogger.debug("Getting frequency history data file " + f.getFileId());
                        try {                            
                            File myGZipFile = client.getFile(myFtpListener);
                            
                            // A null file or file ID ends the run with code 1; files recorded
                            // earlier in the loop stay in the maps.
                            if (myGZipFile == null || f.getFileId() == null){
                                myFrequencyListener.frequencyDifferenceDataFailed(1);
                                return false;
                            }
                            
                            myGZipFiles.put(myGZipFile, new File(f.getFileId()).getName());
                            if(isCurrent) {
                                // myCurrentGZipFiles was cleared once before the loop, so like
                                // myGZipFiles it keeps every transferred file.
                                myCurrentGZipFiles.put(myGZipFile, new File(f.getFileId()).getName());
                            }
                            // The BTS is told the file was loaded right after the download, before
                            // the abort check and the parsing.
                            BTSMessage fileLoadCompleted = new FileLoadCompleted(seqNumber, new String[] {f.getFileId()});
                            myConnection.sendToBTS(fileLoadCompleted);
                            
                            // On abort the records parsed so far are discarded and the listener
                            // gets code 2 instead.
                            if(myAborted) {
                                myFrequencyListener.frequencyDifferenceDataFailed(2);
                                return false;
                            }
                            
                            // A gunzip failure is reported to the listener only for execute()
                            // runs; a snapshot fetch just returns false, and the caller then
                            // reports status 4.
                            File file = Tools.gunZip(myGZipFile);
                            if (file == null) {
                                if(isCurrent) {
                                    myFrequencyListener.frequencyDifferenceDataFailed(5);
                                }
                                return false;
                            }
                            
                            Element element = Tools.parseElement(file.getAbsolutePath());
                            data.addAll(parseData(element));

                            myLogger.debug("Succesfully got frequency history data file " + f.getFileId());
                        } catch (FileTransferException ftpE) {
                            // A failed transfer still sends FileLoadCompleted for that file, then
                            // ends the run with code 3.
                            myLogger.error("Failed to get frequency history data file " + f.getFileId() + ": ", ftpE);
                            BTSMessage fileLoadCompleted = new FileLoadCompleted(seqNumber, new String[] {f.getFileId()});
                            myConnection.sendToBTS(fileLoadCompleted);
                            myFrequencyListener.frequencyDifferenceDataFailed(3);
                            return false;
                        }
                    }
                    // The records of all files go to the listener together in one array, in the
                    // order the transfer infos were listed.
                    myFrequencyListener.frequencyDifferenceDataReceived(data.toArray(new FrequencyData[0]));
                    myLogger.debug("Sent frequency history data (" + data.size() + ") to GUI");
                    return true;
                } else { 
                    // An empty file list is still answered with an empty FileLoadCompleted before
                    // code 1 is reported.
                    BTSMessage fileLoadCompleted = new FileLoadCompleted(seqNumber, new String[] {});
                    myConnection.sendToBTS(fileLoadCompleted);      
                    myFrequencyListener.frequencyDifferenceDataFailed(1);
                    return false;
                }
            } else if (response == null) { 
                // No message at all is reported as code 2, the same code an abort gives.
                myFrequencyListener.frequencyDifferenceDataFailed(2);
                return false;
            } else {
                myLogger.error("Invalid message from BTS");
                // Any other message type ends the run with code 0.
                myFrequencyListener.frequencyDifferenceDataFailed(0);
                return false;
            }
        } finally {
            // seqNumber stays -1 when createScenario fails.
            if (seqNumber > -1) {
                // Runs on every exit path, including the returns inside the loop, so a created
                // scenario is deleted exactly once.
                myConnection.deleteScenario(seqNumber);
            }
        }
    }
    
    public void removeSnapshotSaver() {
        // After removal CoreAsset no longer calls save() on this instance.
        CoreAsset.removeSnapshotSaver(this);
    }
    public void addSnapshotSaver() {
        // Registers this instance so CoreAsset includes its task in snapshot saves.
        CoreAsset.addSnapshotSaver(this);
    }
    public BTSMessage.Type getType() {
        // Type placed on later FrequencyHistoryRequest messages.
        return myType;
    }
    public void setType(BTSMessage.Type type) {
        myType = type;
    }
    public Map<File, String> getFiles() {
        // Returns the map itself, so callers see the clears and puts made by later requests.
        return myGZipFiles;
    }
}
