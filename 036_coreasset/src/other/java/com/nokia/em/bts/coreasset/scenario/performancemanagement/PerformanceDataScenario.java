/*
 * Fetches performance measurement files from a BTS and turns them into PM results for a listener.
 * When a snapshot is being opened, it builds the results from the snapshot's PM directory instead.
 * A live run is one-shot: execute starts a worker thread that asks the BTS for transfer info,
 * picks the matching files from that info or from an FTP directory listing, then downloads and
 * unzips them. The worker acknowledges with FileLoadCompleted and swaps in a new
 * PerformanceDataBuilder that is also registered as a snapshot saver. Every outcome reaches the
 * caller through the PerformanceDataListener, with failures given as integer reason codes. The
 * myRunning flag and the abortLock/myScenarioReady pair coordinate the worker with abort, which
 * blocks until the worker reports it has finished.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FTPClientAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferException;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.PerformanceDataRequest;
import com.nokia.em.bts.coreasset.message.PerformanceDataResponse;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.poseidon.comm.ftp.FileInfo;
import com.nokia.em.poseidon.comm.ftp.FtpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Class implements scenario for performance monitoring operation.
 * Sequence of actions: <br>
 * <ol>
 * <li>Send PerformanceDataRequest to BTS.</li>
 * <li>Get FTPTransferInfos from PerformanceDataResponse.</li>
 * <li>Fetch the performance data files.</li>
 * <li>Send FileLoadCompleted to BTS</li>
 * <li>Build performance results from the fetched files</li>
 * </ol>
 *
 */

public class PerformanceDataScenario implements Scenario {
    /** PerformanceDataListener updating peformance info to caller */
    private PerformanceDataListener myPerformanceListener;

    /** BTS Connection */
    private BTSConnection myConnection;

    /** Handler the scenario is registered to */
    private PerformanceDataScenarioHandler myScenarioHandler;

    /** Type of technology */
    private String myTechType;

    /**State of performance data monitoring*/
    private boolean myRunning;

    /** PerformanceDataBuilder used in performance data collection */
    private PerformanceDataBuilder myPerformanceDataBuilder;

    /** FTP Client */
    private FileTransferClient myFileTransferClient;

    /** FTP Listener */
    private FileTransferListener myFtpListener;

    /** Currently used sequence number */
    private int mySeqNumber = -1;

    /** Log4j logger */
    private Logger myLogger;

    /** Has the scenario been executed already */
    private boolean myExecuted = false;

    /** Operation name to create scenario */
    private static final String OPERATION_STRING = "getData";

    /** Do we need to store old PM results */
    private final boolean myStoreOldResults;

    /** Defines the map from counter names to set display name and group name*/
    private final Map myGroupMap;

    // Used in abort method
    private Object abortLock;
    /**
     * Set under abortLock by allowScenarioTermination when a worker thread ends. abort waits on
     * abortLock while this is false, so abort cannot return before the running thread has
     * finished. It is never reset, so once it is set, later abort calls return without waiting.
     */
    private boolean myScenarioReady;

    /**
     * Method constructs scenario for given type of technology. Also there is listener given as argument to listen PerformanceData events in
     * UI layer and a handler the scenario is registered to upon successful execution.<br>
     *
     * @param theConnection
     *            Connection to the managed BTS
     * @param thePerformanceListener
     *            listener for changes in scenario state
     * @param theFileTransferListener
     *            listener for fileTransfer states
     * @param theScenarioHandler
     *            scenario handler
     * @param theTechType
     *            type of technology
     * @param theGroupMap
     *            Group map for PM display name and group names
     * @param theStoreOldResults
     *            Do we need to store old PM results
     */
    public PerformanceDataScenario(BTSConnection theConnection, PerformanceDataListener thePerformanceListener, FileTransferListener theFileTransferListener, PerformanceDataScenarioHandler theScenarioHandler, String theTechType, Map theGroupMap, boolean theStoreOldResults) {
        // Default value
        myRunning = false;

        myLogger = Logger.getLogger(getClass());

        // Kept final and passed, together with myGroupMap, to every builder this scenario creates.
        myStoreOldResults = theStoreOldResults;

        myGroupMap = theGroupMap;

        myConnection = theConnection;
        myFtpListener = theFileTransferListener;
        myPerformanceListener = thePerformanceListener;
        myScenarioHandler = theScenarioHandler;
        // The handler gets the listener here, before execute registers this scenario with it after
        // a successful run.
        myScenarioHandler.setPeformanceListener(myPerformanceListener);

        myTechType = theTechType;

        // Shared by abort and allowScenarioTermination; it is created before any worker thread can
        // start.
        abortLock = new Object();

        // One-shot disconnect hook: on disconnect it unregisters whatever builder is in the field
        // at that moment from the snapshot savers. It then removes itself, so it fires at most
        // once per scenario.
        myConnection.addConnectionInfoListener(new ConnectionInfoAdapter() {
            public void btsDisconnected() {
                CoreAsset.removeSnapshotSaver(myPerformanceDataBuilder);
                myConnection.removeConnectionInfoListener(this);
            }
        });
    }

