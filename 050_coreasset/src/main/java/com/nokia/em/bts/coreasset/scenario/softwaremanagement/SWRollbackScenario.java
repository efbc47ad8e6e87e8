/*
 * Runs a remote software rollback on a background CoreAssetThread and reports the outcome to a
 * rollback listener. execute starts a worker whose construct calls runScenario and whose finished
 * deletes the scenario and clears the running flag, so execute can be called again only after the
 * previous run has finished. runScenario opens a scenario on the connection and sends one rollback
 * request. It then waits for an acknowledgement and, if the request is accepted, waits again for
 * the rollback reply. Each outcome leads to one listener call, except an abort, which is only
 * logged; abort uses the shared sequence number and aborted flag to interrupt the pending receive.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.SWRollbackReply;
import com.nokia.em.bts.coreasset.message.SWRollbackRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class SWRollbackScenario implements Scenario {

    // ------------------------------------------------------------------------
    // Private and package variables and constants
    // ------------------------------------------------------------------------

    private BTSConnection myBTSConnection;
    private Logger myLogger;
    private SWRollbackListener mySWRollbackListener;
    /**
     * Set by execute and cleared only in the worker's finished callback; it blocks a second
     * execute and limits abort to a run in progress.
     */
    private boolean myRunning;
    /**
     * Reset on each execute so runScenario can tell a null reply caused by abort from one caused
     * by a lost connection.
     */
    private boolean myAborted;
    /**
     * Sequence number from createScenario; the connection uses it to route replies, to interrupt
     * the receive and to delete the scenario in finished.
     */
    private int mySeqNbr;
    /**
     * Wait limit for the final rollback reply, four times the 60000 passed when waiting for the
     * acknowledgement.
     */
    private static final int ROLLBACK_REPLY_TIMEOUT = 240000;
    /**
     * Sent with code 68 only when the reply times out after the request was accepted; a timeout
     * before acceptance reports code 68 alone.
     */
    public static final String RESPONSE_TIMEOUT = "responseTimeout";
    /**
     * Message type placed on the request; it stays BTS unless the three-argument constructor sets
     * it.
     */
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    // ------------------------------------------------------------------------
    // Package public methods
    // ------------------------------------------------------------------------

    /**
     * Constructor.
     *
     * @param btsConnection
     *            Connection to remote BTS-OM
     * @param listener
     *            Status listener for remote software rollback operation
     */
    public SWRollbackScenario(BTSConnection btsConnection, SWRollbackListener listener) {
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = btsConnection;
        mySWRollbackListener = listener;
        myRunning = false;
    }

    /**
     * Same as the two-argument constructor, but the request carries the given message type.
     */
    public SWRollbackScenario(BTSConnection btsConnection, SWRollbackListener listener, BTSMessage.Type type) {
        this(btsConnection, listener);
        this.myType = type;
    }

    @Override
    public void execute() {
        // Throws instead of starting a second worker, which would overwrite the shared sequence
        // number and flags of the running one.
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        myAborted = false;
        CoreAssetThread worker = new CoreAssetThread() {

            @Override
            protected Object construct() {
                return runScenario();
            }

            @Override
            protected void finished() {
                // Releases the scenario's sequence number and then clears myRunning, which makes
                // execute usable again.
                myBTSConnection.deleteScenario(mySeqNbr);
                myRunning = false;

            }
        };
        worker.start();
    }

    @Override
    public boolean abort() {

        // A scenario that is not running is left alone, and the method returns true in both cases.
        if (myRunning) {
            myAborted = true;
            myBTSConnection.interruptScenario(mySeqNbr);
        }

        return true;
    }

    protected Object runScenario() {

        // Checked before a sequence number is created, so in snapshot mode nothing is sent and the
        // listener gets code 85.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Operation is not supported in snapshot model.");
            mySWRollbackListener.rollbackFailed(85);
            return null;
        }

        mySeqNbr = myBTSConnection.createScenario();

        // sending request
        SWRollbackRequest request = new SWRollbackRequest(mySeqNbr, myType);
        myBTSConnection.sendToBTS(request);

        // get BTS reply
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);

        // Checked before any type check, so an unauthorized reply is reported as code 117 whatever
        // its message type.
        if (response != null && response.isUnauthorized()) {
            mySWRollbackListener.rollbackFailed(117);

            myLogger.error("SW Rollback operation is unauthorized.");

            return false;
        }

        // check whether rollback request was accepted or not
        if (response instanceof Ack) {

            Ack ack = (Ack) response;

            // A positive acknowledgement leads to a second wait for the result; a negative one
            // passes the nack reason to rollbackRejected.
            if (ack.getAck()) {

                // Get rollback result
                response = myBTSConnection.receiveFromBTS(mySeqNbr, ROLLBACK_REPLY_TIMEOUT);

                if (response instanceof SWRollbackReply) {
                    SWRollbackReply rollbackResponse = (SWRollbackReply) response;

                    int result = rollbackResponse.getResult();
                    // Only result 36 counts as success; any other result is passed on as the
                    // failure code, for example 40 becomes rollbackFailed(40).
                    if (result == 36) {
                        myLogger.debug("SW roll back is successful.");
                        mySWRollbackListener.rollbackSuccessful();
                    }
                    else {
                        myLogger.debug("SW roll back failed.");

                        String error = rollbackResponse.getError();

                        // Chooses the overload, so the error text is passed only when the reply
                        // carries one.
                        if (error == null) {
                            mySWRollbackListener.rollbackFailed(result);
                        }
                        else {
                            mySWRollbackListener.rollbackFailed(result, error);
                        }
                    }
                }
                else if (response instanceof Timeout) {
                    myLogger.error("There is no response from BTS");
                    mySWRollbackListener.rollbackFailed(68, RESPONSE_TIMEOUT);
                }
                else if (response == null) {
                    // A null reply after abort is the expected effect of interruptScenario, so the
                    // listener is not called; without abort it is treated as a lost connection,
                    // code 87.
                    if (myAborted) {
                        myLogger.debug("Aborted by user.");
                    }
                    else {
                        myLogger.debug("Null message, connection lost.");
                        mySWRollbackListener.rollbackFailed(87);
                    }
                }
                else {
                    myLogger.error("Invalid message from BTS.");
                    // Any other message type at this stage is reported as code 28.
                    mySWRollbackListener.rollbackFailed(28);
                }
            }
            else {
                int reason = ack.getNackReason();
                myLogger.debug("SW roll back rejected, reason = " + reason);
                mySWRollbackListener.rollbackRejected(reason);
            }
        }
        else if (response instanceof Timeout) {
            myLogger.error("There is no response from BTS.");
            mySWRollbackListener.rollbackFailed(68);
        }
        else if (response == null) {
            // Same rule as after acceptance: a null reply caused by abort is only logged,
            // otherwise it is reported as code 87.
            if (myAborted) {
                myLogger.debug("Aborted by user.");
            }
            else {
                myLogger.debug("Null message, connection lost.");
                mySWRollbackListener.rollbackFailed(87);
            }
        }
        else {
            myLogger.error("Invalid message from BTS.");
            mySWRollbackListener.rollbackFailed(28);
        }

        return null;
    }
}
