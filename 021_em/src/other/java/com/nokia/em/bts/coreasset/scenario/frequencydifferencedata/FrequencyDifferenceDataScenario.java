/*
 * Requests the clock frequency difference history from a BTS, downloads the compressed XML file
 * the BTS points to, parses it into FrequencyData observations and hands them to a listener. It
 * can also replay a saved snapshot, and it can copy the downloaded file into a new snapshot.
 * execute starts a worker thread that either opens the snapshot or runs the request, acknowledge,
 * response and file-load-completed exchange over the shared BTSConnection; parseData then turns
 * each FrequencyHistoryData element into one observation. The running flag, the aborted flag and
 * the sequence number are shared by execute, its worker and abort. After a successful download the
 * scenario registers itself as a snapshot saver, and save copies the gzip file kept in myGZipFile
 * to ClockFreq/ClockFreq.gz, the same relative path that openSnapshot reads.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.FrequencyHistoryRequest;
import com.nokia.em.bts.coreasset.message.FrequencyHistoryResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scenario that handles collection of clock frequency difference history data.
 * 
 *
 */

public class FrequencyDifferenceDataScenario implements Scenario, SnapshotSaver
{

    /** 
     * Contains the listener for the ftp connection 
     */
    private FileTransferListener myFtpListener;
    
    /**
     * Contains the connection to the BTS
     */
    private BTSConnection myConnection;
    
    /**
     * Contains the clock frequency difference listener
     */
    private FrequencyDifferenceDataListener myFrequencyListener; 
    
    /**
     * The message sequence number
     */
    private int mySeqNumber;
    
    /**
     * Specifies that we are currently getting Frequency difference 
     * information from BTS.
     */
    private boolean myRunning = false;

    /**
     * Specifies if the user has abotred the operation
     */
    private boolean myAborted = false;
    
    /**
     * Date format used in snapshot.
     */
    private static final SimpleDateFormat DATA_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    
    
    /**
     * Element names matched case-insensitively by parseData; the NODEVALUE strings are the
     * enumeration texts that are mapped onto the FrequencyData tuning mode and reference source
     * constants.
     */
    private static final String FREQUENCY_HISTORY_DATA_NODENAME =                "FrequencyHistoryData";
    private static final String CLOCK_FREQUENCY_DIFF_NODENAME =                  "_clockFrequencyDiff";
    private static final String DAC_WORD_NODENAME =                              "_dacWord";
    private static final String UNIT_ID_NODENAME =                               "_unitId";
    private static final String OBSERVATION_TIME_NODENAME =                      "_observationTime";
    private static final String REJECTED_SAMPLE_NODENAME =                       "_rejectedSamplePc";
    private static final String TUNING_MODE_NODENAME =                           "_tuningMode";
    private static final String TUNING_MODE_NORMAL_NODEVALUE = "NormalTuning";
    private static final String TUNING_MODE_FAST_NODEVALUE = "FastTuning";
    private static final String TUNING_MODE_MANUAL_NODEVALUE = "ManualTuning";
    private static final String REFERENCE_SOURCE_NODENAME = "_referenceSource";
    private static final String REFERENCE_2MEXT_NODEVALUE = "2MExternal";
    private static final String REFERENCE_GPSPPS_NODEVALUE = "GPS/PPS";
    private static final String REFERENCE_IUB_NODEVALUE = "Iub/Transmission";
    private static final String GPS_SATELLITE_AMOUNT_NODENAME = "_gpsSatelliteAmount";
    private static final String PHASE_DEVIATIONS_NODENAME = "PhaseDeviations";
    private static final String DEVIATION_RANGE_ATTRIBUTE = "_deviationRange";

    /**
     * Compressed history file returned by the FTP download in execute; save copies this file into
     * a snapshot, so save only has something to copy after a successful download.
     */
    private File myGZipFile;
    
    /** The tag used to identify this task */
    private static final String SNAPSHOT_TASK = "ClockFreq";
    
    /** The resource name used to identify this task */
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_ClockFreq";
    