    /**
     * Waits, polling every 100 ms, until myRunning is false (the live fetch has finished or was
     * aborted). It then unzips the given file, adds it to the current builder under timeDate and
     * pushes all results to the listener. The work runs on its own CoreAssetThread, so the caller
     * is not held by the wait. A null result from gunZip is reported as code 5. A builder must
     * already exist, so execute or openSnapshot must have built one first.
     */
    protected void processPerformanceData(final String timeDate, final File performanceData) {
        CoreAssetThread thread = new CoreAssetThread() {
            protected Object construct() {
                while(myRunning) {
                    try {
                        Thread.sleep(100);
                    } catch(InterruptedException ie) {}
                }
                File gunZipped=Tools.gunZip(performanceData);
                if (gunZipped==null) {
                    myPerformanceListener.performanceDataFailed(5);
                    return new Boolean(false);
                } else {
                    myPerformanceDataBuilder.processNewResult(timeDate, gunZipped);
                    myPerformanceListener.performanceDataReceived(myPerformanceDataBuilder.getResults());
                    return new Boolean(true);
                }
            }
        };
        thread.start();
    }

    /**
     * Returns the current field; after abort this is the no-op listener installed there.
     */
    protected FileTransferListener getFTPListener() {
        return myFtpListener;
    }

    protected void sendPerformanceDataUpdating() {
        myLogger.debug("Send performanceDataUpdating");
        myPerformanceListener.performanceDataUpdating();
    }

    /**
     * Logs the reason code, then passes it unchanged to the listener.
     */
    protected void sendPerformanceDataFailed(int reason) {
        myLogger.debug("Send performanceDataFailed Reason: "+reason);
        myPerformanceListener.performanceDataFailed(reason);
    }

    /**
     * Snapshot path of execute. On a worker thread it checks for a PM subdirectory under the
     * snapshot open location. If the directory exists, it builds a builder with a null file map
     * plus the FTP and performance listeners, then reports that builder's results. A missing
     * directory and an empty result array both give code 1. Unlike the live path, it does not
     * register the builder as a snapshot saver and does not set myExecuted.
     */
    private void openSnapshot() {
        CoreAssetThread thread = new CoreAssetThread() {
            protected Object construct() {
                // The directory is the snapshot location with "PM" appended between separators; a
                // location of /snap with separator / gives /snap/PM/.
                File pmDir = new File(CoreAsset.getSnapshotOpenLocation().getFile()+CoreAsset.FILE_SEPARATOR+"PM"+CoreAsset.FILE_SEPARATOR);
                if (!pmDir.exists()) {
                    myPerformanceListener.performanceDataFailed(1);
                    return new Boolean(false);
                } else {
                    myPerformanceDataBuilder=new PerformanceDataBuilder(myTechType, null, myStoreOldResults, myGroupMap,
                                                                        myFtpListener, myPerformanceListener);
                    PMResult[] pmResults=myPerformanceDataBuilder.getResults();
                    if (pmResults.length>0) {
                        myPerformanceListener.performanceDataReceived(pmResults);
                    } else {
                        myPerformanceListener.performanceDataFailed(1);
                    }
                    return new Boolean(true);
                }
            }

            // Releases any abort waiting on abortLock once the snapshot work is done, whether it
            // succeeded or not; myRunning is untouched because this path never sets it.
            protected void finished() {
                super.finished();
                allowScenarioTermination();
            }
        };
        thread.start();
    }

