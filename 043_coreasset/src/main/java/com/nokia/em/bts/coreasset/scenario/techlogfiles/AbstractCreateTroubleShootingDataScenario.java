package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is abstract class BTS log file scenario.
 * 
 */
public abstract class AbstractCreateTroubleShootingDataScenario implements Scenario {

    /** BTS Connection */
    protected BTSConnection myConnection;

    /** FileTranferListener for receiving the filename for gui */
    protected ExtendedFileTransferListener myFileTransferListener;

    /** LogListener for receiving the operation feedback for gui */
    protected BTSLogListener myBTSLogListener;

    /** The log coverage (full/partial) */
    protected String myLogCoverage;

    /** Filename **/
    protected String myFileName;

    /** Is scenario running **/
    protected boolean myRunning = false;

    /** zipFile flag enables file zipping */
    protected boolean myZipFiles;

    /** Time to wait for loadcompleted */
    protected static final int LOG_TIMEOUT = 650000;

    /** Time to wait for the worker thread to finish (in ms) */
    protected static final int ABORT_TIMEOUT = 30 * 1000;

    /** Current sequence number for this scenario */
    protected int mySeqNumber;

    /** Current type for this scenario CPRI or BTS */
    protected BTSMessage.Type myType = BTSMessage.Type.BTS;

    /** Is this cancelled by user */
    protected boolean myIsCancelled;

    /** This class logger */
    protected Logger myLogger;

    /** ZipperMapping List for mapping sequence number with ZipThreadObject */
    protected Map myZipperMapping = Collections.synchronizedMap(new HashMap());

    /** List of modules */
    protected List<String> myModules;

    /** Object lock for the class */
    protected Object objectLock = new Object();

    // whether a receive of the Ack is ongoing
    protected boolean isOngoingReceive;

    /** Timer action listener, stopped in abort cleanup. */
    protected ActionListener myTimerActionListener;

    /** Operation feedback listener for sending user feedback to current operation in BTS. */
    protected ActionListener myOperationFeedbackSender;

    /** Timer counter of this scenario. */
    protected int intTimerCounter = 0;

    /** Specifies the delay between two operation feedbacks, 2min.(in ms) */
    protected static final int OPERATION_FEEDBACK_DELAY = 120000;

    /** Timer counter value **/
    protected static final int TIMER_COUNTER = 1;

    /** delay in request of FileGet, 10s */
    protected int myGetFileRetryDelay = 10000;

    protected abstract Object runScenario();

    public abstract boolean abort();

    /**
     * {@inheritDoc}
     */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
                return runScenario();
            }

            protected void finished() {
                // If an abort is still receiving the Ack, the scenario is kept alive for up to
                // ABORT_TIMEOUT (30 s) so its sequence number is not deleted under that receive.
                if (isOngoingReceive) {
                    synchronized (objectLock) {
                        try {
                            objectLock.wait(ABORT_TIMEOUT);
                        } catch (InterruptedException ie) {
                            myLogger.debug("Failed waiting for abort to finish receiving Ack",
                                    ie);
                        }
                    }
                }

                // Deleting the scenario here frees the sequence number after every run, whether it
                // ended normally or was aborted.
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Sets the delay in get file retry
     * 
     * @param delay delay between two get file retries
     */
    protected void setGetFileRetryDelay(int delay) {
        myGetFileRetryDelay = delay;
    }

    /**
     * Function used to join a zipperthread
     * 
     * @param zipper thread
     * @param saveFile true if save file else false
     * @param seqNbr sequence number
     */
    protected void joinZipper(ZipperThread zipper, boolean saveFile, int seqNbr) {
        try {
            if (zipper != null) {
                // A zipper that was never started still has its file open, so the file is closed
                // before signalling done.
                if (!zipper.isStarted()) {
                    zipper.closeFile();
                }
                // saveFile false discards the zip output, which is how an abort drops a partial
                // archive.
                zipper.done(saveFile);
                zipper.join();
            }
        } catch (InterruptedException e) {
            myLogger.debug("Interrupted", e);
        }
        // The mapping entry is removed even when zipper is null or the join was interrupted.
        myZipperMapping.remove(seqNbr);
    }

    /**
     * Method to process the cycle when file load prepare or ack reply is not received from BTS.
     * 
     * @param response BTS response message
     * @return true or false
     */
    protected boolean processScenarioWhenFileLoadPrepareOrTimeoutNotReceived(BTSMessage response) {

        // A null response comes from an interrupted receive, which is treated as user
        // cancellation.
        if (response == null) {
            myLogger.debug("response is null, user cancelled scenario");
            return false;
        } else if (response instanceof Ack && myIsCancelled) {
            synchronized (objectLock) {
                // Only one waiter is woken, which assumes a single thread waits on objectLock at a
                // time.
                objectLock.notify();
            }
            return true;
        } else {
            myFileTransferListener.fileSetTransferFailed(28);
            myLogger.error("Wrong reply received from BTS. FileLoadPrepare expected, "
                    + response.getClass() + " received.");
            return false;
        }
    }

    /**
     * Method to process the scenario after sending abort to BTS
     * 
     */
    protected void processScenarioAfterSendingAbort() {
        if (myOperationFeedbackSender != null) {
            TimerService.getInstance().stopTimer(myOperationFeedbackSender);
        }
        // The first caller takes ownership of receiving the abort Ack; later callers only wait for
        // it, up to ABORT_TIMEOUT.
        if (!isOngoingReceive) {
            isOngoingReceive = true;
            // The reply itself is not checked; any message or timeout ends the wait.
            myConnection.receiveFromBTS(mySeqNumber, ABORT_TIMEOUT);
            synchronized (objectLock) {
                objectLock.notify();
            }
            isOngoingReceive = false;
        } else {
            synchronized (objectLock) {
                try {
                    objectLock.wait(ABORT_TIMEOUT);
                } catch (Exception e) {
                    myLogger.debug("Failed waiting for Ack ", e);
                }
            }
        }
    }

    /**
     * Method to process cleanup when scenario aborted
     * 
     */
    protected void processScenarioWhenAbortCleanup() {
        // The receive is interrupted before the scenario is deleted, so a blocked receive is not
        // left waiting on a removed sequence number.
        myConnection.interruptScenario(mySeqNumber);
        myConnection.deleteScenario(mySeqNumber);
        myFileTransferListener.fileSetTransferCancelled();
        // Zipper threads are held through weak references, so the thread may already have been
        // collected; both levels are null-checked.
        WeakReference weakReference = (WeakReference) myZipperMapping.get(mySeqNumber);
        if (weakReference != null) {
            ZipperThread zipper = (ZipperThread) weakReference.get();
            if (zipper != null) {
                joinZipper(zipper, false, mySeqNumber);
            }
        }
        if (myTimerActionListener != null) {
            // Stop ongoing timer
            TimerService.getInstance().stopTimer(myTimerActionListener);
        }
    }

    /**
     * Method to process the cycle when first Ack from BTS request is not received
     * 
     */
    protected void processScenarioWhenFirstAckNotRecieved(BTSMessage response) {
        // Only reports failures; a null response means cancellation, so the listener is not
        // notified.
        if (response == null) {
            myLogger.debug("response is null, user cancelled scenario");
        } else if (response instanceof Timeout) {
            myFileTransferListener.fileSetTransferFailed(68);
            myLogger.debug("BTS Log request failed, timeout.");
        } else {
            myFileTransferListener.fileSetTransferFailed(28);
            myLogger.debug("Wrong reply received from BTS. Ack expected, " + response.getClass()
                    + " received.");
        }
    }
}
