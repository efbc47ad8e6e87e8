package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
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
 * Base for scenarios that fetch troubleshooting logs from one BTS; subclasses supply runScenario()
 * and abort(), and share the lock and flags that hand off between the worker and an aborting
 * thread.
 */
public abstract class AbstractCreateTroubleShootingDataScenario implements Scenario {
    // BTS connection
    protected BTSConnection myConnection;
    // File Transfer interface
    protected FileTransferListener myFileTransferListener;
    // Listener for user to interact with logs
    protected BTSLogListener myBTSLogListener;
    // LogCoverage
    protected String myLogCoverage;
    // File name
    protected String myFileName;
    // Running test case?
    protected boolean myRunning = false;
    // Boolean to determine if the retrieved files should be zipped or not
    protected boolean myZipFiles;
    // 650 second timeout value for acceptable execution time
    protected static final int LOG_TIMEOUT = 650 * 1000;
    // Counter for saving the location of the timer before MASTER sends additional
    // Timeout
    protected static final int TIMER_COUNTER = 1;
    // Load counter
    protected int intTimerCounter = 0;
    // Sequence number of message
    protected int mySeqNumber;
    // Mapping of the sequence numbers and
    // the threads used with them
    protected Map myZipperMapping = Collections.synchronizedMap(new HashMap());
    // Timeout timer
    protected ActionListener myTimerActionListener = null;
    // Timer to deliver operation feedbacks from Master to BTS while transfer is ongoing
    protected ActionListener myOperationFeedbackSender = null;
    // Flag to indicate if fetch of logs was cancelled.
    protected boolean myIsCancelled;
    // Logger for this class
    protected Logger myLogger;
    // List of modules to be included in the log file
    protected List<String> myModules;
    // Common lock object
    protected Object objectLock = new Object();
    // Indicates if ongoing receive operation is in progress or not
    // between sending Abort to BTS until receiving of corresponding Ack.
    protected boolean isOngoingReceive;
    // Receive timeout that is set to message destination for awaiting result
    // of aborting.
    protected static final int ABORT_TIMEOUT = 30 * 1000;
    // Variable for delay between get file operation retries when having
    // error. In milliseconds. Default value is 10 sec.
    protected int myGetFileRetryDelay = 10 * 1000;
    // 2 min delay for operation feedback timer
    protected static final int OPERATION_FEEDBACK_DELAY = 120 * 1000;
    // Log type
    protected BTSMessage.Type myType = BTSMessage.Type.BTS;