    /**
     * Main executing method for PerformanceDataScenario. Includes all required functions to fetch performance data.<br>
     * Execute sends first PerformanceDataRequest to BTS.
     * Then FTPTransferInfos for performance data are taken from the reply and the files are fetched using them.
     * When files have been fetched, FileLoadCompleted is sent to BTS.
     *
     * @see PerformanceDataListener
     * @see CoreAsset
     */
    public void execute() {
        // Snapshot opening is checked first and skips the one-shot guard, so execute may be called
        // repeatedly in snapshot mode.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Opening in snapshot mode.");
            openSnapshot();
        } else {
            // A live run may start only once per instance; a second call throws before any state
            // changes.
            if (myExecuted) {
                throw new IllegalStateException("This scenario can not be executed more than once.");
            }
            myExecuted = true;
            // Set before the thread starts, so processPerformanceData keeps waiting and the unzip
            // loop keeps going until abort or finished clears it.
            myRunning = true;

            CoreAssetThread thread = new CoreAssetThread() {
                protected Object construct() {

                    try {
                        // Stored in the field so abort can interrupt the blocking receive below;
                        // until this call it is -1.
                        mySeqNumber = myConnection.createScenario();

                        // The request, the reply and every FileLoadCompleted carry this sequence
                        // number. The receive is bounded by the 60000 timeout argument. The
                        // scenario is deleted from the connection right after the receive,
                        // whatever reply arrived.
                        PerformanceDataRequest request = new PerformanceDataRequest(mySeqNumber);

                        // send request
                        myConnection.sendToBTS(request);

                        // receive respond from bts
                        BTSMessage message = myConnection.receiveFromBTS(mySeqNumber, 60000);

                        // mark and clean scenario from connection
                        myConnection.deleteScenario(mySeqNumber);

                        // Any other reply type drops to the branches at the end: Timeout gives
                        // code 6, null gives code 2 and anything else gives code 0.
                        if (message instanceof PerformanceDataResponse) {
                            PerformanceDataResponse response = (PerformanceDataResponse) message;
                            // check that operation result = -1/36 (SUCCESS)
                            int result = response.getOperationResult();
                            if (result == -1 || result == 36) {
                                List theTransferInformations = response.getFTPTransferInformations();
                                // The first transfer info decides whether there is anything to
                                // fetch. An empty list, or a first file id that is "Unknown" or
                                // has zero length, ends the run with code 1. FileLoadCompleted is
                                // still sent, with no file ids.
                                if (theTransferInformations.isEmpty() || ((FTPTransferInfo) theTransferInformations.get(0)).getFileId().equals("Unknown") || ((FTPTransferInfo) theTransferInformations.get(0)).getFileId().length() == 0) {
                                    // Empty fileinfo recieved.
                                    myLogger.debug("Empty ftpTransferInfo received");
                                    myPerformanceListener.performanceDataFailed(1);

                                    FileLoadCompleted completed = new FileLoadCompleted(mySeqNumber, new String[]{});

                                    myConnection.sendToBTS(completed);
                                    return new Boolean(false);
                                } else {
                                    // The type of client the connection's factory returns selects
                                    // the transfer mode.
                                    myFileTransferClient = myConnection.getFileTransferFactory().getFileTransferClient();
                                    String ftpFileId = "";

                                    // When the factory yields an FTPClientAdapter, a fresh adapter
                                    // built from the first transfer info connects and lists a
                                    // whole directory. Otherwise the transfer infos from the reply
                                    // are the file set, and each file gets its own client.
                                    boolean pmMcusScenario = (myFileTransferClient instanceof FTPClientAdapter);
                                    if (pmMcusScenario) {
                                        myFileTransferClient = new FTPClientAdapter((FTPTransferInfo) theTransferInformations.get(0));
                                    }

                                    try {
                                        ftpFileId = ((FTPTransferInfo) theTransferInformations.get(0)).getFileId();
                                        ArrayList fileList = new ArrayList();
                                        ArrayList keyList = new ArrayList();
                                        String organElement = "";
                                        String dirName = "";
                                        // Splits the first file id at its last '/': for
                                        // "/pm/a.b.c.d.e.f.g", dirName becomes "/pm/" and
                                        // organElement becomes "a.b.c.d.e.f.g". With no '/', both
                                        // stay empty, so no file can match below and the run ends
                                        // with code 1.
                                        int index = ftpFileId.lastIndexOf('/');
                                        if (index != -1) {
                                            dirName = ftpFileId.substring(0, index + 1);
                                            organElement = ftpFileId.substring(index + 1, ftpFileId.length());
                                        }

                                        Collection ftpTransferInfos;
                                        if (pmMcusScenario) {
                                            ((FTPClientAdapter) myFileTransferClient).connect();
                                            // list all files of the directory
                                            ftpTransferInfos = ((FTPClientAdapter) myFileTransferClient).list(dirName);

                                            for (Iterator iter = ftpTransferInfos.iterator(); iter.hasNext();) {
                                                FileInfo fileInfo = (FileInfo) iter.next();
                                                String fileName = fileInfo.getName().trim();

                                                // Only names with 7 or 8 dot-separated parts are
                                                // kept. For pm.bts.1015.42.lte.raw.gz, restOfFile is
                                                // "pm.bts", the key parts are "1015" and "42", and
                                                // endOfFile is "lte.raw.gz"; an eighth part would be
                                                // appended to endOfFile. The file is taken if
                                                // organElement starts with restOfFile and ends with
                                                // endOfFile, and its key is the minute and id
                                                // joined, here "101542".
                                                StringTokenizer tokenizer = new StringTokenizer(fileName, ".");
                                                // Remove unnecessary file
                                                if (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7) {
                                                    String restOfFile = tokenizer.nextToken() + "." + tokenizer.nextToken();
                                                    String centerMinute = tokenizer.nextToken();
                                                    String centerId = tokenizer.nextToken();
                                                    String endOfFile = tokenizer.nextToken() + "." + tokenizer.nextToken() + "." + tokenizer.nextToken();
                                                    if (tokenizer.hasMoreTokens()) {
                                                        endOfFile += ("." + tokenizer.nextToken());
                                                    }
                                                    if (organElement.startsWith(restOfFile) && organElement.endsWith(endOfFile)) {
                                                        // Listed names are bare, so the directory is
                                                        // prefixed to form the path passed to getFiles.
                                                        // fileList and keyList grow in step, so entry i of
                                                        // one belongs to entry i of the other.
                                                        fileList.add(dirName + fileName);
                                                        keyList.add(centerMinute + "" + centerId);
                                                    }
                                                }
                                            }
                                            fileList.trimToSize();
                                            keyList.trimToSize();
                                        } else {
                                            ftpTransferInfos = theTransferInformations;
                                            for (Iterator iter = ftpTransferInfos.iterator(); iter.hasNext();) {
                                                FTPTransferInfo transferInfo = (FTPTransferInfo) iter.next();

                                                // The name is cut after the last '/' only for
                                                // matching. fileList keeps the whole trimmed id,
                                                // because the fetch loop below looks entries up by
                                                // that id.
                                                String fileName = transferInfo.getFileId().trim();
                                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);

                                                StringTokenizer tokenizer = new StringTokenizer(fileName, ".");
                                                // Remove unnecessary file
                                                if (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7) {
                                                    String restOfFile = tokenizer.nextToken() + "." + tokenizer.nextToken();
                                                    String centerMinute = tokenizer.nextToken();
                                                    String centerId = tokenizer.nextToken();
                                                    String endOfFile = tokenizer.nextToken() + "." + tokenizer.nextToken() + "." + tokenizer.nextToken();
                                                    if (tokenizer.hasMoreTokens()) {
                                                        endOfFile += ("." + tokenizer.nextToken());
                                                    }
                                                    if (organElement.startsWith(restOfFile) && organElement.endsWith(endOfFile)) {
                                                        fileList.add(transferInfo.getFileId().trim());
                                                        keyList.add(centerMinute + "" + centerId);
                                                    }
                                                }
                                            }
                                            fileList.trimToSize();
                                            keyList.trimToSize();
                                        }

                                        // No file matched: report code 1, close the adapter
                                        // connection if one was opened, and acknowledge with the
                                        // first file id.
                                        if (fileList.size() == 0) {
                                            myPerformanceListener.performanceDataFailed(1);
                                            if (pmMcusScenario) {
                                                try {
                                                    ((FTPClientAdapter) myFileTransferClient).disconnect();
                                                } catch (FtpException fe) {
                                                    myLogger.debug("Failed to close ftp client.");
                                                }
                                            }

                                            FileLoadCompleted completed = new FileLoadCompleted(mySeqNumber, new String[]{ftpFileId});

                                            myConnection.sendToBTS(completed);
                                            return new Boolean(false);
                                        }

                                        // The listener learns the file count before any transfer
                                        // starts.
                                        myPerformanceListener.performanceDataFileAmountToFetch(fileList.size());

                                        String[] ftpFileList = (String[]) fileList.toArray(new String[fileList.size()]);
                                        File[] ftpResultsFiles = null;
                                        // In directory mode the adapter fetches all paths in one
                                        // call and is then disconnected; a disconnect failure is
                                        // ignored.
                                        if (pmMcusScenario) {
                                            // Get files
                                            ftpResultsFiles = ((FTPClientAdapter) myFileTransferClient).getFiles(ftpFileList, myFtpListener);
                                            try {
                                                ((FTPClientAdapter) myFileTransferClient).disconnect();
                                            } catch (FtpException fe) {
                                                // Do nothing
                                            }
                                        } else {
                                            // Collect PM files
                                            ftpResultsFiles = new File[fileList.size()];
                                            // Walks the transfer infos again in reply order,
                                            // skipping ids that were not selected, so slot i holds
                                            // the file for fileList entry i as long as ids are
                                            // distinct. A new client per file is stored in the
                                            // field so abort reaches the transfer in progress. A
                                            // failed transfer reports code 3 but the loop
                                            // continues, leaving null in that slot; i still
                                            // advances, so later slots stay aligned with keyList.
                                            int i = 0;
                                            for (Iterator iter = ftpTransferInfos.iterator(); iter.hasNext();) {
                                                FTPTransferInfo transferInfo = (FTPTransferInfo) iter.next();
                                                if (!fileList.contains(transferInfo.getFileId().trim())) {
                                                    continue;
                                                }
                                                myFileTransferClient = myConnection.getFileTransferFactory().getFileTransferClient();

                                                myFileTransferClient.setFTPTransferInfo(transferInfo);

                                                try {
                                                    ftpResultsFiles[i] = myFileTransferClient.getFile(myFtpListener);
                                                } catch (Exception e) {
                                                    myPerformanceListener.performanceDataFailed(3);
                                                    myLogger.debug("Error during file " + transferInfo.getFileId() + " transfer");
                                                }
                                                i++;
                                            }
                                        }

                                        // The selected ids are acknowledged after all transfers
                                        // and before unzipping, so the acknowledgement is sent
                                        // even if abort stops the loop below.
                                        FileLoadCompleted completed = new FileLoadCompleted(mySeqNumber, fileList);

                                        myConnection.sendToBTS(completed);

                                        File[] gZipFiles = new File[ftpResultsFiles.length];
                                        File gZipFile;
                                        // myRunning is checked before each file, so an abort
                                        // during unzipping ends the run with code 2 and builds no
                                        // new builder. Slots whose download failed stay null and
                                        // are skipped.
                                        for (int i = 0; i < ftpResultsFiles.length; i++) {
                                            if (!myRunning) {
                                                myPerformanceListener.performanceDataFailed(2);
                                                return new Boolean(false);
                                            }
                                            if (ftpResultsFiles[i] != null) {
                                                gZipFile = Tools.gunZip(ftpResultsFiles[i]);
                                                gZipFiles[i] = gZipFile;
                                            } else {
                                                gZipFiles[i] = null;
                                                myLogger.error("Null file from FTP server, continuing to next.");
                                            }
                                        }

                                        // sort and form map keyed by the minute and id parts of the file names
                                        SortedMap tempMap = new TreeMap();
                                        // The TreeMap orders files by their string key, so files
                                        // reach the builder sorted by minute and id. A later file
                                        // with the same key replaces an earlier one, and null
                                        // slots are left out. This relies on slot i of the fetched
                                        // files matching keyList entry i.
                                        for (int i = 0; i < ftpResultsFiles.length; i++) {
                                            if (gZipFiles[i] != null) {
                                                tempMap.put(keyList.get(i), gZipFiles[i]);
                                            }
                                        }

                                        // construct performance data from fetched file(s)
                                        // Remove Performancebuilder from snapShotSavers and build new one.
                                        CoreAsset.removeSnapshotSaver(myPerformanceDataBuilder);
                                        // The previous builder is unregistered first and this one
                                        // registered after, so the scenario does not leave its old
                                        // builder among the snapshot savers.
                                        myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, tempMap, myStoreOldResults, myGroupMap);
                                        CoreAsset.addSnapshotSaver(myPerformanceDataBuilder);
                                    } catch (FileTransferException fte) {
                                        // Transfer failures give code 3. FileLoadCompleted with
                                        // the first file id is sent only while the BTS is still
                                        // connected.
                                        myLogger.error("FTP Error occurred, ", fte);
                                        /*
                                        * FTP threw exception. This might mean that connection to
                                        * server has been lost, received reply code is wrong etc.
                                        * Inform listener that run failed.
                                        */
                                        if (myConnection.isBTSConnected()) {
                                            FileLoadCompleted completed = new FileLoadCompleted(mySeqNumber, new String[]{ftpFileId});
                                            myConnection.sendToBTS(completed);
                                        }
                                        myPerformanceListener.performanceDataFailed(3);
                                        return new Boolean(false);
                                    } catch (IOException ioe) {
                                        // Handled like a transfer failure, but reported as code 5.
                                        myLogger.error("IO Error occurred, ", ioe);
                                        /*
                                        * Exception was thrown, maybe connection was lost in strange
                                        * manner. Inform listener that run failed.
                                        */
                                        if (myConnection.isBTSConnected()) {
                                            FileLoadCompleted completed = new FileLoadCompleted(mySeqNumber, new String[]{ftpFileId});
                                            myConnection.sendToBTS(completed);
                                        }
                                        // Inform changes in scenario state to caller
                                        myPerformanceListener.performanceDataFailed(5);

                                        return new Boolean(false);
                                    } catch (FtpException fte) {
                                        // FtpException is handled the same way as
                                        // FileTransferException, with code 3.
                                        myLogger.error("FTP Error occurred, ", fte);
                                        /*
                                        * FTP threw exception. This might mean that connection to
                                        * server has been lost, received reply code is wrong etc.
                                        * Inform listener that run failed.
                                        */
                                        if (myConnection.isBTSConnected()) {
                                            FileLoadCompleted completed = new FileLoadCompleted(mySeqNumber, new String[]{ftpFileId});
                                            myConnection.sendToBTS(completed);
                                        }
                                        myPerformanceListener.performanceDataFailed(3);
                                        return new Boolean(false);
                                    }
                                }

                                //No errors occurred so fire an update
                                if (myRunning) {
                                    // On success the results go to the listener, and the scenario
                                    // is registered with the handler under its technology type,
                                    // which abort later removes. If abort has already cleared
                                    // myRunning, code 2 is reported instead and nothing is
                                    // registered.
                                    myPerformanceListener.performanceDataReceived(myPerformanceDataBuilder.getResults());

                                    myScenarioHandler.addPerformanceScenario(myTechType, PerformanceDataScenario.this);
                                } else {
                                    myPerformanceListener.performanceDataFailed(2);
                                }

                            } else {
                                // For any result other than the success values, 1 maps to code 2
                                // and every other value maps to code 5.
                                if (result == 1) {
                                    myPerformanceListener.performanceDataFailed(2);
                                } else {
                                    myPerformanceListener.performanceDataFailed(5);
                                }
                                return new Boolean(false);
                            }
                        } else if (message instanceof Timeout) {
                            // The Timeout, null and unexpected-reply branches do not return early,
                            // so construct still returns true after them.
                            myLogger.error("No reply received from BTS.");
                            // Inform changes in scenario state to caller
                            myPerformanceListener.performanceDataFailed(6);
                        } else if (message == null) {
                            // Inform changes in scenario state to caller
                            myPerformanceListener.performanceDataFailed(2);
                        } else {
                            // Inform changes in scenario state to caller
                            myLogger.error("Wrong reply received from BTS. PerformanceDataOperResponse expected, " + message.getClass() + " received.");
                            myPerformanceListener.performanceDataFailed(0);
                        }
                    } catch (Exception e) {
                        // Catches anything else thrown by the connection or builder, including a
                        // failing sendToBTS inside the inner handlers, and reports code 5.
                        myLogger.error("Unknown Error occurred. ", e);
                        myPerformanceListener.performanceDataFailed(5);
                        return new Boolean(false);
                    }
                    return new Boolean(true);
                }

