/*
 * Listens on a BTS connection for performance-data-updated notifications and handles each one on a
 * single background thread. For every file listed in a notification it checks the name, picks the
 * registered scenario from the map by the fifth dot-separated part of the file ID, waits until
 * that scenario is idle, then fetches and unzips the file and hands the result to the optional
 * headless listener and to the scenario. After the last file, the notification's sequence number
 * and all of its file IDs go back to the BTS in a FileLoadCompleted reply. Subclasses or package
 * callers register and remove scenarios in the shared map through the protected methods.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferClient;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadCompleted;
import com.nokia.em.bts.rp.master.message.PerformanceDataUpdatedNotif;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceDataScenarioHandler implements BTSNotificationListener {

    /**
     * A single worker thread handles notifications one at a time in arrival order, so a scenario
     * wait during one notification delays every later one.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Maps a group or technology name to its PerformanceDataScenario; on a notification the lookup
     * key is the fifth dot-separated part of the file ID.
     */
    private Map myScenarioThreads;
    private BTSConnection myBTSConnection;
    private Logger myLogger;
    private PerformanceDataListener myPMListener;
    /**
     * Decides which file names are accepted and how fetched archives are unpacked;
     * setPMFileHandler can replace it.
     */
    private PMFileHandler myPMFileHandler = new PMDefaultFileHandler();
    private Optional<PerformanceMonitoringScenarioListener> myScenarioListener =
            Optional.empty();

    public PerformanceDataScenarioHandler(BTSConnection btsConnection) {
        myLogger = Logger.getLogger(getClass());
        myScenarioThreads = new HashMap();
        myBTSConnection = btsConnection;
        // Subscribes at once, so notifications may arrive before any scenario is registered; for
        // those files only the performance listener is told that data is available.
        myBTSConnection.subscribeNotification(this);
    }

    public void cleanUp() {
        // Stops further notifications and forgets all registered scenarios; tasks already queued
        // on the executor still run.
        myBTSConnection.unsubscribeNotification(this);
        myScenarioThreads.clear();
    }

    /**
     * Subscribes to the new connection without unsubscribing from the old one; from now on the new
     * connection is also used for file transfer and for the reply.
     */
    public void setConnection(BTSConnection connection) {
        myBTSConnection = connection;
        myBTSConnection.subscribeNotification(this);
    }

    public void setPMFileHandler(PMFileHandler pmFileHandler) {
        myPMFileHandler = pmFileHandler;
    }

    /**
     * Used to set the listener for headless mode.
     */
    public void setHeadlessModePMScenarioListener(PerformanceMonitoringScenarioListener scenarioListener) {
        myScenarioListener = Optional.ofNullable(scenarioListener);
    }

    public PMFileHandler getPMFileHandler() {
        return myPMFileHandler;
    }

    protected void addPerformanceScenario(String groupName, PerformanceDataScenario scenario) {
        // The first scenario registered under a name wins; later ones with the same name are
        // ignored rather than replacing it.
        if (!myScenarioThreads.containsKey(groupName)) {
            myScenarioThreads.put(groupName, scenario);
        }
    }

    protected void removePerformanceScenario(String techType) {
        myScenarioThreads.remove(techType);
    }

    protected void setPeformanceListener(PerformanceDataListener pmListener) {
        myPMListener = pmListener;
    }

    public void btsNotificationReceived(BTSMessage btsMessage) {

        if (btsMessage instanceof PerformanceDataUpdatedNotif) {
            final PerformanceDataUpdatedNotif performanceNotif = (PerformanceDataUpdatedNotif) btsMessage;

            // Work moves off the notifying thread; any exception inside is only logged, and in
            // that case fileFetchFinished is not called and no FileLoadCompleted reply is sent.
            executor.execute(new Runnable() {
                public void run() {
                    try {
                        myScenarioListener.ifPresent(PerformanceMonitoringScenarioListener::fileFetchStarted);
                        handlePerformanceDataUpdateNotif(performanceNotif);
                        myScenarioListener.ifPresent(PerformanceMonitoringScenarioListener::fileFetchFinished);
                    } catch (Exception e) {
                        myLogger.error("Unexpected error, ", e);
                    }
                }
            });
        }
    }

    private void handlePerformanceDataUpdateNotif(PerformanceDataUpdatedNotif performanceNotif) {
        FTPTransferInfo[] ftpTransferInfos = performanceNotif.getFTPTransferInfo();
        // Every file ID, valid or not, is collected here for the reply; an empty transfer list
        // gives an empty reply array.
        String[] fileIds = new String[ftpTransferInfos.length];
        if (ftpTransferInfos.length > 0) {
            for (int i = 0; i < ftpTransferInfos.length; i++) {
                String fileId = ftpTransferInfos[i].getFileId();
                // The name check uses only the part after the last slash, while the dot count
                // below uses the whole ID, so dots in the directory part also count.
                String tokenizedFileName = fileId.substring(fileId.lastIndexOf("/") + 1);
                fileIds[i] = fileId;
                StringTokenizer tokenizer = new StringTokenizer(fileId, ".");
                // The file ID is expected to have 7 or 8 dot-separated parts
                if (!myPMFileHandler.isValidFileName(tokenizedFileName)
                        || (tokenizer.countTokens() != 8 && tokenizer.countTokens() != 7)) {
                    myLogger.warn("Invalid file name " + fileId);
                } else {
                    myLogger.debug("PM file is " + fileId);
                    tokenizer.nextToken(); // Skip the first part
                    tokenizer.nextToken(); // Skip the second part
                    // Example: for A.B.C.D.E.F.G the two skipped parts are A and B, timeDate
                    // becomes CD and techType is E.
                    String timeDate = tokenizer.nextToken()
                            + tokenizer.nextToken(); // Time and Date
                    String techType = tokenizer.nextToken();
                    PerformanceDataScenario scenario = (PerformanceDataScenario) myScenarioThreads.get(techType);

                    if (scenario != null) {
                        // The wait below blocks this worker until the scenario is idle, polling
                        // once a minute; an interrupt just leads to another check and sleep.
                        try {

                            // Wait in 60 second steps while the scenario is running
                            while (scenario.isRunning()) {
                                try {
                                    Thread.sleep(60 * 1000);
                                } catch (InterruptedException exception) {
                                    // Do nothing
                                }
                            }

                            // A scenario that already received data is told an update is starting;
                            // otherwise it is told data is being initialized for the first time.
                            if (scenario.isPMDataRecieved()) {
                                scenario.sendPerformanceDataUpdating();
                            } else {
                                scenario.sendPerfomanceDataInitialized();
                            }

                            //Get file with file transfer service.
                            FileTransferClient client = myBTSConnection.getFileTransferFactory().getFileTransferClient();
                            client.setFTPTransferInfo(ftpTransferInfos[i]);
                            // Fetch progress goes to the scenario's FTP listener; a
                            // FileTransferException from here skips straight to the failure
                            // branch.
                            File file = client.getFile(scenario.getFTPListener());
                            File xmlFile = myPMFileHandler.unzipFile(file);
                            // unzipFile may return null; then no rename happens and null is passed
                            // on to the headless listener and the scenario.
                            if (xmlFile != null) {
                                xmlFile = PFileUtils.renameFile(xmlFile, getExtractedFilename(ftpTransferInfos[i].getFileId()));
                            }

                            /**
                             * Call the callback if it's configured
                             */
                            if (myScenarioListener.isPresent()) {
                                // The headless listener sees the file before the scenario
                                // processes it.
                                myScenarioListener.get().fileFetched(timeDate, xmlFile);
                            }
                            scenario.processPerformanceData(timeDate, xmlFile);
                        } catch (FileTransferException exception) {
                            // Only transfer failures are caught here; the scenario is told the
                            // fetch failed and the loop moves on to the next file.
                            myLogger.warn("FTP error. ", exception);
                            // FTP transfer failed, fail the existing session.
                            scenario.sendPerformanceDataFailed(10);
                        }
                    } else {
                        // When no scenario matches the technology, the file is not fetched at all.
                        myLogger.debug("Scenario " + techType + " not found. Send performanceDataAvailable");

                        // No scenario found for that technology
                        myPMListener.performanceDataAvailable();
                    }
                }
            }
        }

        // The reply is sent only after every listed file has been handled, echoing the
        // notification's sequence number.
        int sequence = performanceNotif.getSeqNbr(); // Get Sequence number
        BTSMessage reply = new FileLoadCompleted(sequence, fileIds);
        myBTSConnection.sendToBTS(reply);
    }

    /**
     * Get the file name without the extension
     */
    private String getExtractedFilename(String archivedFileDirectory) {
        // Builds a File from the full file ID path so PFileUtils can strip the extension from its
        // name; the result becomes the new name of the extracted file.
        final File file = new File(archivedFileDirectory);
        return PFileUtils.getFileNameWithoutExtension(file);
    }
}
