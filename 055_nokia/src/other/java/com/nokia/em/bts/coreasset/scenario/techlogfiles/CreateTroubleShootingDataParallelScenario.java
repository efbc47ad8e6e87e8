/*
 * Fetches troubleshooting log files from one BTS, downloading up to six files at once. runScenario
 * sends CreateTroubleShootingData and waits for an Ack, then requests file loads and loops on
 * FileLoadPrepare replies. Each reply's first FTPTransferInfo becomes a LogFileFetcherThread that
 * runs in a fixed pool, and all of them feed one ZipperThread started on the first accepted reply.
 * abort may run on another thread, such as the timeout timer, and it coordinates with runScenario
 * through myIsCancelled, isOngoingReceive and waits and notifies on objectLock. A 650-second timer
 * guards every receive, and per-file listeners push it back while downloads make progress.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateTroubleShootingData;
import com.nokia.em.bts.coreasset.message.FileLoadRequest;
import com.nokia.em.bts.coreasset.message.OperationFeedback;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.FileLoadPrepare;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * Scenario class to abstract request of log files from single BTS with parallel downloads.
 *
 */
public class CreateTroubleShootingDataParallelScenario extends AbstractCreateTroubleShootingDataScenario {
    //Constant to control number of concurrent file downloads supported
    private final int NUM_CONCURRENT_FILES = 6;
    /**
     * One pool per instance; once shut down it refuses new work, so later submissions take the
     * abort path in safelySubmitToExecutor.
     */
    private ExecutorService myExecutor;
    /**
     * Fetchers kept so abort can stop the ones still running; finished ones are pruned there
     * first.
     */
    private Queue<LogFileFetcherThread> myFileThreads;
    /**
     * Written from fetcher callbacks and read by the receive loop, which stops before its next
     * receive once it is true.
     */
    private boolean didLogFileFetcherThrowError;
    /**
     * Stays null unless the four-argument constructor is used; it is handed unchanged to the
     * ZipperThread.
     */
    private BiPredicate<String, Integer> myFileNameChecker;

    /**
     * Futures of every submitted fetcher, in submission order; only the scenario thread adds to or
     * reads this list.
     */
    private List<Future> myExecutedFutures;