                @Override
                protected void finished() {
                    // The abort waiter is released first, so it is not left blocked if get
                    // rethrows a failure from construct. Such a failure is reported as code 5.
                    try {
                        allowScenarioTermination();
                        // Just to get any exception thrown
                        get();
                    } catch (Exception e) {
                        // Other errors from e.g. CoreAsset
                        myLogger.error("Unknown error.");
                        // Inform changes in scenario state to caller
                        myPerformanceListener.performanceDataFailed(5);
                    }
                    // Cleared last, so processPerformanceData threads waiting on myRunning proceed
                    // only after this run has fully finished.
                    myRunning = false;
                }
            };

            thread.start();
        }
    }

    /**
     * Method aborts scenario. Method calls connections
     * interruptScenario method with sequence number to interrupt blocking message receiving,
     * aborts a running file transfer and waits until the scenario thread has finished.
     *
     * @return boolean abort status ok/not
     */
    public boolean abort() {
        // Stops the run in four steps: it mutes transfer events, interrupts the blocking BTS
        // receive, clears myRunning and deregisters from the handler, and aborts the current file
        // client. It then blocks until allowScenarioTermination has run, and it always returns
        // true.
        myLogger.debug("trying to abort performance monitoring scenario " + myTechType);
        // Fetch steps that read this field afterwards report nothing to the caller, but a listener
        // already passed to a running transfer is unaffected.
        myFtpListener = new FileTransferListener() {
            public void fileTransferUpdated(String fileId, float percentage) {}

            public void fileTransferSucceeded(String theFileId) {}

            public void fileTransferStarted(String theFileId, long theSize) {}

            public void fileTransferPhaseCompleted(String theFileId, int thePhaseNumber, int thePhaseCount) {}

            public void fileTransferFailed(String theFileId) {}

            public void fileSetTransferStarted() {}

            public void fileSetTransferFailed(int reason) {}

            public void fileSetTransferCompleted(String reason) {}

            public void fileSetTransferCancellingFailed(int reason) {}

            public void fileSetTransferCancelled() {}
        };

        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            // Uses the stored sequence number, which is still -1 if the worker has not yet created
            // its scenario.
            myConnection.interruptScenario(mySeqNumber);
        }
        // The worker sees this at its next check, in the unzip loop or before registering results,
        // and ends with code 2.
        myRunning = false;
        myScenarioHandler.removePerformanceScenario(myTechType);

        // Only the client held in the field at this moment is aborted; in per-file mode that is
        // the one for the current or last file.
        if (myFileTransferClient != null) {
            myLogger.debug("Trying to interrupt file transfer...");
            // Interrupt file fetching method if working.
            myFileTransferClient.abort();
        }

        // The flag is read under the same lock allowScenarioTermination uses, so a notify that
        // came earlier is not missed. The flag is set only when a worker from execute or
        // openSnapshot finishes, so abort is meant to follow one of them.
        synchronized(abortLock) {
            try {
                if (!myScenarioReady) {
                    abortLock.wait();
                }
            } catch(InterruptedException ie) {
                // An interrupt while waiting is logged, and abort still returns true.
                myLogger.error(ie);
            }
        }

        myLogger.debug("Performance monitoring scenario "+myTechType+" aborted successfully");
        return true;
    }

    /**
     * Saves the current PM XML files to disk
     * @param theDir    Directory to where to store PM files
     */
    public void savePMFile(File theDir) {
        // Saving is skipped with a warning until execute or openSnapshot has built a builder.
        if (myPerformanceDataBuilder == null) {
            myLogger.warn("PMDataBuilder is null, cannot save PM counter " + myTechType);
            return;
        }
        myPerformanceDataBuilder.savePMFiles(theDir);
    }

    /**
     * Sets the ready flag and wakes one thread waiting in abort. Both happen under abortLock, so
     * abort's check and wait cannot interleave with them.
     */
    private void allowScenarioTermination() {
        synchronized(abortLock) {
            myScenarioReady = true;
            abortLock.notify();
        }
    }

}