    /** The timeout for saving the clock frequency difference */
    private static final int SNAPSHOT_TIMEOUT = 10000;
    
    
    /** log4j logger */
    private Logger myLogger = Logger.getLogger(getClass());
    
    /**
     * Observation times are parsed as GMT, so a 14-digit yyyyMMddHHmmss string gives the same
     * instant whatever the local time zone of the machine is.
     */
    static
    {
        DATA_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    
    /**
     * Creates a frequency difference data scenario
     * 
     * @param connection a connection to a BTS
     * @param ftpListener The listener for th FTP connection
     * @param frequencyListener a listener for frequency history data observations
     */
    public FrequencyDifferenceDataScenario(BTSConnection connection, FileTransferListener ftpListener, FrequencyDifferenceDataListener frequencyListener)
    {
        // Nothing is sent to the BTS here; the listeners are only stored, and all communication
        // starts in execute.
        myFrequencyListener = frequencyListener;
        myConnection = connection;
        myFtpListener = ftpListener;
    }

    /**
     * Opens a snapshot and parses it
     */
    private void openSnapshot()
    {
        // Path is the snapshot open location plus ClockFreq/ClockFreq.gz, which is the layout that
        // save writes.
        File gZipFile = new File(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".gz");
        
        // A null result from gunZip means there is no usable file, and it is reported with failure
        // code 1, the same code used when the BTS response carries no file id.
        File file = Tools.gunZip(gZipFile);        
        if (file == null)
        {
            myLogger.debug("No file in BTS.");
            myFrequencyListener.frequencyDifferenceDataFailed(1);
            return;
        }
        // The snapshot is parsed by the same parseData as live data, so both paths give the
        // listener an identically ordered array.
        Element element = Tools.parseElement(file.getAbsolutePath());
        
        FrequencyData[] data = parseData(element);
        myLogger.debug("Data parsed, sending to GUI.");
        myFrequencyListener.frequencyDifferenceDataReceived(data);
    }

    /**
     * Parses response data containing the clock frequency difference observation's
     * 
     * @param element the root element of the frequency history data
     * @return and array o clock frequency differences
     */
    private FrequencyData[] parseData(Element element)
    {
        
        // An empty array rather than null is returned, so callers can pass the result straight to
        // the listener.
        if (element == null)
        {
            myLogger.error("No XML Element data.");
            return new FrequencyData[0];
        }
        
        // observations sorted by time, newest first
        SortedSet dataSet = new TreeSet(new FrequencyDataComparator());
        
        /*
         <FrequencyHistoryData>
             <_clockFrequencyDiff type="Float32">-781</_clockFrequencyDiff>
             <_dacWord type="DWord">41200</_dacWord>
             <_unitId type="DWord">67</_unitId>
             <_observationTime type="RawString">20070522060155</_observationTime>
             <_rejectedSamplePc type="DWord">5</_rejectedSamplePc>
             <_tuningMode type="Enumeration">NormalTuning</_tuningMode>
             <_referenceSource type="Enumeration">2MExternal</_referenceSource>
             <_gpsSatelliteAmount type="Float32">55</_gpsSatelliteAmount>
             <PhaseDeviations>
                 <_phaseDeviation _deviationRange="u10" type="Sequence">96</_phaseDeviation>
                .
                .
                .
             </PhaseDeviations>
         </FrequencyHistoryData>
          .
          .
          .
         <FrequencyHistoryDataCount type="DWord" presents="optional">495</FrequencyHistoryDataCount>
        */    
        NodeList dataNodeList = element.getElementsByTagName(FREQUENCY_HISTORY_DATA_NODENAME);
        
        // Each FrequencyHistoryData element becomes one observation; the optional
        // FrequencyHistoryDataCount element is not read, and the number of observations is just
        // the number of elements found.
        for (int i=0; i<dataNodeList.getLength(); i++)
        {
            // The outer catch logs and skips only the observation that failed, so one malformed
            // element does not stop the rest from being parsed.
            try
            {
                // parses all history observation nodes
                Node node = dataNodeList.item(i);
    
                NodeList childNodes = node.getChildNodes();
                
                // Defaults kept when an element is missing or unparseable: null for Float values,
                // -1 for int values, and the current time for the observation time.
                Float frequencyDifference = null;
                int dacWord = -1;
                int unitId = -1;
                Float rejectedSamplePercentage = null;
                int tuningMode = -1;
                Date timeDate = new Date();
                int referenceSource = -1;
                Float gpsAmount = null;
                // LinkedHashMap keeps the deviation ranges in document order, so the histogram is
                // shown in the order the BTS sent it.
                Map<String, Integer> phaseDeviations = new LinkedHashMap<String, Integer>();
                
                
                /*
                 * loop all the child nodes
                 */
                for (int j = 0 ; j < childNodes.getLength() ; j++)
                {
                    Node childNode = childNodes.item(j);
                    // Text-only whitespace nodes and empty elements have no children and are
                    // skipped; for a simple element the value is the text of its first child, for
                    // example "41200" for _dacWord.
                    if ( childNode.hasChildNodes() )
                    {
                        String childNodeName = childNode.getNodeName();
                        String childNodeValue =  childNode.getFirstChild().getNodeValue();
                        if ( childNodeName.equalsIgnoreCase(CLOCK_FREQUENCY_DIFF_NODENAME) )
                        {
                            try
                            {
                                frequencyDifference = Float.parseFloat(childNodeValue);
                            }
                            catch (Exception e)
                            {
                            }

                        }
                        else if ( childNodeName.equalsIgnoreCase(DAC_WORD_NODENAME) )
                        {
                            try
                            {
                                dacWord = Integer.parseInt(childNodeValue);
                            }
                            catch (Exception e)
                            {
                                myLogger.error("Unable to get DAC word");
                            }
                        }
                        else if ( childNodeName.equalsIgnoreCase(UNIT_ID_NODENAME) )
                        {
                            try
                            {
                                unitId = Integer.parseInt(childNodeValue);
                            }
                            catch (Exception e)
                            {
                                myLogger.error("Unable to get unit Id");
                            }
                        }
                        else if ( childNodeName.equalsIgnoreCase(OBSERVATION_TIME_NODENAME) )
                        {
                            try
                            {
                                // On a parse error the observation keeps the current time set
                                // above, which affects where it sorts in the set.
                                timeDate =  DATA_DATE_FORMAT.parse(childNodeValue);
                            }
                            catch (Exception e)
                            {
                                myLogger.error("Failed to parse observation time: ", e);
                            }
                        }
                        else if ( childNodeName.equalsIgnoreCase(REJECTED_SAMPLE_NODENAME) )
                        {
                            try
                            {
                                rejectedSamplePercentage = Float.parseFloat(childNodeValue);
                            }
                            catch (Exception e)
                            {
                                myLogger.error("Unable to get rejected sample percentage");
                            }
                        }
                        else if ( childNodeName.equalsIgnoreCase(TUNING_MODE_NODENAME) )
                        {
                            // An enumeration text that matches none of the three known values
                            // leaves tuningMode at -1.
                            if (TUNING_MODE_NORMAL_NODEVALUE.equalsIgnoreCase(childNodeValue))
                            {
                                tuningMode = FrequencyData.TUNINGMODE_NORMAL;
                            }
                            else if (TUNING_MODE_FAST_NODEVALUE.equalsIgnoreCase(childNodeValue))
                            {
                                tuningMode = FrequencyData.TUNINGMODE_FAST;
                            }
                            else if (TUNING_MODE_MANUAL_NODEVALUE.equalsIgnoreCase(childNodeValue))
                            {
                                tuningMode = FrequencyData.TUNINGMODE_MANUAL;
                            }
                        }
                        else if ( childNodeName.equalsIgnoreCase(REFERENCE_SOURCE_NODENAME) )
                        {
                            // As with the tuning mode, an unknown reference source text leaves the
                            // value at -1.
                            if (REFERENCE_2MEXT_NODEVALUE.equalsIgnoreCase(childNodeValue))
                            {
                                referenceSource = FrequencyData.REFERENCE_2MEXT;
                            }
                            else if (REFERENCE_GPSPPS_NODEVALUE.equalsIgnoreCase(childNodeValue))
                            {
                                referenceSource = FrequencyData.REFERENCE_GPSPPS;
                            }
                            else if (REFERENCE_IUB_NODEVALUE.equalsIgnoreCase(childNodeValue))
                            {
                                referenceSource = FrequencyData.REFERENCE_IUB;
                            }
                        }
                        else if ( childNodeName.equalsIgnoreCase(GPS_SATELLITE_AMOUNT_NODENAME) )
                        {
                            try
                            {
                                gpsAmount = Float.parseFloat(childNodeValue);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        else if ( childNodeName.equalsIgnoreCase(PHASE_DEVIATIONS_NODENAME) )
                        {
                            // Each _phaseDeviation child with a _deviationRange attribute and a
                            // numeric value becomes one histogram entry; elements without the
                            // attribute are ignored.
                            NodeList deviationNodes = childNode.getChildNodes();
                            
                            /*
                             * loop the phase deviations
                             */
                            for (int k = 0 ; k < deviationNodes.getLength() ; k++)
                            {
                                Node deviationNode = deviationNodes.item(k);
                                if ( deviationNode.hasChildNodes() )
                                {
                                    Node rangeNode = deviationNode.getAttributes().getNamedItem(DEVIATION_RANGE_ATTRIBUTE);
                                    if (rangeNode != null)
                                    {
                                        try
                                        {
                                            String strRange = rangeNode.getNodeValue();
                                            Integer intValue = Integer.valueOf(deviationNode.getFirstChild().getNodeValue());
                                            // A leading u becomes < and a leading o becomes >; for
                                            // example _deviationRange="u10" with value 96 is
                                            // stored as "<10" mapped to 96, while ranges without
                                            // either prefix are kept unchanged.
                                            if (strRange.startsWith("u"))
                                            {
                                                strRange = "<" + strRange.substring(1);
                                            }
                                            else if (strRange.startsWith("o"))
                                            {
                                                strRange = ">" + strRange.substring(1);
                                            }
                                            // A repeated range key overwrites the earlier count
                                            // but keeps that key's original position in the map.
                                            phaseDeviations.put(strRange, intValue);
                                        }
                                        catch (Exception e)
                                        {
                                            myLogger.error("Failed to parse phase deviation: ", e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                }
                
                // An observation that the comparator reports as equal to one already in the set is
                // not added, so such duplicates are dropped.
                dataSet.add(new FrequencyDataImpl(frequencyDifference, dacWord, unitId, timeDate, rejectedSamplePercentage, tuningMode, referenceSource, gpsAmount, phaseDeviations));
            }
            catch (Exception e)
            {
                myLogger.error("Exception, ", e);
            }            
        }
        
        // The array follows the set's sort order.
        return (FrequencyData[])dataSet.toArray(new FrequencyData[0]);
    }
    
    /**
     * {@inheritDoc}
     */
    public void execute()
    {
        // Only one run at a time is allowed; the flag is cleared in finished, after the worker's
        // work is done.
        if (myRunning)
        {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        // The abort flag is reset on each run so that an abort of an earlier run does not cancel
        // this one.
        myAborted = false;
        
        CoreAssetThread worker = new CoreAssetThread()
        {
            boolean sentStarted = false;
            
            protected Object construct()
            {
                // When a snapshot is being opened no BTS traffic happens at all; the data comes
                // only from the saved file.
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("Opening snapshot.");
                    openSnapshot();
                    return new Boolean(true);
                }
                
                // The sequence number ties the request, the replies read by receiveFromBTS and the
                // later interrupt and delete calls to this scenario.
                mySeqNumber = myConnection.createScenario();
                FrequencyHistoryRequest frequencyHistoryRequest =
                    new FrequencyHistoryRequest(mySeqNumber);
                
                /*
                * [Frequency History Request] =>
                * [Acknowledge] ==>
                * [Frequency History Response] =>
                * [File Load completed] ==>
                */
                
                myConnection.sendToBTS(frequencyHistoryRequest);
                
                BTSMessage response =
                    myConnection.receiveFromBTS(mySeqNumber);
                
                /*
                 * If the BTS acknowledged, give starting event
                 * and wait for the response.
                 */
                if (response instanceof Ack)
                {
                    Ack ack = (Ack)response;
                    
                    // A negative acknowledgement ends the run with failure code 5 before any
                    // started event is sent.
                    if (!ack.getAck())
                    {
                        myFrequencyListener.frequencyDifferenceDataFailed(5);
                        myLogger.error("BTS Nacked, reason " + ack.getNackReasonString());
                        
                        return new Boolean(false);
                    }
                    else
                    {
                        // sentStarted records that the started event has already gone out, so it
                        // is not sent a second time when the response arrives.
                        myFrequencyListener.frequencyDifferenceDataStarted();
                        sentStarted = true;
                        
                        response =
                            myConnection.receiveFromBTS(mySeqNumber);
                    }
                }
                
                
                // A response can also arrive without a preceding Ack; in that case this branch is
                // reached directly and the started event is sent here instead.
                if (response instanceof FrequencyHistoryResponse)
                {
                    FrequencyHistoryResponse frequencyHistoryResponse = (FrequencyHistoryResponse)response;
                    
                    FTPTransferInfo ftpTransferInfo = frequencyHistoryResponse.getFtpTransferInfo();
                    // Without a non-blank file id there is nothing to download, but
                    // FileLoadCompleted with an empty list is still sent to close the exchange
                    // before reporting failure code 1.
                    if (ftpTransferInfo == null || ftpTransferInfo.getFileId() == null || ftpTransferInfo.getFileId().trim().length() == 0)
                    {
                        BTSMessage fileLoadCompleted = new FileLoadCompleted(mySeqNumber, new String[0]);              
                        myConnection.sendToBTS(fileLoadCompleted);
                        myFrequencyListener.frequencyDifferenceDataFailed(1);
                        return new Boolean(false);
                    }
                    if (!sentStarted) {
                        myFrequencyListener.frequencyDifferenceDataStarted();
                    }
                    FileTransferClient client = myConnection.getFileTransferFactory().getFileTransferClient();
                    client.setFTPTransferInfo(ftpTransferInfo);

                    try
                    {
                        // The download blocks this worker thread and reports progress through the
                        // FTP listener.
                        myGZipFile = client.getFile(myFtpListener);
                        
                        // FileLoadCompleted is sent right after the download and before the abort
                        // check, so the BTS is told the file was taken even when the user has
                        // aborted.
                        BTSMessage fileLoadCompleted = new FileLoadCompleted(mySeqNumber, new String[] { ftpTransferInfo.getFileId() });                
                        myConnection.sendToBTS(fileLoadCompleted);
                        
                        if (myAborted)
                        {
                            myFrequencyListener.frequencyDifferenceDataFailed(2);
                            return new Boolean(false);
                        }
                        
                        // Failure to decompress is reported with code 5, the same code used for a
                        // negative acknowledgement.
                        File file = Tools.gunZip(myGZipFile);
                        
                        if (file == null)
                        {
                            myFrequencyListener.frequencyDifferenceDataFailed(5);
                            return new Boolean(false);
                        }
                        
                        Element element = Tools.parseElement(file.getAbsolutePath());
                        
                        FrequencyData[] data = parseData(element);
                        // The scenario is registered as a snapshot saver only here, after a
                        // successful download and parse, so save has a downloaded file to copy.
                        CoreAsset.addSnapshotSaver(FrequencyDifferenceDataScenario.this);
                        myFrequencyListener.frequencyDifferenceDataReceived(data);
                        return new Boolean(true);
                    }
                    catch (FileTransferException ftpE)
                    {
                        myLogger.error("Error in FTP ", ftpE);
                        // The exchange is closed with FileLoadCompleted even when the transfer
                        // fails, then failure code 3 is reported.
                        BTSMessage fileLoadCompleted = new FileLoadCompleted(mySeqNumber, new String[] { ftpTransferInfo.getFileId() });
                        myConnection.sendToBTS(fileLoadCompleted);
                        
                        myFrequencyListener.frequencyDifferenceDataFailed(3);
                        return new Boolean(false);
                    }
                }
                else if (response == null)
                {
                    // A missing reply is reported with code 2, the same code used for an abort
                    // after download.
                    myFrequencyListener.frequencyDifferenceDataFailed(2);
                    return new Boolean(false);
                }
                else
                {
                    myLogger.error("Invalid message from BTS");
                    // Any other message type ends the run with failure code 0.
                    myFrequencyListener.frequencyDifferenceDataFailed(0);
                    return new Boolean(false);
                }                                    
            }
            
            protected void finished()
            {
                // Releases the sequence number on the connection and clears the running flag,
                // which allows execute to be called again.
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
        
        worker.start();
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean abort()
    {
       // The flag is checked in the worker only after the download; the interrupt is sent to the
       // BTS connection for the current sequence number.
       myAborted = true;
       myConnection.interruptScenario(mySeqNumber);
       return true;
    }

    /**
     * {@inheritDoc}
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level)
    {
        // One task name is returned whatever the snapshot level is.
        List l = new ArrayList();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLocalisationRequired()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp)
    {
        // Copying runs on its own worker thread; the listener gets taskStarted first, then one
        // taskUpdated with 3 on success or 4 on any failure, and saveCompleted in every case.
        CoreAssetThread worker = new CoreAssetThread()
        {
            protected Object construct()
            {
                try
                {
                    sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
                    File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
                    // mkdir returns false if the directory already exists or cannot be created,
                    // and both cases are reported as a failure with code 4.
                    if (dir.mkdir())
                    {
                        // The target path matches the one openSnapshot reads relative to its
                        // snapshot location.
                        File f = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + 
                                CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".gz");
                        FileInputStream in = null;
                        FileOutputStream out = null;
                            
                        try
                        {
                            in = new FileInputStream(myGZipFile);
                            // The target file is opened without append, so any existing content is
                            // replaced.
                            out = new FileOutputStream(f, false);
                                    
                            byte[] buffer = new byte[4096];
                            int length;
                            // read returns -1 at the end of the file, which ends the loop; the raw
                            // gzip bytes are copied without decompressing them.
                            while ((length = in.read(buffer)) > 0)
                            {
                                out.write(buffer, 0, length);
                            }
                                         
                            try
                            {
                                // Success is reported only after both streams close without error.
                                out.close();
                                in.close();
                                sp.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
                                myLogger.debug("Clock freqyency history snapshot file successfully copied");
                            }
                            catch (Exception e)
                            {
                                sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                                myLogger.error("Failed to close clock freqyency history snapshot file");
                            }
                        }
                        catch (Exception e)
                        {
                            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                            myLogger.error("Failed to copy clock freqyency history snapshot file");
                        }
                    }
                    else 
                    {
                        sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                        myLogger.error("Failed to create clock freqyency history snapshot directory");
                    }
                }
                catch (Exception e)
                {
                    sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    myLogger.error("Failed to save clock freqyency history snapshot data");
                }
                // Reached after every outcome of the copy, so the listener always learns that this
                // saver is done.
                sp.saveCompleted(FrequencyDifferenceDataScenario.this);
                return null;
            }
        };
        worker.start();
    }

    /**
     * {@inheritDoc}
     */
    public void cancel(SaverProgressListener sp)
    {
        // Only notifies the listener; a copy already running on the worker thread is not stopped
        // by this call.
        sp.saveCancelled(this);
    }

    /**
     * {@inheritDoc}
     */
    public void stopProcess(int process)
    {
    }

    /**
     * {@inheritDoc}
     */
    public int getSavingPriority()
    {
        // A fixed priority that does not depend on the snapshot level or on any scenario state.
        return 2;
    }
    
}