    /**
     * Creates new parallel scenario to fetch troubleshooting data.
     *
     * @param connection  BTS connection.
     * @param scenarioData File name and coverage.
     */
    public CreateTroubleShootingDataParallelScenario(BTSConnection connection,
                                                     CreateTroubleShootingDataScenarioInfo scenarioData) {
        myLogger = Logger.getLogger(this.getClass());
        myConnection = connection;
        myFileTransferListener = scenarioData.getFileTransferListener();
        myBTSLogListener = scenarioData.getBtsLogListener();
        myLogCoverage = scenarioData.getLogCoverage();
        myFileName = scenarioData.getFileName();
        myModules = scenarioData.getModules();
        myZipFiles = scenarioData.getIsZipFiles();

        //Create executor with fixed count of threads based on NUM_CONCURRENT_FILES constant
        myExecutor = Executors.newFixedThreadPool(NUM_CONCURRENT_FILES);

        //Use concurrent queue to ensure thread safety when picking threads to abort
        myFileThreads = new ConcurrentLinkedQueue<LogFileFetcherThread>();

        myExecutedFutures = new ArrayList<>();

        // Fires if a receive has not returned within LOG_TIMEOUT; the per-file listeners restart
        // it while downloads progress.
        myTimerActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                stopFileTransferWhenTimeout();
            } // actionPerfomed()
        };

        // Reads mySeqNumber when the timer fires, so it uses the sequence created in runScenario
        // rather than the value at construction.
        myOperationFeedbackSender = ae -> myConnection.sendToBTS(new OperationFeedback(mySeqNumber));
    }

    public CreateTroubleShootingDataParallelScenario(BTSConnection connection,
                                                     CreateTroubleShootingDataScenarioInfo scenarioData, BTSMessage.Type type) {
        this(connection, scenarioData);
        myType = type;
    }

    public CreateTroubleShootingDataParallelScenario(BTSConnection connection,
                                                     CreateTroubleShootingDataScenarioInfo scenarioData, BTSMessage.Type type, BiPredicate<String, Integer> fileNameChecker) {
        this(connection, scenarioData, type);
        myFileNameChecker = fileNameChecker;
    }

    @Override
    protected Boolean runScenario() {
        // Snapshot mode is reported with reason code 85 and returns before any scenario is created
        // on the connection.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myFileTransferListener.fileSetTransferFailed(85);
            return true;
        }

        // Flags are cleared so a fresh run does not inherit a previous cancel or fetcher error.
        didLogFileFetcherThrowError = false;
        myRunning = true;
        myIsCancelled = false;

        // Every send and receive below is tagged with this sequence number.
        mySeqNumber = myConnection.createScenario();

        ZipperThread zipper = null;

        myConnection.sendToBTS(new CreateTroubleShootingData(mySeqNumber, myLogCoverage, myModules, myType));
        BTSMessage response = getResponseFromBTS();

        if (response instanceof Ack) {
            Ack ack = (Ack) response;
            // A cancel that arrived while waiting: this Ack answers the abort, so the thread
            // waiting in processScenarioAfterSendingAbort is woken.
            if (myIsCancelled) {
                synchronized (this.objectLock) {
                    this.objectLock.notify();
                }
                return true;
            }

            if (ack.getAck()) {
                boolean isFirstAck = true;

                myConnection.sendToBTS(new FileLoadRequest(mySeqNumber, 119));

                // The loop stops before a receive once the scenario is cancelled or a fetcher has
                // failed; otherwise it runs until a last-file reply breaks out.
                while (intTimerCounter < TIMER_COUNTER && !myIsCancelled && !didLogFileFetcherThrowError) {
                    // reset timer counter to 0
                    intTimerCounter = 0;

                    response = getResponseFromBTS();

                    // A Timeout goes down the timeout path. A null reply (cancelled) or any other
                    // message type stops all fetchers and the feedback timer. The zipper is
                    // discarded here only when not cancelled, because abort cleanup joins it in
                    // the cancelled case.
                    if (!(response instanceof FileLoadPrepare)) {
                        if (response instanceof Timeout) {
                            stopFileTransferWhenTimeout();
                            return false;
                        }
                        safelyShutdownNow();
                        TimerService.getInstance().stopTimer(myOperationFeedbackSender);
                        if (response != null && !myIsCancelled) {
                            joinZipper(zipper, false, mySeqNumber);
                        }
                        return processScenarioWhenFileLoadPrepareOrTimeoutNotReceived(response);
                    }

                    FileLoadPrepare fileLoadPrepare = (FileLoadPrepare) response;

                    int cause = fileLoadPrepare.getCause();
                    // Causes -1 and 36 let the transfer continue; any other cause is forwarded as
                    // the failure reason and ends the run.
                    if (cause != -1 && cause != 36) {
                        myFileTransferListener.fileSetTransferFailed(fileLoadPrepare.getCause());
                        myLogger.debug("FileLoadPrepare with unsuccessful _cause was received.");
                        safelyShutdownNow();
                        TimerService.getInstance().stopTimer(myOperationFeedbackSender);
                        joinZipper(zipper, false, mySeqNumber);
                        return false;
                    }

                    // The zipper, the feedback timer and the started notice begin only with the
                    // first accepted reply, so zipper is still null on earlier exits; joinZipper
                    // tolerates null.
                    if (isFirstAck) {
                        TimerService.getInstance().startTimer(myOperationFeedbackSender,
                                OPERATION_FEEDBACK_DELAY);

                        myFileTransferListener.fileSetTransferStarted();
                        isFirstAck = false;

                        zipper = initializeZipperThread();
                    }

                    executeFTPTransfer(zipper, fileLoadPrepare);
                    // shutdown lets already-submitted fetchers finish but accepts no new ones.
                    if (fileLoadPrepare.isLastFile()) {
                        safelyShutdown();
                        break;
                    }
                }

                // This is reached after a break, a cancel or a fetcher error; each future is then
                // awaited, and futures cancelled by shutdownNow throw and are only logged.
                safelyShutdown();
                waitToFinishAllTransfers();
                TimerService.getInstance().stopTimer(myOperationFeedbackSender);

                // When cancelled, this thread consumes the Ack to the abort and wakes the aborting
                // thread, which joins the zipper without saving. Every other exit, including a
                // fetcher error, saves the zipper output.
                if (myIsCancelled && !isOngoingReceive) {
                    // If there was no ongoing receive operation then we just wait for Ack
                    isOngoingReceive = true;
                    myConnection.receiveFromBTS(mySeqNumber);
                    isOngoingReceive = false;
                    synchronized (this.objectLock) {
                        this.objectLock.notify();
                    }
                    return true;
                } else {
                    joinZipper(zipper, true, mySeqNumber);
                    return true;
                }

            } else {
                // Nack from BTS.
                if (response instanceof Timeout) {
                    stopFileTransferWhenTimeout();
                    return false;
                }
                // The BTS's nack reason is passed on as the failure code.
                myFileTransferListener.fileSetTransferFailed(ack.getNackReason());
                myLogger
                        .debug("Nack was received.");

                return false;
            }
        } else {
            // A null reply, a Timeout or an unexpected type is reported by the base class.
            processScenarioWhenFirstAckNotRecieved(response);

            return false;
        }
    }

    /**
     * shutdownNow interrupts running fetchers and returns the never-started ones as the FutureTask
     * wrappers made by submit; cancelling those keeps waitToFinishAllTransfers from blocking on
     * them.
     */
    private void safelyShutdownNow() {
        try {
            // Tasks still queued are cancelled so that waiting on their futures returns.
            for (Runnable dropped : myExecutor.shutdownNow()) {
                if (dropped instanceof Future) {
                    ((Future) dropped).cancel(false);
                }
            }
        } catch (Exception e) {
            myLogger.error("Executor shutdownNow() execution failed: ", e);
        }
    }

    private void safelyShutdown() {
        try {
            myExecutor.shutdown();
        } catch (Exception e) {
            myLogger.error("Executor shutdown() execution failed: ", e);
        }
    }

    /**
     * Only the first transfer entry is used. Each file gets its own listener, so progress counters
     * are per file.
     */
    private void executeFTPTransfer(ZipperThread zipper, FileLoadPrepare fileLoadPrepare) {
        if (fileLoadPrepare.getFTPTransferInfo().size() > 0) {
            LogFileFetcherThread fileFetcherThread = createLogFileFetcherThread(
                    new CreateTroubleshootingDataParallelFTPListener(myFileTransferListener),
                    zipper,
                    (FTPTransferInfo) fileLoadPrepare.getFTPTransferInfo().get(0));

            myFileThreads.add(fileFetcherThread);
            safelySubmitToExecutor(fileFetcherThread);
        } else {
            myLogger.error("FTPTransferInfo is empty. Skipping FTP Transfer..");
        }
    }

    private void safelySubmitToExecutor(LogFileFetcherThread fileFetcherThread) {
        try {
            // After a shutdown (on abort, a failure with cause -1, or a last file), a new fetcher
            // is aborted and dropped instead of queued; a rejection racing the check is caught and
            // logged.
            if (!myExecutor.isShutdown()) {
                myExecutedFutures.add(myExecutor.submit(fileFetcherThread));
            } else {
                fileFetcherThread.abort();
                myFileThreads.remove(fileFetcherThread);
            }
        } catch (Exception exception) {
            myLogger.error("Failure in submitting fetcher thread: ", exception);
        }
    }

    private void waitToFinishAllTransfers() {
        for (Future future : myExecutedFutures) {
            try {
                future.get(); //Blocks till transfer is done(success/failure) or thread is terminated.
            } catch (Exception e) {
                myLogger.error("Unexpected exception during awaiting for file transfer to end.", e);
            }
        }
    }

    /**
     * isOngoingReceive marks the blocking receive, so abort and finished know a receive in
     * progress will take the abort's Ack.
     */
    private BTSMessage getResponseFromBTS() {
        TimerService.getInstance().startTimer(this.myTimerActionListener, LOG_TIMEOUT);
        isOngoingReceive = true;
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);
        isOngoingReceive = false;
        TimerService.getInstance().stopTimer(this.myTimerActionListener);
        return response;
    }

    private ZipperThread initializeZipperThread() {
        ZipperThread zipper = new ZipperThread(
                myFileTransferListener, myBTSLogListener, myFileName, myConnection.getBTSId(), myZipFiles, myFileNameChecker);
        // A new thread inherits its creator's priority, so the zipper runs one step lower: 5
        // becomes 4, while at MIN_PRIORITY (1) the result 0 is skipped and it stays at 1.
        int priority = zipper.getPriority() - 1;
        if (priority >= Thread.MIN_PRIORITY) {
            zipper.setPriority(priority);
        }
        // A weak reference is stored under the sequence number so abort cleanup can find and join
        // the zipper.
        myZipperMapping.put(mySeqNumber, new WeakReference(zipper));
        zipper.start();
        return zipper;
    }

    /**
     * A negative counter absorbs one timeout per step: from -2, two timeouts only count up, and
     * the third reports failure 68 and aborts. At 0 it fails at once.
     */
    private void stopFileTransferWhenTimeout() {
        if (intTimerCounter < 0) {
            intTimerCounter++;
        } else {
            intTimerCounter = 0;
            myFileTransferListener.fileSetTransferFailed(68);

            abort();
        }
    }

    /**
     * Factory method for the fetcher thread of a single log file.
     */
    protected LogFileFetcherThread createLogFileFetcherThread(
            FileTransferListener localFileTransferListener,
            ZipperThread zipper,
            FTPTransferInfo ftpTransferInfo) {
        // The fetcher also gets the retry delay and sequence number, so subclasses overriding this
        // factory should pass them on.
        LogFileFetcherThread fileFetcherThread = new LogFileFetcherThread(myConnection, ftpTransferInfo, zipper
                , localFileTransferListener, mySeqNumber,
                myGetFileRetryDelay);
        return fileFetcherThread;
    }

    @Override
    public boolean abort() {
        // Nothing is in progress, so there is nothing to stop and the call counts as success.
        if(!myRunning){
            return true;
        }
        if (!myIsCancelled) {
            myLogger.debug("Abort called.");
            // The flag is set before the null check, so the receive loop stops even if the early
            // return is taken.
            myIsCancelled = true;

            if (myConnection == null || myFileTransferListener == null) {
                myLogger.debug("BTS connection or File transfer listener is null");
                return true;
            }

            // If no fetcher is still running, the abort message is sent to the BTS here; otherwise
            // the running fetchers are aborted. Either way the pool is then killed.
            myFileThreads.removeIf(LogFileFetcherThread::isDone);
            //Stop all file downloads. Notify BTS if all files are stopped
            if (!myFileThreads.isEmpty()) {
                myFileThreads.stream().forEach(thread -> thread.abort());
            } else {
                LogFileUtils.sendAbortMessageToBTS(myConnection, mySeqNumber, "");
            }
            safelyShutdownNow();

            // It first waits for the Ack (by receiving it or by being notified), then interrupts
            // and deletes the scenario, reports the cancel, joins the zipper without saving and
            // stops the timeout timer.
            processScenarioAfterSendingAbort();
            processScenarioWhenAbortCleanup();
        } else {
            myLogger.debug("Abort called but already aborted. Ignoring.");
        }
        return true;
    }

    /**
     * Listener to understand when scenario is set to abort on all downloads
     */
    private class CreateTroubleshootingDataParallelFTPListener extends AbstractCreateTroubleshootingDataFTPListener {
        /**
         * With RESET at 60, the counter reaches 61 after 61 updates, so the timer is restarted on
         * every 62nd progress update of this file.
         */
        private int resetCounter = 0;
        private static final int RESET = 60;

        public CreateTroubleshootingDataParallelFTPListener(FileTransferListener fileTransferListener) {
            super(fileTransferListener);
        }

        @Override
        public void fileTransferStarted(String strFileId, long lSize) {
            // Each file start sends an immediate OperationFeedback to the BTS before notifying the
            // outer listener.
            myConnection.sendToBTS(new OperationFeedback(mySeqNumber));

            myFileTransferListener.fileTransferStarted(strFileId, lSize);
        }

        @Override
        public void fileTransferUpdated(String strFileId, float fPercentage) {
            // Progress is not forwarded to the outer listener here; it only drives the timeout
            // reset.
            resetTimeoutTimer();
        }

        /**
         * Reset with push the timer waiting for stopFileTransferWhenTimeout to be called.
         */
        private void resetTimeoutTimer() {
            if (resetCounter > RESET) {
                // The timer runs only while runScenario is blocked in a receive, so it is
                // restarted only then.
                if (isOngoingReceive) {
                    TimerService.getInstance().stopTimer(myTimerActionListener);
                    TimerService.getInstance().startTimer(myTimerActionListener, LOG_TIMEOUT);
                }
                resetCounter = 0;
                myLogger.debug("Resetting timeout timer, download is still ongoing.");
            } else {
                resetCounter++;
            }
        }

        @Override
        public void fileSetTransferFailed(int intFailReason) {
            // Any set failure ends the receive loop; cause -1 also kills the pool so queued files
            // never start, while other causes let running downloads continue.
            didLogFileFetcherThrowError = true;
            if (intFailReason == -1) {
                // Shutdown executor if a transfer failed with unspecified cause
                safelyShutdownNow();
            }
            myFileTransferListener.fileSetTransferFailed(intFailReason);
        }
    }
}
