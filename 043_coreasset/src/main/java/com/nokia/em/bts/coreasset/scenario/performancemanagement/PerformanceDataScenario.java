/*
 * Requests performance counter files from the BTS over a BTSConnection, downloads and unzips them,
 * and passes the parsed results to a PerformanceDataListener. execute() runs runScenario on a
 * CoreAssetThread. runScenario sends a PerformanceDataRequest and waits for the reply. It then
 * selects files by name, downloads them and acknowledges with FileLoadCompleted. Finally it builds
 * a PerformanceDataBuilder from a map sorted by date-time key. In snapshot mode execute() reads a
 * local PM folder instead. abort() coordinates with the worker through the synchronized running
 * flag and the abortLock/myScenarioReady pair: it clears the flag and interrupts, then blocks
 * until the worker's finished() releases it.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPClientAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.PerformanceDataRequest;
import com.nokia.em.bts.rp.master.message.PerformanceDataResponse;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.comm.ftp.FileInfo;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Outside snapshot mode a single instance runs execute() once; a second call throws unless a
 * subclass resets the executed flag through setIsExecuted.
 */
public class PerformanceDataScenario implements Scenario {

    /**
     * Stays empty unless the nine-argument constructor got a non-null listener. When present it is
     * told when fetching starts, about each fetched file with its date-time key, and when fetching
     * ends.
     */
    private Optional<PerformanceMonitoringScenarioListener> myScenarioListener = Optional.empty();

    /**
     * Basic constructor for class.
     *
     * @param connection
     *            BTS Connection where communication is handled.
     * @param perfListener
     *            Listener for performance data reception.
     * @param ftpListener
     *            FTP transfer listener.
     */
    public PerformanceDataScenario(final BTSConnection connection, final PerformanceDataListener perfListener,
            final FileTransferListener ftpListener, final PerformanceDataScenarioHandler scenarioHandler,
            final String techType, final Map groupMap, final boolean storeOldResults) {
        super();
        myLogger = Logger.getLogger(this.getClass());
        myStoreOldResults = storeOldResults;
        myGroupMap = groupMap;
        myConnection = connection;
        myFtpListener = ftpListener;
        myPerformanceListener = perfListener;
        myScenarioHandler = scenarioHandler;
        // The handler is given the same listener instance this scenario reports to.
        myScenarioHandler.setPeformanceListener(myPerformanceListener);
        myTechType = techType;
        // One monitor per instance, used only for the abort/finish handshake with the worker
        // thread.
        abortLock = new Object();
        // The handler's PMFileHandler validates server file names and unzips the downloaded
        // archives.
        myPMFileHandler = scenarioHandler.getPMFileHandler();
    }

    public PerformanceDataScenario(final BTSConnection connection, final PerformanceDataListener perfListener,
            final FileTransferListener ftpListener, final PerformanceDataScenarioHandler scenarioHandler,
            final String techType, final Map groupMap, final boolean storeOldResults, final BTSMessage.Type type) {
        this(connection, perfListener, ftpListener, scenarioHandler, techType, groupMap, storeOldResults);
        // Overrides the default BTS type; runScenario copies this type into the
        // PerformanceDataRequest.
        myType = type;
    }

    public PerformanceDataScenario(final BTSConnection connection, final PerformanceDataListener perfListener,
            final PerformanceMonitoringScenarioListener scenarioListener,
            final FileTransferListener ftpListener, final PerformanceDataScenarioHandler scenarioHandler,
            final String techType, final Map groupMap, final boolean storeOldResults, final BTSMessage.Type type) {
        this(connection, perfListener, ftpListener, scenarioHandler, techType, groupMap, storeOldResults, type);
        // ofNullable turns a null listener into an empty Optional, so every ifPresent call below
        // is skipped.
        myScenarioListener = Optional.ofNullable(scenarioListener);
    }


