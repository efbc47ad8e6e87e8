/*
 * Requests performance-management data from a BTS connection, fetches the gzip files named in the
 * reply, unpacks them and hands them to a PerformanceDataBuilder whose results go to a
 * PerformanceDataListener. execute either loads a snapshot from disk or starts one background
 * thread. That thread sends the request, picks and fetches files through the connection's file
 * transfer client, sends FileLoadCompleted to the BTS and, on success, registers the scenario with
 * the handler. Failures are reported as numeric reasons through performanceDataFailed rather than
 * thrown to the caller. myRunning, myPerformanceDataBuilder and myFileTransferClient are shared
 * between the caller's thread and these background threads. abort waits on abortLock until a
 * background thread signals through allowScenarioTermination that it has finished.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FTPClientAdapter;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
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

public class PerformanceDataScenario implements Scenario {
    /**
     * True from a non-snapshot execute until the receive thread's finished or abort clears it. The
     * unzip loop and the wait in processPerformanceData both poll it, so clearing it stops an
     * ongoing fetch early or lets a queued result go ahead.
     */
    private boolean myRunning = false;

    /**
     * Set by the first non-snapshot execute so that a second one throws IllegalStateException; the
     * snapshot path never sets it.
     */
    private boolean myExecuted = false;

    /**
     * Passed unchanged to every PerformanceDataBuilder this scenario creates, together with
     * myGroupMap.
     */
    private final boolean myStoreOldResults;

    private final Map myGroupMap;

    private BTSConnection myConnection;

    /**
     * Null until a fetch or a snapshot open succeeds, then replaced by each later success;
     * savePMFile checks for null, processPerformanceData does not.
     */
    private PerformanceDataBuilder myPerformanceDataBuilder;

    private PerformanceDataListener myPerformanceListener;

    /**
     * abort swaps this for a FileTransferAdapter, so transfers started after abort report their
     * progress to that adapter instead of the caller's listener.
     */
    private FileTransferListener myFtpListener;

    private PerformanceDataScenarioHandler myScenarioHandler;

    private String myTechType;

    /**
     * Sequence number from createScenario; it stays -1 until the receive thread obtains one, so an
     * abort before that point interrupts scenario -1.
     */
    private int mySeqNumber = -1;

    /**
     * Kept in a field so abort can call abort on whichever client is transferring; the per-file
     * loop in execute replaces it for each file.
     */
    private FileTransferClient myFileTransferClient;
    
    private static final String OPERATION_STRING = "getData";

    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Monitor for the handshake with myScenarioReady: allowScenarioTermination sets the flag and
     * notifies under this lock, and abort waits on it until the flag is true.
     */
    private Object abortLock;

    /**
     * Never reset once set, so every abort after the first background thread has finished returns
     * without waiting.
     */
    private boolean myScenarioReady; 
    
    public PerformanceDataScenario(final BTSConnection theConnection, PerformanceDataListener thePerformanceListener,
            FileTransferListener theFTPListener, final PerformanceDataScenarioHandler theScenarioHandler,
            final String theTechType, Map theGroupMap, boolean theStoreOldResults) {
        myStoreOldResults = theStoreOldResults;
        myGroupMap = theGroupMap;
        myConnection = theConnection;
        myFtpListener = theFTPListener;
        myPerformanceListener = thePerformanceListener;
        
        myScenarioHandler = theScenarioHandler;
        // The handler gets the listener before any request is made, so it can report for this
        // scenario as soon as it is registered later.
        myScenarioHandler.setPeformanceListener(myPerformanceListener);
        myTechType = theTechType;
        abortLock = new Object();
        // Fires when the BTS disconnects: the current builder is removed from the snapshot savers
        // and the listener unregisters itself, so it runs at most once per scenario.
        myConnection.addConnectionInfoListener(new ConnectionInfoAdapter() {
            public void btsDisconnected() {
                CoreAsset.removeSnapshotSaver(myPerformanceDataBuilder);
                myConnection.removeConnectionInfoListener(this);
            }
        });
    }

    /**
     * Applies one new result file on its own thread. It first sleeps in 100 ms steps while
     * myRunning is true, so a result arriving during an initial fetch is applied only after that
     * fetch finishes or is aborted. A builder must already exist from execute or openSnapshot.
     */
    protected void processPerformanceData(final String timeDate, final File performanceData) {
        CoreAssetThread processingThread = new CoreAssetThread() {

            protected Object construct() {
                while (myRunning) {
                    // Interrupts are swallowed, so the loop keeps waiting until myRunning is
                    // false.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }

                // A null result from gunZip reports reason 5 and leaves the builder unchanged.
                File file = Tools.gunZip(performanceData);

                if (file == null) {
                    myLogger.debug("Failed to process Performance Data.");
                    myPerformanceListener.performanceDataFailed(5);
                    return Boolean.FALSE;
                }

                // The builder merges the new file, and the listener then receives the builder's
                // full result set, not only the new part.
                myPerformanceDataBuilder.processNewResult(timeDate, file);
                myPerformanceListener.performanceDataReceived(myPerformanceDataBuilder.getResults());
                return Boolean.TRUE;
            }

        };
        processingThread.start();
    }

    /**
     * After abort this returns the FileTransferAdapter that abort installed, not the listener
     * given to the constructor.
     */
    protected FileTransferListener getFTPListener() {
        return myFtpListener;
    }

    protected void sendPerformanceDataUpdating() {
        myLogger.debug("Send performanceDataUpdating");
        myPerformanceListener.performanceDataUpdating();
    }

    protected void sendPerformanceDataFailed(int theReason) {
        myLogger.debug("Send performanceDataFailed Reason: " + theReason);
        myPerformanceListener.performanceDataFailed(theReason);
    }
    
    /**
     * Loads data from the snapshot location on a background thread instead of contacting the BTS.
     */
    private void openSnapshot() {
        CoreAssetThread openThread = new CoreAssetThread() {
            protected Object construct() {
              // The folder is the snapshot open location plus a PM subfolder; if it does not
              // exist, reason 1 is reported and no builder is created.
              File pmFolder = new File(CoreAsset.getSnapshotOpenLocation().getFile() 
                      + CoreAsset.FILE_SEPARATOR + "PM" + CoreAsset.FILE_SEPARATOR);                
                if (!pmFolder.exists()) {
                    myPerformanceListener.performanceDataFailed(1);
                    return Boolean.FALSE;
                }
                
                // Built with a null file map and an empty version string, unlike the fetch path;
                // this builder is not added to the snapshot savers.
                myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, null,
                             myStoreOldResults, myGroupMap, myFtpListener, myPerformanceListener, "");
                PMResult[] results = myPerformanceDataBuilder.getResults();
                // An empty result array is reported as reason 1, yet the thread still returns
                // TRUE.
                if (results.length > 0) {
                    myPerformanceListener.performanceDataReceived(results);
                } else {
                    myPerformanceListener.performanceDataFailed(1);
                }
                return Boolean.TRUE;
            }

            // Signals abortLock so that an abort issued while a snapshot is opening can return.
            protected void finished() {
                super.finished();
                allowScenarioTermination();
            }
        };
        openThread.start();
    }
    /**
     * {@inheritDoc}
     */
    public void execute() {
        // Snapshot mode is checked before myExecuted, so it can run any number of times and never
        // sets myRunning.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Opening in snapshot mode.");
            openSnapshot();
            return;
        }

        if (myExecuted) {
            throw new IllegalStateException("This scenario can not be executed more than once.");
        }
        myExecuted = true;
        // Set before the thread starts so that a processPerformanceData call arriving meanwhile
        // already waits.
        myRunning = true;
        CoreAssetThread receiveThread = new CoreAssetThread() {

            protected Object construct() {
                
                try {
                    
                    // Each request gets its own sequence number; the reply and the later
                    // FileLoadCompleted messages are matched by it.
                    mySeqNumber = myConnection.createScenario();
                    
                    final PerformanceDataRequest request = new PerformanceDataRequest(mySeqNumber);
                    myConnection.sendToBTS(request);
                    // Waits up to 60 * 1000 = 60000 ms for the reply with this sequence number.
                    BTSMessage message = myConnection.receiveFromBTS(mySeqNumber, 60 * 1000);
                    // The scenario is deleted right after the receive whatever came back,
                    // including a Timeout or null.
                    myConnection.deleteScenario(mySeqNumber);
                    if (message instanceof PerformanceDataResponse) {
                        final PerformanceDataResponse response = (PerformanceDataResponse) message;
                        int returnValue = response.getOperationResult();
                        // Only operation results -1 and 36 go on to file transfer; 1 maps to
                        // reason 2 and any other value to reason 5.
                        if (returnValue == -1 || returnValue == 36) {

                            final List ftpTransferInformations = response
                                    .getFTPTransferInformations();
                            // The first transfer info decides: an empty list, a file id equal to
                            // "Unknown" or an empty file id sends FileLoadCompleted with no files
                            // and reports reason 1.
                            if (!ftpTransferInformations.isEmpty()
                                    && !((FTPTransferInfo) ftpTransferInformations.get(0))
                                            .getFileId().equals("Unknown")
                                    && ((FTPTransferInfo) ftpTransferInformations.get(0))
                                            .getFileId().length() != 0) {

                                // The type of this factory client picks the mode for the rest of
                                // the thread: a directory listing on an FTP server, or fetching
                                // each transfer info from the reply as given.
                                myFileTransferClient = myConnection.getFileTransferFactory()
                                        .getFileTransferClient();
                                
                                /*
                                 * If the connection uses an FTPClientAdapter,
                                 * replace it with a new FTPClientAdapter based
                                 * on the first transfer info.
                                 */
                                boolean useFTPClientAdapter = myFileTransferClient instanceof FTPClientAdapter ? true
                                                                                                               : false;
                                if (useFTPClientAdapter == true) {
                                    myFileTransferClient = new FTPClientAdapter(
                                            (FTPTransferInfo) ftpTransferInformations.get(0));
                                }
                                // Declared outside the try because the catch blocks and the
                                // no-files case send FileLoadCompleted with this first file id.
                                String fileId = "";
                                File[] files;
                                try {

                                    
                                    fileId = ((FTPTransferInfo) ftpTransferInformations.get(0))
                                            .getFileId();
                                    
                                    Collection collection;
                                    // filesToFetch and keys are appended in step, so index i of
                                    // keys belongs to the i-th accepted file and later to
                                    // files[i].
                                    ArrayList filesToFetch = new ArrayList();
                                    ArrayList keys = new ArrayList();
                                    // Overwritten by every accepted name, so it ends up holding
                                    // the second token of the last accepted name; that value goes
                                    // to the new builder.
                                    String newVersion = "";
                                    StringTokenizer fileNameTokenizer;

                                    // File path without file name.
                                    String directoryPath = "";

                                    // File name
                                    String fileName = "";

                                    // Help variables
                                    String erbasID, mcc, mnc, lac;

                                    // Separator location
                                    int separatorLocation = fileId
                                            .lastIndexOf('/');
                                    // Example: fileId "a/b/c.gz" gives directoryPath "a/b/" and
                                    // fileName "c.gz"; without any '/' both stay empty, so the
                                    // adapter then lists "".
                                    if (separatorLocation != -1) {
                                        // Get directory path.
                                        directoryPath = fileId.substring(0, separatorLocation + 1);
                                        // Get file name.
                                        fileName = fileId.substring(separatorLocation + 1, fileId
                                                .length());
                                        
                                    }
                                    // With the FTP adapter, the PM files to
                                    // fetch are taken from the directory
                                    // listing of the FTP server.
                                    if (useFTPClientAdapter == true) {
                                
                                        // Establish FTP connection
                                        ((FTPClientAdapter) myFileTransferClient).connect();

                                        // Build collection of wanted files by
                                        // going through directory listing
                                        // Uses directoryPath as path to fetch
                                        // files from ftp server.
                                        collection = ((FTPClientAdapter) myFileTransferClient)
                                                .list(directoryPath);

                                        Iterator it = collection.iterator();
                                        FileInfo fileInfo = null;
                                        while (it.hasNext()) {

                                            fileInfo = (FileInfo) it.next();
                                            // Names are trimmed before tokenizing, so surrounding
                                            // whitespace in the listing does not change the token
                                            // count.
                                            String name = fileInfo.getName().trim();
                                    
                                            fileNameTokenizer = new StringTokenizer(name, ".");
                                            // File names with 7 or 8 tokens
                                            // are accepted.
                                            if (fileNameTokenizer.countTokens() == 8
                                                    || fileNameTokenizer.countTokens() == 7) {
                                                erbasID = fileNameTokenizer.nextToken() + ".";
                                                newVersion = fileNameTokenizer.nextToken();
                                                erbasID += newVersion;

                                                lac = fileNameTokenizer.nextToken();
                                                mcc = fileNameTokenizer.nextToken();
                                                mnc = fileNameTokenizer.nextToken() + "."
                                                        + fileNameTokenizer.nextToken() + "."
                                                        + fileNameTokenizer.nextToken();

                                                if (fileNameTokenizer.hasMoreTokens()) {
                                                    mnc = mnc + "." + fileNameTokenizer.nextToken();
                                                }
                                                
                                                // The fetch path is the listed directory followed by
                                                // the trimmed name as the listing returned it.
                                                filesToFetch.add(directoryPath + name);
                                                // lac and mcc are joined with no separator, so "r"
                                                // and "s" give "rs"; this key later sets the order
                                                // and the collisions in the sorted map.
                                                keys.add(lac + "" + mcc);
                                            }
                                        }

                                        filesToFetch.trimToSize();
                                        keys.trimToSize();
                                    } else {
                                        // Without the adapter, the candidates are the transfer
                                        // infos from the reply, not a server listing.
                                        collection = ftpTransferInformations;
                                        Iterator it = collection.iterator();
                                        FTPTransferInfo info;
                                        while (it.hasNext()) {
                                            info = (FTPTransferInfo) it.next();
                                            String name = info.getFileId().trim();
                                            // Only the part after the last '/' is tokenized, so
                                            // dots in directory names do not change the count;
                                            // with no '/', lastIndexOf gives -1 and the whole name
                                            // is used.
                                            name = name.substring(name.lastIndexOf("/") + 1);

                                            fileNameTokenizer = new StringTokenizer(name, ".");
                                            // File names with 7 or 8 tokens
                                            // are accepted.
                                            if (fileNameTokenizer.countTokens() == 8
                                                    || fileNameTokenizer.countTokens() == 7) {
                                                erbasID = fileNameTokenizer.nextToken() + ".";
                                                newVersion = fileNameTokenizer.nextToken();
                                                erbasID += newVersion;

                                                lac = fileNameTokenizer.nextToken();
                                                mcc = fileNameTokenizer.nextToken();
                                                mnc = fileNameTokenizer.nextToken() + "."
                                                        + fileNameTokenizer.nextToken() + "."
                                                        + fileNameTokenizer.nextToken();

                                                if (fileNameTokenizer.hasMoreTokens()) {
                                                    mnc = mnc + "." + fileNameTokenizer.nextToken();
                                                }

                                                // Unlike the adapter branch, the full original file
                                                // id is stored, which the fetch loop below matches
                                                // with contains.
                                                filesToFetch.add(info.getFileId());
                                                keys.add(lac + "" + mcc);
                                            }
                                        }
                                        
                                        filesToFetch.trimToSize();
                                        keys.trimToSize();
                                    }
                                    
                                    // No name was accepted: reason 1 is reported, the adapter
                                    // connection is closed, and the BTS is told the load completed
                                    // with just the first file id before returning FALSE.
                                    if (filesToFetch.size() == 0) {
                                        myPerformanceListener
                                                .performanceDataFailed(1);
                                        if (useFTPClientAdapter == true) {
                                            try {
                                                ((FTPClientAdapter) myFileTransferClient)
                                                        .disconnect();
                                            } catch (FtpException ftpe) {
                                                myLogger.debug("Failed to close ftp client.");
                                            }
                                        }
                                        final FileLoadCompleted fileLoadCompleted = new FileLoadCompleted(
                                                mySeqNumber, new String[] { fileId });
                                        myConnection.sendToBTS(fileLoadCompleted);
                                        return Boolean.FALSE;
                                    }

                                    // The count is reported before any transfer starts, so the
                                    // listener knows how many files to expect.
                                    int filesTotal = filesToFetch.size();
                                    myPerformanceListener
                                            .performanceDataFileAmountToFetch(filesTotal);

                                    String[] filesToFetchString = (String[]) filesToFetch
                                            .toArray(new String[filesToFetch.size()]);
                                    if (useFTPClientAdapter == true) {
                                        // myFtpListener is read at this point, so an abort that
                                        // already ran routes progress to its FileTransferAdapter.
                                        files = ((FTPClientAdapter) myFileTransferClient)
                                                .getFiles(filesToFetchString, myFtpListener);

                                        try {
                                            ((FTPClientAdapter) myFileTransferClient).disconnect();
                                        } catch (FtpException ftpe) {                                            
                                            // A failed disconnect is ignored.
                                        }

                                    } else {
                                        // The array is sized from accepted names only. Each
                                        // accepted info is fetched with a fresh
                                        // client from the factory. A failed fetch reports failure
                                        // 3 once per file and leaves that slot null.
                                        files = new File[filesToFetch.size()];

                                        FTPTransferInfo info;
                                        Iterator it = collection.iterator();
                                        int i = 0;
                                        while (it.hasNext()) {
                                            info = (FTPTransferInfo) it.next();
                                            // Infos rejected by the tokenizer are skipped without
                                            // moving i, so files[i] lines up with keys as long as
                                            // file ids are distinct.
                                            if (!filesToFetch.contains(info.getFileId())) {
                                                continue;
                                            }
                                            // A fresh client per file replaces
                                            // myFileTransferClient, so abort cancels only the
                                            // transfer in progress.
                                            myFileTransferClient = myConnection
                                                    .getFileTransferFactory().getFileTransferClient();
                                            myFileTransferClient.setFTPTransferInfo(info);
                                            try {
                                                files[i] = myFileTransferClient
                                                        .getFile(myFtpListener);
                                            } catch (Exception e) {
                                                myPerformanceListener
                                                        .performanceDataFailed(3);
                                                myLogger.debug("Error during file "
                                                        + info.getFileId() + " transfer");
                                            }
                                            i++;
                                        }
                                    }

                                    // Sent after all transfers whether or not each file arrived,
                                    // and lists every accepted path rather than only the fetched
                                    // ones.
                                    final FileLoadCompleted fileLoadCompleted = new FileLoadCompleted(
                                            mySeqNumber, filesToFetch);
                                    // The BTS is notified when all files have
                                    // been fetched.
                                    myConnection.sendToBTS(fileLoadCompleted);

                                    File[] unzippedFiles = new File[files.length];

                                    for (int i = 0; i < files.length; i++) {
                                        // Checked before each file, so an abort during unzipping
                                        // reports reason 2, returns FALSE and leaves the current
                                        // builder in place.
                                        if (!myRunning) {
                                            myPerformanceListener
                                                    .performanceDataFailed(2);
                                            return Boolean.FALSE;
                                        }
                                        if (files[i] != null) {
                                            unzippedFiles[i] = Tools.gunZip(files[i]);
                                        } else {
                                            unzippedFiles[i] = null;
                                            myLogger
                                                    .error("Null file from FTP server, continuing to next.");
                                        }
                                    }

                                    // Build sortmap
                                    SortedMap sortedMap = new TreeMap();

                                    boolean unusable = true;
                                    for (int i = 0; i < files.length; i++) {
                                        if (unzippedFiles[i] != null) {
                                            unusable = false;
                                            sortedMap.put(keys.get(i), unzippedFiles[i]);
                                        }
                                    }
                                    // unusable stays true only when every unzip result is null,
                                    // which reports reason 9.
                                    if (unusable == true) {
                                        myPerformanceListener
                                                .performanceDataFailed(9);
                                        return Boolean.FALSE;
                                    }
                                    
                                    
                                    //Clean old builder.
                                    CoreAsset.removeSnapshotSaver(myPerformanceDataBuilder);
                                    myPerformanceDataBuilder = new PerformanceDataBuilder(
                                            myTechType, sortedMap, myStoreOldResults, myGroupMap, newVersion);
                                    CoreAsset.addSnapshotSaver(myPerformanceDataBuilder);
                                } catch (FileTransferException e) {
                                    myLogger.error("FTP Error occurred, ", e);
                                    if (myConnection.isBTSConnected()) {
                                        final FileLoadCompleted fileLoadCompleted = new FileLoadCompleted(
                                                mySeqNumber, new String[] { fileId });
                                        myConnection.sendToBTS(fileLoadCompleted);
                                    }
                                    myPerformanceListener
                                            .performanceDataFailed(3);
                                    return Boolean.FALSE;
                                } catch (IOException e) {
                                    myLogger.error("IO Error occurred, ", e);
                                    if (myConnection.isBTSConnected()) {
                                        final FileLoadCompleted fileLoadCompleted = new FileLoadCompleted(
                                                mySeqNumber, new String[] { fileId });
                                        myConnection.sendToBTS(fileLoadCompleted);
                                    }
                                    myPerformanceListener
                                            .performanceDataFailed(5);
                                    return Boolean.FALSE;
                                } catch (FtpException e) {
                                    myLogger.error("FTP Error occurred, ", e);
                                    if (myConnection.isBTSConnected()) {
                                        final FileLoadCompleted fileLoadCompleted = new FileLoadCompleted(
                                                mySeqNumber, new String[] { fileId });
                                        myConnection.sendToBTS(fileLoadCompleted);
                                    }
                                    myPerformanceListener
                                            .performanceDataFailed(3);
                                    return Boolean.FALSE;
                                }

                                // If abort cleared myRunning after the build, the new builder
                                // stays a snapshot saver but no results are delivered and reason 2
                                // is reported. On success the scenario is registered under its
                                // tech type, which abort removes again.
                                if (myRunning) {
                                    myPerformanceListener.performanceDataReceived(myPerformanceDataBuilder.getResults());
                                    myScenarioHandler.addPerformanceScenario(myTechType, PerformanceDataScenario.this);
                                } else {
                                    myPerformanceListener
                                            .performanceDataFailed(2);
                                }

                            } else {
                                myLogger.debug("Empty ftpTransferInfo received");
                                myPerformanceListener
                                        .performanceDataFailed(1);
                                final FileLoadCompleted fileLoadCompleted = new FileLoadCompleted(
                                        mySeqNumber, new String[0]);
                                myConnection.sendToBTS(fileLoadCompleted);
                                return Boolean.FALSE;
                            }

                        } else {
                            if (returnValue == 1) {
                                myPerformanceListener.performanceDataFailed(2);
                            } else {
                                myPerformanceListener
                                .performanceDataFailed(5);
                            }
                            return Boolean.FALSE;
                        }
                    } else if (message instanceof Timeout) {
                        myLogger.error("No reply received from BTS.");
                        myPerformanceListener.performanceDataFailed(6);

                    } else if (message == null) {
                        myPerformanceListener.performanceDataFailed(2);
                    } else {
                        myLogger
                                .error("Wrong reply received from BTS. PerformanceDataOperResponse expected, "
                                        + message.getClass() + " received.");
                        myPerformanceListener
                                .performanceDataFailed(0);
                    }
                } catch (Exception e) {
                    myLogger.error("Unknown Error occurred. ", e);
                    myPerformanceListener.performanceDataFailed(5);
                    return Boolean.FALSE;
                }
                
                return Boolean.TRUE;
            }

            // allowScenarioTermination runs before get, so a waiting abort is released even if get
            // throws; an exception from get reports reason 5. myRunning is cleared last, which
            // releases processPerformanceData waiters.
            protected void finished() {
                try {
                    allowScenarioTermination();
                    get();
                } catch (Exception e) {
                    myLogger.error("Unknown error.");
                    myPerformanceListener
                            .performanceDataFailed(5);
                }
                myRunning = false;
                
            }
        };
        receiveThread.start();

    }

    /**
     * {@inheritDoc}
     */
    public boolean abort() {
        // The steps run in order: progress is redirected, a pending receive is interrupted,
        // myRunning is cleared, the handler entry is removed, the current transfer is cancelled,
        // then the call waits for the background thread. It returns true in every case; an
        // interrupt while waiting is logged and ends the wait.
        myLogger.debug("trying to abort performance monitoring scenario " + myTechType);
        myFtpListener = new FileTransferAdapter();
        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            // Before createScenario has run, mySeqNumber is still -1 and that value is passed.
            myConnection.interruptScenario(mySeqNumber);
        }
        myRunning = false;
        myScenarioHandler.removePerformanceScenario(myTechType);
        if (myFileTransferClient != null) {
            myLogger.debug("Trying to interrupt file transfer...");
            myFileTransferClient.abort();
        }
        synchronized (abortLock) {
            try {
                // The loop re-checks the flag after each wake-up; if no background thread from
                // execute or a snapshot open has ever run, the flag stays false and this call
                // keeps waiting.
                while (!myScenarioReady) {
                        abortLock.wait();
                }
            } catch (InterruptedException ie) {
                myLogger.error(ie);
            }
        }
        myLogger.debug("Performance monitoring scenario " + myTechType + " aborted successfully");
        return true;
    }
    
    /**
     * Delegates to the current builder; before any fetch or snapshot open there is none and only a
     * warning is logged.
     */
    public void savePMFile(File theZipFile) {
        if (myPerformanceDataBuilder == null) {
            myLogger.warn("PMDataBuilder is null, cannot save PM counter " + myTechType);
            return;
        }
        myPerformanceDataBuilder.savePMFiles(theZipFile);
    }
    
    /**
     * notify wakes a single waiter; since the flag stays true, any other abort caller sees it when
     * it next checks.
     */
    private void allowScenarioTermination() {
        synchronized (abortLock) {
            myScenarioReady = true;
            abortLock.notify();
        }
    }
}
