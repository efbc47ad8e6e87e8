/*
 * Asks the BTS whether multiple cores are available and reports each stage to a
 * MultipleCoreAvailabilityCheckListener. execute marks the scenario running and starts a worker
 * thread that calls runScenario. runScenario creates a sequence number, sends the request and
 * waits up to 30 seconds for an Ack. A positive Ack leads to a second receive, with no timeout
 * argument, on the same sequence number; that reply is mapped to a MultipleCoreState. runScenario
 * then clears the running flag and deletes the scenario, and abort interrupts the pending receive
 * only while that flag is set.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.MultipleCoreAvailabilityRequest;
import com.nokia.em.bts.coreasset.message.MultipleCoreAvailabilityResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 *  Multiple core availability check scenario.
 */
public class MultipleCoreAvailabilityCheckScenario implements Scenario, BTSNotificationListener {

    /**
     * Connection to communication plug-in master.
     */
    private BTSConnection myBTSConnection;

    /**
     * Listener for masterplugin communication.
     */
    private MultipleCoreAvailabilityCheckListener myListener;

    /**
     * The multiplecore availability check message timeout in milliseconds.
     */
    private static final int MULTIPLECOREAVAILABILITY_MESSAGE_TIMEOUT = 30000;

    /**
     * The sequence number of this scenario.
     */
    private int mySeqNumber;

    /**
     * Is this scenario running?
     */
    private boolean myRunning;

    /**
     * log4j instance.
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Constructor
     * @param connection
     */
    public MultipleCoreAvailabilityCheckScenario(BTSConnection connection, MultipleCoreAvailabilityCheckListener listener) {
        myBTSConnection = connection;
        myListener = listener;
    }

    /**
     * Execute scenario.
     */
    public void execute() {
        // The flag is set on the caller's thread before the worker starts, so a second execute
        // made immediately afterwards already sees it and throws.
        if (isRunning()) {
            myLogger.debug("Illegal state.");
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        setIsRunning(true);

        final CoreAssetThread fileTransferWorker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
        };
        fileTransferWorker.start();
    }

    /**
     * Aborts Scenario execution.
     * Interrupt the receiving thread and return immediately.
     */
    public boolean abort() {
        if (myRunning) {
            // Interrupting wakes the blocked receive, and the message it then returns decides
            // which branch handles the ending.
            myBTSConnection.interruptScenario(mySeqNumber);
        }
        return true;
    }

    /**
     * Run the multiple core availability check scenario.
     * @return Always false.
     */
    private boolean runScenario() {
        mySeqNumber = myBTSConnection.createScenario();

        // Request for multiple core availability check message sending
        MultipleCoreAvailabilityRequest multipleCoreAvailabilityRequest = new MultipleCoreAvailabilityRequest(mySeqNumber);
        myBTSConnection.sendToBTS(multipleCoreAvailabilityRequest);
        // The listener hears about the send before any reply is awaited.
        myListener.multipleCoreRequestSent();

        // Wait for ack
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, MULTIPLECOREAVAILABILITY_MESSAGE_TIMEOUT);

        if(response instanceof Ack) {
            // Check ack
            Ack ack = (Ack) response;
            if(!ack.getAck()) {
                myListener.multipleCoreRequestRejectted();
            } else {
                multipleCoreRequestAcceptted();
            }
        } else if(response instanceof Timeout) {
            myListener.multipleCoreAvailabilityCheckFailed(MultipleCoreAvailabilityCheckListener.FailedReason.TIMEOUT);
        } else if (response == null) {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
        } else {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            myListener.multipleCoreAvailabilityCheckFailed(MultipleCoreAvailabilityCheckListener.FailedReason.UNKNOWN);
        }
        // Every path reaches this point, including the one through the second receive, so the flag
        // is cleared and the scenario deleted only when the whole exchange has ended.
        myRunning = false;
        myBTSConnection.deleteScenario(mySeqNumber);
        return false;
    }

    /**
     * Runs on the worker thread after a positive Ack and blocks on the same sequence number for
     * the MultipleCoreAvailabilityResponse.
     */
    private void multipleCoreRequestAcceptted() {
        myListener.multipleCoreRequestAccept();

        // Retrieve BTS status
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber);
        // Check the received message
        if(response instanceof MultipleCoreAvailabilityResponse) {
            MultipleCoreAvailabilityResponse multipleCoreAvailabilityResponse = (MultipleCoreAvailabilityResponse) response;

            String coreState = multipleCoreAvailabilityResponse.getCoreState();
            // The state string is compared with each constant's toString, which returns its
            // description, so the BTS text must match exactly, for example "Not Available". Any
            // other text, including "Unknown", produces no callback.
            if(coreState.equals(MultipleCoreState.Available.toString())) {
                myListener.multipleCoreAvailabilityResponseRecived(MultipleCoreState.Available);
            } else if(coreState.equals(MultipleCoreState.AlreadyInModel.toString())) {
                myListener.multipleCoreAvailabilityResponseRecived(MultipleCoreState.AlreadyInModel);
            } else if (coreState.equals(MultipleCoreState.NotAvailable.toString())) {
                myListener.multipleCoreAvailabilityResponseRecived(MultipleCoreState.NotAvailable);
            }

        } else if(response instanceof Timeout) {
            myListener.multipleCoreAvailabilityCheckFailed(MultipleCoreAvailabilityCheckListener.FailedReason.TIMEOUT);
        } else if (response == null) {
            myLogger.error("Wrong reply received from BTS. MultipleCoreAvailabilityResponse expected.");
        } else {
            myLogger.error("Wrong reply received from BTS. MultipleCoreAvailabilityResponse expected.");
            myListener.multipleCoreAvailabilityCheckFailed(MultipleCoreAvailabilityCheckListener.FailedReason.UNKNOWN);
        }

    }

    private void setIsRunning(boolean value) {
        myRunning = value;
    }

    protected boolean isRunning() {
        return myRunning;
    }

    /**
     * Notifications are accepted here and ignored.
     */
    public void btsNotificationReceived(BTSMessage btsMessage) {
    }

}