    /**
     * Processes a single performance data file in a background thread.
     */
    protected void processPerformanceData(final String timeDate, final File performanceData) {
        final CoreAssetThread worker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                // The worker's return value is not read by this method; the results reach the
                // listener as callbacks inside startProcessingPerformanceData.
                return startProcessingPerformanceData(timeDate, performanceData);
            }
        };
        worker.start();
    }

    /**
     * Waits until no full fetch is running before it touches the shared builder. Interruptions are
     * swallowed, so the loop keeps polling every 100 ms until isRunning() turns false.
     */
    protected Object startProcessingPerformanceData(final String timeDate, final File xmlFile) {

        while (isRunning()) {
            try {
                Thread.sleep(100);
            } catch (final InterruptedException iE) {
                // do nothing, continue checking
            }
        }

        // A null file is reported with code 10 and nothing is built.
        if (xmlFile == null) {
            myLogger.debug("Failed to process Performance Data.");
            myPerformanceListener.performanceDataFailed(10);
            return Boolean.FALSE;
        }

        // A new builder is seeded when none exists yet, or when the listener reports that no PM
        // data has been received. Otherwise the current builder keeps its earlier files and takes
        // this one as well. For example, the first push creates a one-entry builder, and a later
        // push made after the listener has data reuses it.
        if (myPerformanceDataBuilder == null
                || (myPerformanceDataBuilder != null && isPMDataRecieved() == false)) {
            final SortedMap map = new TreeMap<String, File>();
            map.put(timeDate, xmlFile);

            myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, map,
                    myStoreOldResults, myGroupMap);

            // The seeded map always holds exactly one entry here, so the listener is told one file
            // is expected.
            myPerformanceListener.performanceDataFileAmountToFetch(map.size());
        }


        // Adds the file to whichever builder is current after the branch above.
        myPerformanceDataBuilder.processNewResult(timeDate, xmlFile);
        // -1 means no counter error. Any other value ends the call with code 10 rather than
        // forwarding that value, which runScenario does.
        if (myPerformanceDataBuilder.hasCounterError() != -1) {
            myPerformanceListener.performanceDataFailed(10);
            return Boolean.FALSE;
        }

        // PMDataListener receives the file count, the latest counter file and the PMResultImpl
        // collection. Other listeners receive the plain PMResult array.
        if (myPerformanceListener instanceof PMDataListener) {
            final PMDataListener listener = (PMDataListener) myPerformanceListener;
            listener.setFileCount(myPerformanceDataBuilder.getFileCount());
            listener.setLatestCounterFile(myPerformanceDataBuilder.getLatestCounterFile());
            listener.performanceDataReceived(myPerformanceDataBuilder.getPMResults());
        } else {

            myPerformanceListener.performanceDataReceived(myPerformanceDataBuilder.getResults());
        }
        return Boolean.TRUE;
    }

    /**
     * After abort() this returns the FileTransferAdapter put in place of the constructor's
     * listener.
     */
    protected FileTransferListener getFTPListener() {
        return myFtpListener;
    }

    /**
     * Notifies the listener that performance data is being updated.
     */
    protected void sendPerformanceDataUpdating() {
        myLogger.debug("Send performanceDataUpdating");
        myPerformanceListener.performanceDataUpdating();
    }

    /**
     * Passes the reason code through unchanged.
     */
    protected void sendPerformanceDataFailed(final int reason) {
        myLogger.debug("Send performanceDataFailed Reason: " + reason);
        myPerformanceListener.performanceDataFailed(reason);
    }

    protected void sendPerfomanceDataInitialized() {
        myLogger.debug("Send performanceDataInitializing");
        myPerformanceListener.perfomanceDataInitialized();
    }

    /**
     * State of this scenario.
     */
    private boolean myRunning = false;

    /**
     * Indicates weather this scenario has been executed.
     */
    private boolean myExecuted = false;

    /**
     * Should this scenario keep old counter results.
     */
    private final boolean myStoreOldResults;

    /**
     * Raw map passed as-is to every PerformanceDataBuilder this scenario creates.
     */
    private final Map myGroupMap;

    /**
     * Filetransferclient to be used to fetch performance data.
     */
    private FileTransferClient myFileTransferClient;

    /**
     * Replaced by each snapshot open, each completed fetch and some single-file pushes. savePMFile
     * and clearPMFiles act on whichever builder is current.
     */
    private PerformanceDataBuilder myPerformanceDataBuilder;

    /**
     * Sequence number used for this scenario.
     */
    private int mySeqNumber = -1;

    /**
     * BTSConnection used for communication.
     */
    private BTSConnection myConnection;

    /**
     * Logger instance to write logs.
     */
    private Logger myLogger;

    /**
     * Listener for performance data result.
     */
    private PerformanceDataListener myPerformanceListener;

    /**
     * Listener for FTP transfer.
     */
    private FileTransferListener myFtpListener;

    /**
     * Monitor that abort() waits on until a worker calls allowScenarioTermination.
     */
    private Object abortLock;

    /**
     * Set by allowScenarioTermination and never cleared again. Once any worker has finished, a
     * later abort() does not block.
     */
    private boolean myScenarioReady;

    /**
     * Default type used when no constructor or setType call supplies another one.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    private PMFileHandler myPMFileHandler;

    /**
     * Scenario handler to be used to keep track of running scenario.
     */
    private PerformanceDataScenarioHandler myScenarioHandler;

    /**
     * Technology type of performance scenario.
     */
    private String myTechType;

    /**
     * Used to open performance data from the snapshot folder.
     */
    private void openSnapshot() {
        // Snapshot opening never sets the running flag, so abort() returns at once during it.
        final CoreAssetThread worker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                final File pmFolder = new File(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR
                        + "PM" + CoreAsset.FILE_SEPARATOR);

                // Without a PM folder under the snapshot location, code 1 is reported and no
                // builder is made.
                if (!pmFolder.exists()) {
                    myPerformanceListener.performanceDataFailed(1);
                    return Boolean.FALSE;
                }

                // The builder gets a null file map plus both listeners, instead of files fetched
                // from the BTS.
                myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, null, myStoreOldResults, myGroupMap,
                        myFtpListener, myPerformanceListener);

                if (myPerformanceListener instanceof PMDataListener) {
                    final Collection<PMResultImpl> pmResults = myPerformanceDataBuilder.getPMResults();
                    // An empty result set is reported as code 1, yet the worker still returns
                    // TRUE.
                    if (pmResults.size() > 0) {
                        ((PMDataListener)myPerformanceListener).performanceDataReceived(pmResults);
                    } else {
                        myPerformanceListener.performanceDataFailed(1);
                    }
                } else {
                    final PMResult[] results = myPerformanceDataBuilder.getResults();
                    if (results.length > 0) {
                        myPerformanceListener.performanceDataReceived(results);
                    } else {
                        myPerformanceListener.performanceDataFailed(1);
                    }
                }
                return Boolean.TRUE;
            }

            @Override
            protected void finished() {
                // Releases any abort() waiting on abortLock once the snapshot work is done.
                super.finished();
                allowScenarioTermination();
            }
        };
        worker.start();
    }

    /**
     * Sets the flag inside the monitor so a waiter cannot miss it between its check and its wait.
     * notify wakes one waiter, and abort() is the only waiter in this code.
     */
    private void allowScenarioTermination() {
        synchronized (abortLock) {
            myScenarioReady = true;
            abortLock.notify();
        }
    }

    @Override
    public void execute() {

        // The snapshot check comes before the executed guard, so snapshot opens can repeat and
        // never mark the scenario executed or running.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Opening in snapshot mode.");
            openSnapshot();
            return;
        }

        if (myExecuted) {
            throw new IllegalStateException(
                    "This scenario can not be executed more than once.");
        }

        // Both flags are set on the caller's thread before the worker starts. A call to abort()
        // made right after execute() therefore sees a running scenario and waits.
        myExecuted = true;
        myRunning = true;
        final CoreAssetThread worker = new CoreAssetThread() {
            @Override
            protected Object construct() {
                myScenarioListener.ifPresent(l -> l.fileFetchStarted());

                return runScenario();
            }

            @Override
            protected void finished() {
                // Termination is allowed first, so abort() is released even if get() throws. Any
                // exception caught here is logged and reported as code 5.
                try {
                    allowScenarioTermination();
                    get();
                } catch (final Exception e) {
                    myLogger.error("Unknown error.");
                    myPerformanceListener.performanceDataFailed(5);
                }
                // The running flag is cleared only after the worker finishes, which is also what
                // frees startProcessingPerformanceData from its polling loop.
                setIsRunning(false);
                myScenarioListener.ifPresent(l -> l.fileFetchFinished());
            }
        };
        worker.start();
    }

    /**
     * Performs the whole BTS exchange and download on the worker thread. Every outcome reaches the
     * listener as either a failure code or results. The return value is FALSE only for the
     * early-exit paths.
     */
    protected Object runScenario() {

        try {
            // The sequence number ties the request, the reply wait, interrupts from abort() and
            // each FileLoadCompleted to this exchange.
            mySeqNumber = myConnection.createScenario();
            final PerformanceDataRequest performanceDataRequest = new PerformanceDataRequest(mySeqNumber, myType);
            myConnection.sendToBTS(performanceDataRequest);

            // Registered under its tech type before the blocking wait, so the handler can find it
            // while it waits. abort() removes it again.
            myScenarioHandler.addPerformanceScenario(myTechType, this);

            // Waits up to 60 * 1000 ms, that is 60 seconds, for a reply with this sequence number.
            BTSMessage response = myConnection
                    .receiveFromBTS(mySeqNumber, 60 * 1000L);
            // Deregistered right after the wait, whether a reply, a Timeout or null came back.
            myConnection.deleteScenario(mySeqNumber);

            if (response instanceof PerformanceDataResponse) {
                final PerformanceDataResponse performanceDataOperResponse = (PerformanceDataResponse) response;

                final int operationResult = performanceDataOperResponse.getOperationResult();

                // Only results -1 and 36 continue. Result 1 maps to code 2 and any other value to
                // code 5, so a result of 7 is reported as 5.
                if (operationResult != -1
                        && operationResult != 36) {
                    if (operationResult == 1) {
                        myPerformanceListener.performanceDataFailed(2);
                    } else {
                        myPerformanceListener.performanceDataFailed(5);
                    }
                    return Boolean.FALSE;
                }

                List<FTPTransferInfo> ftpTransferInfo = performanceDataOperResponse
                        .getFTPTransferInformations();

                // Only the first transfer entry is checked. An empty list, a first id equal to
                // "Coreasset_Unknown" or an empty first id is reported as code 1. A
                // FileLoadCompleted with no names still closes the exchange.
                if (ftpTransferInfo.isEmpty()
                        || ftpTransferInfo.get(0)
                                .getFileId()
                                .equals("Coreasset_Unknown")
                        || ftpTransferInfo.get(0).getFileId().length() == 0) {
                    myLogger.debug("Empty ftpTransferInfo received");

                    myPerformanceListener.performanceDataFailed(1);
                    BTSMessage message = new FileLoadCompleted(mySeqNumber,
                            new String[0]);
                    myConnection.sendToBTS(message);

                    return Boolean.FALSE;
                }

                // The kind of client the factory returns picks the path. An FTPClientAdapter
                // selects the listing path, and that client is then replaced by one built from the
                // first transfer entry.
                myFileTransferClient = myConnection.getFileTransferFactory()
                        .getFileTransferClient();

                String serverFileName = "";
                ArrayList fileNameArray = new ArrayList();
                ArrayList fileDateTimeArray = new ArrayList();

                boolean useOldFTP = false;
                if (myFileTransferClient instanceof FTPClientAdapter) {
                    useOldFTP = true;
                }

                if (useOldFTP) {
                    myFileTransferClient = new FTPClientAdapter(
                            ftpTransferInfo.get(0));
                }

                File[] files;
                try {
                    serverFileName = ftpTransferInfo.get(0).getFileId();

                    // Search the specific file names with pattern even if there
                    // is many counter files on server

                    fileNameArray = new ArrayList<String>();
                    fileDateTimeArray = new ArrayList<String>();

                    String path = "";
                    Collection fileInfoCollection = null;
                    // Directory prefix of the first file id, trailing slash included. For example
                    // "/a/b/c.zip" gives "/a/b/", and an id without a slash gives "".
                    final int lastIndex = serverFileName.lastIndexOf('/');
                    if (lastIndex != -1) {
                        path = serverFileName.substring(0, lastIndex + 1);
                    }

                    // Listing path: connects, lists the directory and keeps names that pass
                    // isValidFileName and split into 7 or 8 dot-separated tokens. For a name of
                    // the form "p.q.D.T.r.s.t", the key is D followed directly by T, written "DT".
                    if (useOldFTP) {
                        ((FTPClientAdapter) myFileTransferClient).connect();
                        fileInfoCollection = ((FTPClientAdapter) myFileTransferClient).list(path);

                        String tokenizedFileName, date, time, fileNameEnd = null;
                        Iterator fileIterator = fileInfoCollection.iterator();
                        while (fileIterator.hasNext()) {
                            tokenizedFileName = ((FileInfo) fileIterator.next()).getName();
                            tokenizedFileName = tokenizedFileName.trim();
                            StringTokenizer tokenizer = new StringTokenizer(
                                    tokenizedFileName, ".");
                            if (myPMFileHandler.isValidFileName(tokenizedFileName)
                                    && (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7)) {

                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                date = tokenizer.nextToken();
                                time = tokenizer.nextToken();
                                fileNameEnd = tokenizer.nextToken() + "."
                                        + tokenizer.nextToken() + "."
                                        + tokenizer.nextToken();
                                if (tokenizer.hasMoreTokens()) {
                                    fileNameEnd = fileNameEnd + "."
                                            + tokenizer.nextToken();
                                }

                                // The directory prefix is put back so getFiles receives full
                                // server paths.
                                fileNameArray.add(path + tokenizedFileName);
                                fileDateTimeArray.add("" + date + "" + time);
                            }
                        }

                        fileNameArray.trimToSize();
                        fileDateTimeArray.trimToSize();

                    } else {
                        // Transfer-info path: the candidates are the entries from the reply. Only
                        // the part after the last '/' is validated, but the full trimmed id is
                        // kept.
                        fileInfoCollection = ftpTransferInfo;

                        String fileNameCandidate, tokenizedFileName, date, time, fileNameEnd = null;
                        Iterator fileIterator = fileInfoCollection.iterator();
                        while (fileIterator.hasNext()) {
                            fileNameCandidate = ((FTPTransferInfo) fileIterator.next()).getFileId();
                            fileNameCandidate = fileNameCandidate.trim();
                            tokenizedFileName = fileNameCandidate
                                    .substring(fileNameCandidate.lastIndexOf("/") + 1);
                            StringTokenizer tokenizer = new StringTokenizer(
                                    tokenizedFileName, ".");
                            if (myPMFileHandler.isValidFileName(tokenizedFileName)
                                    && (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7)) {

                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                date = tokenizer.nextToken();
                                time = tokenizer.nextToken();
                                fileNameEnd = tokenizer.nextToken() + "."
                                        + tokenizer.nextToken() + "."
                                        + tokenizer.nextToken();
                                if (tokenizer.hasMoreTokens()) {
                                    fileNameEnd = fileNameEnd + "."
                                            + tokenizer.nextToken();
                                }

                                fileNameArray.add(fileNameCandidate);
                                fileDateTimeArray.add("" + date + "" + time);
                            }
                        }

                        fileNameArray.trimToSize();
                        fileDateTimeArray.trimToSize();
                    }

                    // Nothing matched: code 1 is reported, the adapter is disconnected on the
                    // listing path, and completion is sent for the first server file.
                    if (fileNameArray.size() == 0) {
                        myPerformanceListener.performanceDataFailed(1);
                        if (useOldFTP) {
                            try {
                                ((FTPClientAdapter) myFileTransferClient).disconnect();
                            } catch (final FtpException ftpExeption) {
                                myLogger.debug("Failed to close ftp client.");
                            }
                        }
                        BTSMessage message = new FileLoadCompleted(mySeqNumber, new String[] { serverFileName });
                        myConnection.sendToBTS(message);

                        return Boolean.FALSE;
                    }

                    // The listener learns how many files are expected before any download begins.
                    myPerformanceListener.performanceDataFileAmountToFetch(fileNameArray.size());

                    String[] fileNames = (String[]) fileNameArray.toArray(new String[fileNameArray.size()]);

                    if (useOldFTP) {
                        // Listing path downloads every selected name in one call.
                        files = ((FTPClientAdapter) myFileTransferClient).getFiles(fileNames, myFtpListener);
                    } else {
                        // Walks the same entries in the same order as the selection pass. Slot
                        // counter therefore matches index counter in fileNameArray and
                        // fileDateTimeArray.
                        files = new File[fileNameArray.size()];
                        int counter = 0;
                        Iterator fileIterator = fileInfoCollection.iterator();
                        while (fileIterator.hasNext()) {
                            FTPTransferInfo transferInfo = (FTPTransferInfo) fileIterator.next();
                            if (fileNameArray.contains(transferInfo.getFileId().trim())) {

                                // A fresh client is made for each file and stored in the field, so
                                // abort() reaches the transfer currently in progress.
                                myFileTransferClient = myConnection.getFileTransferFactory().getFileTransferClient();
                                myFileTransferClient.setFTPTransferInfo(transferInfo);
                                try {
                                    files[counter] = myFileTransferClient.getFile(myFtpListener);
                                } catch (FileTransferException ftE) {
                                    // Error 404 leaves the slot null and moves on. Any other
                                    // transfer error stops everything with code 8.
                                    if (ftE.getErrorCode() != 404) {
                                        myPerformanceListener.performanceDataFailed(8);
                                        myLogger.debug("Error occurred while fetching file - " + transferInfo.getFileId());
                                        return Boolean.FALSE;
                                    }
                                }
                                // Incremented even after a 404, so later files keep their aligned
                                // slots.
                                counter++;
                            }
                        }
                    }

                    // The BTS is told which names were fetched before unzipping starts.
                    response = new FileLoadCompleted(mySeqNumber, fileNameArray);
                    myConnection.sendToBTS(response);

                    final File[] xmlFiles = new File[files.length];

                    for (int i = 0; i < files.length; i++) {
                        // Checked for each file so an abort stops unzipping with code 2.
                        if (isRunning() == false) {
                            myPerformanceListener.performanceDataFailed(2);
                            return Boolean.FALSE;
                        }
                        if (files[i] != null) {
                            // A null unzip result leaves the slot null, and that file is then
                            // skipped when the map is built.
                            xmlFiles[i] = myPMFileHandler.unzipFile(files[i]);
                            if (xmlFiles[i] != null) {
                                // Name the extracted file after the archive
                                final String fileName = getExtractedFilename((String) fileNameArray.get(i));
                                xmlFiles[i] = PFileUtils.renameFile( xmlFiles[i], fileName );
                            }
                        } else {
                            xmlFiles[i] = null;
                            myLogger.error("Null file from FTP server, continuing to next.");
                        }
                    }

                    // TreeMap orders entries by the date-time key string. If two files share a
                    // key, the later one replaces the earlier.
                    final SortedMap map = new TreeMap();
                    boolean isAllEmptyFile = true;

                    for (int i = 0; i < xmlFiles.length; i++) {
                        File file = xmlFiles[i];
                        if (file != null) {
                            isAllEmptyFile = false;
                            String date = (String) fileDateTimeArray.get(i);
                            map.put(date, file);
                            myScenarioListener.ifPresent(c -> c.fileFetched(date, file));
                        }
                    }

                    // Code 9 is used when not a single file could be downloaded and unzipped.
                    if (isAllEmptyFile) {
                        myPerformanceListener.performanceDataFailed(9);
                        return Boolean.FALSE;
                    }


                    myPerformanceDataBuilder = new PerformanceDataBuilder(myTechType, map, myStoreOldResults, myGroupMap);
                } catch (final FileTransferException ftpE) {
                    myLogger.error("FTP Error occurred, ", ftpE);
                    if (myConnection.isBTSConnected()) {
                        response = new FileLoadCompleted(mySeqNumber, new String[] { serverFileName });
                        myConnection.sendToBTS(response);
                    }
                    myPerformanceListener.performanceDataFailed(3);
                    return Boolean.FALSE;
                } catch (final IOException ioE) {
                    myLogger.error("IO Error occurred, ", ioE);
                    if (myConnection.isBTSConnected()) {
                        response = new FileLoadCompleted(mySeqNumber, new String[] { serverFileName });
                        myConnection.sendToBTS(response);
                    }
                    myPerformanceListener.performanceDataFailed(5);
                    return Boolean.FALSE;
                } catch (final FtpException ftpE) {
                    myLogger.error("FTP Error occurred, ", ftpE);
                    if (myConnection.isBTSConnected()) {
                        response = new FileLoadCompleted(mySeqNumber, new String[] { serverFileName });
                        myConnection.sendToBTS(response);
                    }
                    myPerformanceListener.performanceDataFailed(3);
                    return Boolean.FALSE;
                }

                // Results are delivered only if no abort happened while the builder was being
                // made. A counter error value is forwarded as the failure code itself.
                if (isRunning()) {
                    final int hasCounterError = myPerformanceDataBuilder.hasCounterError();
                    if (hasCounterError != -1) {
                        myPerformanceListener.performanceDataFailed(hasCounterError);
                        return Boolean.FALSE;
                    }

                    if (myPerformanceListener instanceof PMDataListener) {
                        ((PMDataListener)myPerformanceListener).performanceDataReceived(myPerformanceDataBuilder.getPMResults());
                    } else {
                        myPerformanceListener.performanceDataReceived(myPerformanceDataBuilder.getResults());
                    }
                }

                // The downloaded archives are removed once the results have been delivered. If
                // deletion fails right away, it is retried at JVM exit.
                for (int i = 0; i < files.length; i++) {
                    if (files[i] != null) {
                        if (!files[i].delete()) {
                            files[i].deleteOnExit();
                        }
                    }
                }

            } else if (response instanceof Timeout) {
                myLogger.error("No reply received from BTS.");
                myPerformanceListener.performanceDataFailed(6);
            } else if( response == null ) {
                myPerformanceListener.performanceDataFailed(2);
            } else {
                myLogger
                        .error("Wrong reply received from BTS. PerformanceDataOperResponse expected, "
                                + response.getClass() + " received.");
                myPerformanceListener.performanceDataFailed(0);
            }
            return Boolean.TRUE;

        }catch (final Exception eee) {
            myLogger.error("Unknown Error occurred. ", eee);
            myPerformanceListener.performanceDataFailed(5);
            return Boolean.FALSE;
        }
    }

    /**
     * Takes the full server path and builds a File only so PFileUtils can strip the directory and
     * extension.
     */
    private String getExtractedFilename(final String archivedFileDirectory) {
        File file = new File(archivedFileDirectory);
        return PFileUtils.getFileNameWithoutExtension( file );
    }

    @Override
    public boolean abort() {
        if (!isRunning()) {
            return true;
        }

        myLogger.debug("trying to abort performance monitoring scenario "
                + myTechType);
        // Downloads started after this point report progress to a no-op adapter rather than the
        // original listener.
        myFtpListener = new FileTransferAdapter();

        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            myConnection.interruptScenario(mySeqNumber);
        }

        setIsRunning(false);

        myScenarioHandler.removePerformanceScenario(myTechType);

        if (myFileTransferClient != null) {
            myLogger.debug("Trying to interrupt file transfer...");
            myFileTransferClient.abort();
        }
        // Blocks until the worker's finished() runs allowScenarioTermination. An interrupt during
        // the wait is only logged, and true is still returned.
        synchronized (abortLock) {
            try {
                while (!myScenarioReady) {
                    abortLock.wait();
                }
            }
            catch (final InterruptedException e) {
                myLogger.error(e);
            }
        }
        myLogger.debug("Performance monitoring scenario " + myTechType
                + " aborted successfully");
        return true;
    }

    public boolean savePMFile(File targetFile) {
        // Returns false while no builder exists, for example before any fetch has completed.
        if (myPerformanceDataBuilder == null) {
            myLogger.warn("PMDataBuilder is null, cannot save PM counter " + myTechType);
            return false;
        }
        return myPerformanceDataBuilder.savePMFiles(targetFile);
    }

    public void clearPMFiles() {
        // Does nothing until a builder exists.
        if (myPerformanceDataBuilder != null) {
            myPerformanceDataBuilder.clearMyFilesData();
        }
    }

    /**
     * @return the type
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(final BTSMessage.Type type) {
        myType = type;
    }

    /**
     * Delegates to the listener. startProcessingPerformanceData uses it to decide whether to start
     * a fresh builder.
     */
    public boolean isPMDataRecieved() {
        return myPerformanceListener.isPMDataRecieved();
    }

    /**
     * Sets whether this scenario is running.
     */
    protected synchronized void setIsRunning(final boolean value) {
        // Synchronized with isRunning because the flag is written and polled from several threads.
        myRunning = value;
    }

    public synchronized boolean isRunning() {
        return myRunning;
    }


    /**
     * Lets a subclass clear the executed flag so execute() can run again.
     */
    protected void setIsExecuted(final boolean value) {
        myExecuted = value;
    }

}
