/*
 * Runs a technical log upload exchange with the base station inside a CoreAssetThread. execute
 * sends upload requests in a loop, expects an Ack and then a response naming one file, fetches
 * that file over FTP and hands it to a ZipperThread, either at once in threaded mode or queued
 * until the last message. A timer armed for each request calls abort when it fires, and abort, the
 * timer and the loop share the cancellation flag, the sequence number, the FTP client and the
 * zipper mapping. Only one run may be active at a time; finished() deletes the scenario and clears
 * the running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferClient;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.FileLoadCompleted;
import com.nokia.em.bts.coreasset.message.UploadBTSTechLogRequest;
import com.nokia.em.bts.coreasset.message.UploadBTSTechLogResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RequestTechLogFilesScenario implements Scenario {

    /**
     * Used to create, message, interrupt and delete the scenario; abort does its cleanup only when
     * both this and the file transfer listener are non-null.
     */
    private BTSConnection myConnection;

    /**
     * Receives the set started, per-file failure, set failure and set cancelled notifications.
     */
    private FileTransferListener myFileTransferListener;

    /**
     * Passed to the ZipperThread constructor and to its gunzip and zipFile steps.
     */
    private BTSLogListener myBTSLogListener;

    private String myFileName;

    /**
     * Sent unchanged in every UploadBTSTechLogRequest of a run.
     */
    private String myLogCoverage;

    /**
     * Id returned by createScenario for the latest run; abort and finished read it to interrupt
     * and delete that scenario.
     */
    private int mySeqNumber;

    /**
     * Set by execute and cleared only in finished, so a second execute before the worker finishes
     * throws.
     */
    private boolean myRunning;

    /**
     * Set when a response reports the last message; ends the request loop.
     */
    private boolean blnLastMsg = false;

    /**
     * True only until the first request is built, so the request constructor receives true once
     * per run and false afterwards.
     */
    private boolean blnFirstMsg = true;

    /**
     * Makes fileSetTransferStarted fire only for the first positive Ack of a run.
     */
    private boolean blnFirstAck = true;

    /**
     * Client of the most recently fetched file, kept so abort can stop it; before any fetch it is
     * unset and the exception from calling abort on it is caught and logged there.
     */
    private FileTransferClient myFtpClientAdapter;

    /**
     * Sequence number to weak reference of the zipper thread, letting abort find and join it;
     * synchronized because abort may run on a different thread from the worker that fills it.
     */
    private Map myZipperMapping = Collections.synchronizedMap(new HashMap());

    // Timer variable
    private ActionListener myTimerActionListener = null;

    // Timer timeout. Unit ms.
    private final static int LOG_TIMEOUT = 650000;

    // Timer counter
    private final static int TIMER_COUNTER = 1;

    /**
     * Checked against TIMER_COUNTER by the loop; with TIMER_COUNTER at 1 the loop continues only
     * while this is 0, and it is reset to 0 after each response and when the timer fires.
     */
    private int intTimerCounter = 0;

    /**
     * Set by abort; the loop checks it before sending each request.
     */
    private boolean blnIsCancelled;

    /**
     * When true the zipper thread runs concurrently and takes descriptors as they arrive; when
     * false descriptors are queued and processed on the worker after the last message.
     */
    private boolean myUseThreads = false;

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Separators used to cut the directory part off a file id received from the station.
     */
    private final static String UNIX_FILE_SEP = "/";

    private final static String WIN_FILE_SEP = "\\";

    /**
     * Constructor.
     */
    public RequestTechLogFilesScenario(BTSConnection aConnection, BTSLogListener aBTSLogListener,
        FileTransferListener aFileTransferListener, String aLogCoverage, String aFileName,
        boolean aUseThreads) {

        this.myRunning = false;
        this.myConnection = aConnection;
        this.myFileTransferListener = aFileTransferListener;
        this.myBTSLogListener = aBTSLogListener;
        this.myLogCoverage = aLogCoverage;
        this.myFileName = aFileName;
        this.myUseThreads = aUseThreads;

        // Timer callback: when the counter is non-negative it reports a set failure with code 68
        // and calls abort, whose cancellation flag stops the request loop.
        myTimerActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (intTimerCounter >= 0) {

                    // Reset intTimerCounter variable
                    intTimerCounter = 0;

                    myFileTransferListener.fileSetTransferFailed(68);
                    abort();
                } else {
                    // Let's wait for upload
                    intTimerCounter++;
                }
            }
        };
    }

    /**
     * @see Scenario#execute(). Uses CoreAssetThread.
     */
    public void execute() {

        // A run already in progress is refused rather than restarted.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. "
                + "Scenario already in process.");
        } else {
            myRunning = true;
            // Per-run flags are reset so a reused scenario starts again from the first request.
            blnFirstAck = true;
            blnFirstMsg = true;
            blnLastMsg = false;
            blnIsCancelled = false;

            // Queue for non-threaded mode; final so the anonymous thread can capture it.
            final LinkedList zippers = new LinkedList();

            CoreAssetThread caThread = new CoreAssetThread() {
                /**
                 * Contains the process to be performed.
                 */
                protected Object construct() {

                    // Snapshot opening is not supported.
                    if (CoreAsset.isSnapshotOpening()) {

                        // Snapshot mode reports a set failure and returns without creating a
                        // scenario on the connection.
                        myLogger.debug("Snapshot open not supported.");
                        myFileTransferListener
                            .fileSetTransferFailed(85);

                        return new Boolean(true);
                    } else {
                        // The id is stored in the field so abort and finished, which run outside
                        // construct, can reach it.
                        int seqNbr = myConnection.createScenario();
                        setTechLogSequenceNumber(seqNbr);
                        ZipperThread zipperThread = null;

                        // Stops on the last message, on the timeout count reaching TIMER_COUNTER,
                        // or on cancellation.
                        while (!blnLastMsg && (intTimerCounter < TIMER_COUNTER)
                            && (!blnIsCancelled)) {
                            // Send UploadBTSTechLogRequest
                            UploadBTSTechLogRequest myRequest;

                            // Both branches pass the current flag; only the first request passes
                            // true, after which the flag is cleared.
                            if (blnFirstMsg) {
                                myRequest = new UploadBTSTechLogRequest(seqNbr, myLogCoverage,
                                    blnFirstMsg);
                                blnFirstMsg = false;
                            } else {
                                myRequest = new UploadBTSTechLogRequest(seqNbr, myLogCoverage,
                                    blnFirstMsg);
                            }
                            // The timer is started after the send, so each request gets its own
                            // LOG_TIMEOUT window while waiting for the Ack.
                            myConnection.sendToBTS(myRequest);

                            // start timer
                            TimerService.getInstance()
                                .startTimer(myTimerActionListener, LOG_TIMEOUT);

                            // Receive Ack
                            BTSMessage receivedMessage = myConnection.receiveFromBTS(seqNbr);
                            if (receivedMessage instanceof Ack) {
                                Ack receivedAck = (Ack) receivedMessage;
                                if (receivedAck.getAck()) {
                                    // Only the first positive Ack of the run starts the file set
                                    // transfer notification.
                                    if (blnFirstAck) {

                                        // if it is the first Ack, file set
                                        // transfer is started.
                                        myFileTransferListener.fileSetTransferStarted();
                                        blnFirstAck = false;
                                    }

                                    // Receive UploadBTSTechLogResponse
                                    receivedMessage = myConnection.receiveFromBTS(seqNbr);

                                    // reset Timer counter variable
                                    intTimerCounter = 0;

                                    // The expected reply; a null reply means the user cancelled
                                    // and any other type is a protocol error.
                                    if (receivedMessage instanceof UploadBTSTechLogResponse) {

                                        // Stop timer
                                        if (myTimerActionListener != null) {
                                            // The response arrived, so the pending timeout for
                                            // this request is cancelled.
                                            TimerService.getInstance().stopTimer(
                                                myTimerActionListener);
                                        }

                                        // The zipper is created lazily on the first response,
                                        // lowered one priority step when allowed (5 becomes 4, but
                                        // MIN_PRIORITY gives 0 and stays unchanged), registered
                                        // for abort, and started only in threaded mode.
                                        if (zipperThread == null) {
                                            zipperThread = new ZipperThread(myFileTransferListener,
                                                myBTSLogListener, myFileName);
                                            int prio = zipperThread.getPriority() - 1;
                                            if (prio >= Thread.MIN_PRIORITY) {
                                                zipperThread.setPriority(prio);
                                            }
                                            myZipperMapping.put(new Integer(seqNbr), new WeakReference(
                                                zipperThread));
                                            if (myUseThreads) zipperThread.start();
                                        }

                                        File file = null;

                                        // set file receiver address and name
                                        UploadBTSTechLogResponse ubtslr = (UploadBTSTechLogResponse) receivedMessage;

                                        // Get FTPTransferInfo from
                                        // UploadBTSTechLogResponse
                                        FTPTransferInfo ftpInfo = null;

                                        // A failure fetching one file is reported per file and the
                                        // loop carries on with the next request.
                                        try {
                                            ftpInfo = ubtslr.getFTPTransferInfo();

                                            String fileName = ftpInfo.getFileId();

                                            // Skip empty file ids
                                            boolean err = fileName == null || fileName.trim().length() == 0;
                                            // Null or blank file ids are skipped without fetching.
                                            if (err == false) {
                                                // Strip the directory part
                                                if (fileName.lastIndexOf(UNIX_FILE_SEP) > 0) {
                                                    fileName = fileName.substring(fileName.lastIndexOf(UNIX_FILE_SEP) + 1);
                                                }
                                                else if (fileName.lastIndexOf(WIN_FILE_SEP) > 0) {
                                                    fileName = fileName.substring(fileName.lastIndexOf(WIN_FILE_SEP) + 1);
                                                }
                                                // A new client is obtained for each file and kept in
                                                // the field so abort can cancel the active transfer.
                                                myFtpClientAdapter = myConnection
                                                    .getFileTransferFactory().getFileTransferClient();
                                                myFtpClientAdapter.setFTPTransferInfo(ftpInfo);

                                                file = myFtpClientAdapter
                                                    .getFile(myFileTransferListener);
                                                // Pairs the stripped name with the downloaded file
                                                // for the zipper.
                                                LogFileDescriptor desc = new LogFileDescriptor(
                                                    fileName, file);
                                                if (myUseThreads == false) zippers.add(desc);
                                                else zipperThread.add(desc);
                                            } else {
                                                myLogger.debug("Null fileId received, aborting.");
                                            }
                                        } catch (Exception e) {
                                            // The listener is told which file failed; a failure
                                            // while notifying is only logged so the loop is not
                                            // broken.
                                            myLogger.debug("unable to get file: " + e);
                                            try {
                                                // make sure the listener is
                                                // notified
                                                myFileTransferListener.fileTransferFailed(ftpInfo
                                                    .getFileId());
                                            } catch (Exception noteEx) {
                                                myLogger
                                                    .error("error notifying listener: " + noteEx);
                                            }
                                        }

                                        // Completion is acknowledged for any non-null id,
                                        // including a blank one that was skipped above.
                                        if (ftpInfo.getFileId() != null) {
                                            FileLoadCompleted flc = new FileLoadCompleted(seqNbr,
                                                new String[]{ftpInfo.getFileId()});
                                            myConnection.sendToBTS(flc);
                                        }

                                        // check if last message
                                        if (ubtslr.isLastMsg()) {
                                            // Stops the loop even though construct returns
                                            // directly below.
                                            blnLastMsg = true;

                                            // Threaded mode marks the zipper done and waits for it
                                            // to drain its descriptors.
                                            if (myUseThreads) joinZipper(zipperThread, true, seqNbr);
                                            else {
                                                // Non-threaded mode gunzips then zips each queued
                                                // descriptor; the set counts as transferred if at
                                                // least one zipFile succeeded, e.g. two files with
                                                // one success still gives transferOk.
                                                boolean unzipOk = false;
                                                while (!zippers.isEmpty()) {
                                                    LogFileDescriptor desc = (LogFileDescriptor) zippers
                                                        .remove(0);
                                                    zipperThread.gunzip(myBTSLogListener, desc);
                                                    boolean zipok = zipperThread.zipFile(myBTSLogListener, desc);
                                                    if (zipok) unzipOk = true;
                                                }
                                                if (unzipOk) zipperThread.transferOk();
                                                else zipperThread.transferFailed();
                                                // The file is closed here because the zipper thread
                                                // was never started in this mode.
                                                zipperThread.closeFile();
                                                zipperThread.done(true);
                                            }
                                            // Returning ends construct; finished() then performs
                                            // the shared cleanup.
                                            return new Boolean(true);
                                        }
                                    }
                                    // Check if user cancelled
                                    else if (receivedMessage == null) {
                                        myLogger.debug("response is null, user cancelled scenario");
                                        // Cancelled runs return false and send no
                                        // FileLoadCompleted.
                                        return new Boolean(false);
                                    }
                                    // If the wrong messages was received
                                    else {
                                        // Reports failure code 28 for an unexpected message type
                                        // and ends the run.
                                        myFileTransferListener
                                            .fileSetTransferFailed(28);
                                        myLogger
                                            .error("Wrong reply received from BTS. UploadBTSTechLogResponse or "
                                                + "Ack expected, " + receivedMessage.getClass() + " received.");
                                        return new Boolean(false);
                                    }
                                } else {
                                    // Nack received, the scenario is ended.
                                    myFileTransferListener.fileSetTransferFailed(receivedAck
                                        .getNackReason());
                                    // A Nack ends the run after its reason is passed to the
                                    // listener.
                                    myLogger.debug("Nack was received.");
                                    return new Boolean(false);
                                }
                            }
                            // Check if user cancelled
                            else if (receivedMessage == null) {
                                // A null reply to the request is treated as cancellation, as for
                                // the response.
                                myLogger.debug("response is null, user cancelled scenario");
                                return new Boolean(false);
                            }
                            // If the wrong message was received
                            else {
                                // Same failure code 28 as for a wrong response type, here for a
                                // wrong Ack type.
                                myFileTransferListener
                                    .fileSetTransferFailed(28);
                                myLogger.debug("Wrong reply received from BTS. Ack expected, "
                                    + receivedMessage.getClass() + " received.");
                                return new Boolean(false);
                            }
                        }

                        // Loop ended by cancellation or timeout
                        joinZipper(zipperThread, true, seqNbr);
                        // Reached after cancellation or timeout; the zipper was joined just above,
                        // which handles a zipper that was never created.
                        return new Boolean(true);
                    }
                }

                protected void finished() {
                    // Runs after construct in every outcome, so the scenario id is released, the
                    // timer stopped and execute becomes callable again.
                    myConnection.deleteScenario(mySeqNumber);
                    TimerService.getInstance().stopTimer(myTimerActionListener);
                    myRunning = false;
                }
            };

            caThread.start();
        }
    }

    // This method is used to abort file transfer operation.

    /**
     * @see Scenario#abort()
     */
    public boolean abort() {
        myLogger.debug("Abort called.");
        // Snapshot opening is not supported.
        if (CoreAsset.isSnapshotOpening()) {
            // In snapshot mode nothing was created, so abort has nothing to undo.
            return true;
        }

        // Mark as cancelled so the transfer loop stops
        blnIsCancelled = true;

        // Connection and file transfer listener should not be
        // null.
        if ((myConnection != null) && (myFileTransferListener != null)) {

            // Stopping the active download first prevents further file data arriving after
            // cancellation.
            try {
                // cancel the ftp transfer thread if it is running.
                myFtpClientAdapter.abort();
            } catch (Exception ex) {
                myLogger.debug("Error in cancelling technical log files " + "creation: ", ex);
            }

            // The station is told to interrupt before the scenario is deleted locally, then the
            // listener learns of the cancellation.
            int id = getTechLogSequenceNumber();
            // Send interrupt request to BTS
            myConnection.interruptScenario(id);

            // Delete scenario from the map
            myConnection.deleteScenario(id);

            // notify listener
            myFileTransferListener.fileSetTransferCancelled();

            // Clean up zipper thread if any
            WeakReference wr = (WeakReference) myZipperMapping.get(new Integer(id));
            // The weak reference may already be cleared or the entry removed by joinZipper, in
            // which case there is no zipper to join.
            if (wr != null) {
                ZipperThread zp = (ZipperThread) wr.get();
                if (zp != null) {
                    joinZipper(zp, true, id);
                }
            }

            // Stop timer (if exists)
            if (myTimerActionListener != null) {
                // Guards against the pending timeout firing and calling abort again.
                TimerService.getInstance().stopTimer(myTimerActionListener);
            }

            // Every path of abort returns true.
            return true;
        } else {

            myLogger.debug("BTS connection or File transfer listener is null");
            return true;
        }
    }

    /**
     * Set sequence number.
     */
    private void setTechLogSequenceNumber(int aSeqNumber) {
        mySeqNumber = aSeqNumber;
    }

    /**
     * Get sequence number.
     */
    private int getTechLogSequenceNumber() {
        return mySeqNumber;
    }

    /**
     * Closes the file itself when the zipper was never started, signals done, then waits on the
     * thread; the mapping entry is removed even for a null thread or an interrupted wait.
     */
    private void joinZipper(ZipperThread aThread, boolean aDoneValue, int aSeqNbr) {
        try {
            if (aThread != null) {
                if (!aThread.isStarted())
                    aThread.closeFile();
                aThread.done(aDoneValue);
                aThread.join();
            }
        } catch (InterruptedException ex) {
            myLogger.debug("Interrupted", ex);
        }
        myZipperMapping.remove(new Integer(aSeqNbr));
    }
}