    @Override
    public void execute() {
        // A scenario instance runs once at a time; myRunning is cleared only in the worker's
        // finished(), so a second execute() before that fails.
        if(myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            @Override
            protected void finished() {
                // If abort has a receive in flight, wait up to ABORT_TIMEOUT (30 s) for its Ack
                // notify before deleting the scenario, so the sequence number stays valid while
                // that Ack arrives.
                if (isOngoingReceive) {
                    synchronized (objectLock) {
                        try {
                            objectLock.wait(ABORT_TIMEOUT);
                        } catch (final InterruptedException e) {
                            myLogger.debug("Failed waiting for abort to finish receiving Ack", e);
                        }
                    }                    
                }
                
                // Deleting the scenario frees mySeqNumber on the connection; it must follow the
                // wait above or a pending abort receive would lose its target.
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    protected abstract Object runScenario();

    /**
     * Must be implemented from abstract class!!!
     * 
     * @return true if abort succeeded
     */
    @Override
    public abstract boolean abort();

    /**
     * Set retry delay between get file operations.
     * 
     * @param delay Delay between retries in milliseconds.
     */
    protected void setGetFileRetryDelay(int delay){
        myGetFileRetryDelay = delay;
    }
    
    /**
     * Join zipper thread
     * @param zipper thread
     * @param saveFile whether the file will be saved or not
     * @param seqNbr sequence number 
     */
    protected void joinZipper(ZipperThread zipper, boolean saveFile, int seqNbr) {
        try {
            
            if (zipper != null) {
                // A zipper that never started still holds an open file, so it is closed here
                // before done() and join().
                if (!zipper.isStarted()) {
                    zipper.closeFile();
                }
                // done() passes whether the output is kept; join() then blocks this thread until
                // the zipper finishes.
                zipper.done(saveFile);
                zipper.join();
            }
        } catch (java.lang.InterruptedException e) {
            myLogger.debug("Interrupted", e);
        }

        // The mapping entry is removed even when zipper is null or the join was interrupted.
        myZipperMapping.remove(seqNbr);
    }

    /**
     * Returns true only for an Ack on a cancelled scenario, after waking the thread blocked in
     * abort; null and any other reply give false.
     */
    protected boolean processScenarioWhenFileLoadPrepareOrTimeoutNotReceived(BTSMessage response) {
        // No response from BTS
        // user has cancelled the scenario
        // so we ignore the wrong message reply
        if (response == null) {
            myLogger.debug("response is null, user cancelled scenario");

            return false;
        }
        // Ack to a cancelled scenario, wake up the waiting abort
        else if (response instanceof Ack && myIsCancelled) {
            synchronized(objectLock) {
                objectLock.notify();
            }
            return true;
        } else {
            // Reason 28 is the code used here for an unexpected reply type.
            myFileTransferListener
                    .fileSetTransferFailed(28);

            myLogger.error("Wrong reply received from BTS. FileLoadPrepare expected, "
                    + response.getClass() + " received.");

            return false;
        }
    }

    /**
     * Process scenario state after abort is sent to BTS.
     */
    protected void processScenarioAfterSendingAbort() {
        // Operation feedback is stopped first so no further feedback goes out for a scenario being
        // aborted.
        if (myOperationFeedbackSender != null) {
            TimerService.getInstance().stopTimer(myOperationFeedbackSender);
        }

        // Exactly one thread receives the abort Ack: either this one, or the thread already in
        // receiveFromBTS, which then notifies objectLock.
        if (!isOngoingReceive) {
            // If there was no ongoing receive operation then we just wait for Ack with given
            // timeout.
            isOngoingReceive = true;
            myConnection.receiveFromBTS(mySeqNumber, ABORT_TIMEOUT);
            synchronized (objectLock) {
                objectLock.notify();
            }
            // The flag is cleared after notify, so a thread checking it in finished() may still
            // see true and wait up to 30 s.
            isOngoingReceive = false;
        } else {
            // In case of any receive operation is ongoing it will be aborted
            // and its Ack with given result will wakeup this thread with notification through
            // objectLock. Then after that we just exit.
            synchronized (objectLock) {
                try {
                    // Bounded wait: if the other receiver never notifies, abort continues after 30
                    // s anyway.
                    objectLock.wait(ABORT_TIMEOUT);
                } catch (Exception e) {
                    myLogger.debug("Failed waiting for Ack ", e);
                }
            }
        }
    }

    protected void processScenarioWhenAbortCleanup() {
        // Interrupt before delete, so a blocked receive on this sequence number is released before
        // its scenario is removed.
        myConnection.interruptScenario(mySeqNumber);
        myConnection.deleteScenario(mySeqNumber);
        myFileTransferListener.fileSetTransferCancelled();

        // The map holds weak references, so the zipper may already be collected; both the entry
        // and its referent can be null.
        WeakReference zipperRef = (WeakReference) myZipperMapping.get(mySeqNumber);

        if (zipperRef != null) {
            ZipperThread zipper = (ZipperThread) zipperRef.get();

            if (zipper != null) {
                // Passing false discards the partly built output of an aborted transfer.
                joinZipper(zipper, false, mySeqNumber);
            }
        }

        if (myTimerActionListener != null) {
            TimerService.getInstance().stopTimer(myTimerActionListener);
        }
    }

    /**
     * Reports why the first reply was not an Ack: null means cancelled and is only logged, Timeout
     * gives reason 68, anything else reason 28.
     */
    protected void processScenarioWhenFirstAckNotRecieved(BTSMessage response) {
        if (response == null) {
            // No response from BTS
            // user has cancelled the scenario
            // so we ignore the wrong message reply
            myLogger.debug("response is null, user cancelled scenario");
        } else if (response instanceof Timeout) {
            // BTS timeout
            myFileTransferListener.fileSetTransferFailed(68);
            myLogger.debug("BTS Log request failed, timeout.");
        } else {
            myFileTransferListener.fileSetTransferFailed(28);
            myLogger.debug("Wrong reply received from BTS. Ack expected, " + response.getClass()
                    + " received.");
        }
    }
}
