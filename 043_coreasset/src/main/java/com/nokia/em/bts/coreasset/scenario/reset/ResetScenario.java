/*
 * Sends a full or partial reset request to the BTS on a worker thread and reports the outcome to a
 * ResetListener. execute marks the scenario running. The worker creates a sequence number on the
 * connection, sends a ResetRequest and waits for the reply carrying that number. A negative Ack is
 * retried after a pause. A positive Ack, a timeout, any other reply or the last rejection ends the
 * loop with one listener call. finished() releases the sequence number and clears the retry
 * counter and running flag so the same instance can be executed again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for requesting full or partial reset.
 * A rejected request is retried up to RETRY_MAX times, waiting
 * RESET_INTERVAL milliseconds between attempts.
 */
public class ResetScenario implements Scenario {
    
    /**
     * Receives resetStarted or resetFailed from the worker thread, never from execute itself.
     */
    private ResetListener myResetListener;
    
    /**
     * Passed unchanged into every ResetRequest; true asks for a full reset.
     */
    private Boolean myResetFull;
    
    private BTSConnection myBTSConnection;
    
    /**
     * Set by execute and cleared only in finished(), so a second execute while a worker is active
     * throws.
     */
    private boolean myRunning;
    
    /**
     * Retries after the first rejection, so at most three requests are sent, with myCurrentRetry
     * at 0, 1 and 2.
     */
    private static final int RETRY_MAX = 2;
    
    /**
     * Pause in milliseconds between a rejection and the next attempt; 10000 ms is 10 s.
     */
    private static final int RESET_INTERVAL = 10000;
    
    /**
     * Counts rejections in the current run; shared by construct and finished, which sets it back
     * to 0.
     */
    private int myCurrentRetry = 0;
    
    private Logger myLogger;
    
    /**
     * Message type put in each request; stays BTS unless the four-argument constructor replaces
     * it.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    
    /**
     * Constructor.
     * 
     * @param btsConnection BTSConnection. Not allowed to be null.
     * @param resetListener ResetListener.
     * @param resetAll true for full reset, false otherwise.
     */
    public ResetScenario(final BTSConnection btsConnection,
                         final ResetListener resetListener, 
                         final Boolean resetAll) {
        myLogger = Logger.getLogger(getClass());
        myResetListener = resetListener;
        myResetFull = resetAll;
        this.myBTSConnection = btsConnection;
        myRunning = false;
    }
    
    /**
     * Constructor.
     * 
     * @param btsConnection BTSConnection. Not allowed to be null.
     * @param resetListener ResetListener.
     * @param resetAll true for full reset, false otherwise.
     * @param type Type
     */
    public ResetScenario(final BTSConnection btsConnection,
                         final ResetListener resetListener, 
                         final Boolean resetAll,
                         final BTSMessage.Type type) {
        // Reuses the three-argument constructor for logger, listener, flag and connection, then
        // overrides the default type.
        this(btsConnection, resetListener, resetAll);
        myType = type;
    }    
    
    /**
     * Runs the scenario.
     */
    @Override
    public void execute() {
        myLogger.debug("Reset triggered by " + myResetListener);
        if (myRunning) {
            throw new IllegalStateException("Scenario already executing.");
        }
        myRunning = true;
        // The reset runs on this worker so execute returns at once; results reach the caller only
        // through the listener.
        CoreAssetThread resetWorker = new CoreAssetThread() {
            /** sequence number used in this scenario. */
            int seqNumber;

            protected Object construct() {

                // do not allow reset if we are currently opening a failure snapshot
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Not supported while opening snapshot.");
                    // Fails with code 85 before any sequence number is created or request sent.
                    myResetListener.resetFailed(85);
                    return true;
                }               
                
                // Trace: three rejections raise myCurrentRetry to 1, 2, then 3, and the third one
                // reports its nack reason and breaks.
                while (myCurrentRetry <= RETRY_MAX) {
                    // A new sequence number is taken for every attempt, so each retry waits on its
                    // own reply.
                    seqNumber = myBTSConnection.createScenario();
                    ResetRequest resetRequest = new ResetRequest(seqNumber, myResetFull, myType);
                    myBTSConnection.sendToBTS(resetRequest);
                    // Blocks up to 480000 ms, eight minutes, for the reply matching seqNumber.
                    BTSMessage response = myBTSConnection.receiveFromBTS(seqNumber, 480000L);
                    if (response instanceof Ack) {
                        final Ack ackResponse = (Ack) response;
                        if (ackResponse.getAck()) {
                            myResetListener.resetStarted();
                            break;
                        } else {
                            // Incremented before the check, so the check below decides whether
                            // another attempt remains.
                            myCurrentRetry++;
                            if (myCurrentRetry <= RETRY_MAX) {
                                // Sleep between retries.
                                try {
                                    // An interrupted sleep is only logged; the next attempt still
                                    // follows.
                                    Thread.sleep(RESET_INTERVAL);
                                } catch (InterruptedException e) {
                                    myLogger.debug("Reset retry sleep interrupted.", e);
                                }
                            } else {
                                // Only the reason from the final rejection reaches the listener.
                                myResetListener.resetFailed(ackResponse.getNackReason());
                                break;
                            }
                        }
                    } else if (response instanceof Timeout) {
                        // A timeout fails at once with code 68; it is not retried.
                        myResetListener.resetFailed(68);
                        break;
                    } else {
                        if (response != null) {
                            myLogger.debug("Received message " + response.getClass() 
                                            + " instead of Ack");
                        } else {
                            myLogger.debug("Null message received instead of Ack, maybe lost connection.");
                        }
                        // A wrong message type and a null reply both report code 28.
                        myResetListener.resetFailed(28);
                        break;
                    }
                }
                return true;
            }
            
            @Override
            protected void finished() {
                // seqNumber holds only the last attempt's number, so only that one is deleted
                // here.
                myBTSConnection.deleteScenario(seqNumber);
                // An exception thrown by get() is logged, not propagated, so the cleanup below
                // still runs.
                try {
                    get();
                } catch (Exception e) {
                    myLogger.error("Unknown error.", e);
                }
                // Cleared last so a later execute starts with zero retries and passes the running
                // check.
                myCurrentRetry = 0;
                myRunning = false;
            }
        };
        resetWorker.start();
    }

    /**
     * Reset cannot be aborted.
     */
    @Override
    public boolean abort() {
        // Always returns false; a started worker runs to its end.
        myLogger.debug("This scenario cannot be aborted.");
        return false;
    }
}
