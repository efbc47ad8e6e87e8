package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.PrepareMultipleCoreModelCompleted;
import com.nokia.em.bts.coreasset.message.PrepareMultipleCoreModelRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 *  Prepare multiple core model scenario.
 */
public class MultipleCorePrepareScenario implements Scenario {

    /**
     * Connection to communication plug-in master.
     */
    private BTSConnection myBTSConnection;

    /**
     * Listener for masterplugin communication.
     */
    private MultipleCorePrepareListener myListener;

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
     * Constructor.
     * @param connection BTSConnection
     * @param listener MultipleCorePrepareListener
     */
    public MultipleCorePrepareScenario(BTSConnection connection, MultipleCorePrepareListener listener) {
        myBTSConnection = connection;
        myListener = listener;
    }

    /**
     * Execute scenario.
     */
    public void execute() {
        // Only one run at a time; the flag is cleared at the end of runScenario on the worker
        // thread.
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
        // Does nothing unless a run is in progress; interrupting the receive makes runScenario
        // finish and clean up.
        if (myRunning) {
            myBTSConnection.interruptScenario(mySeqNumber);
        }
        return true;
    }

    /**
     * Run the prepare multiple core model scenario.
     * @return Always false.
     */
    private boolean runScenario() {
        mySeqNumber = myBTSConnection.createScenario();

        // Prepare multiple core model message sending
        PrepareMultipleCoreModelRequest prepareMultipleCoreModelRequest = new PrepareMultipleCoreModelRequest(mySeqNumber);
        myBTSConnection.sendToBTS(prepareMultipleCoreModelRequest);
        myListener.prepareMultipleCoreMsgSent();

        // Wait for ack
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000); // 60 seconds timeout.

        if(response instanceof Ack) {
            // Check ack
            Ack ack = (Ack) response;
            if(!ack.getAck()) {
                myListener.prepareMultipleCoreRequestRejectted();
            } else {
                 prepareMultipleCoreRequestAcceptted();
            }
        } else if(response instanceof Timeout) {
            myListener.multipleCorePrepareFailed(MultipleCorePrepareListener.FailedReason.TIMEOUT);
       } else if (response == null) {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
        } else {
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            myListener.multipleCorePrepareFailed(MultipleCorePrepareListener.FailedReason.UNKNOWN);
        }
        // The running flag is cleared before the slot is deleted, on every path, including a
        // rejection.
        myRunning = false;
        myBTSConnection.deleteScenario(mySeqNumber);
        return false;
    }

    /**
     * The PrepareMultipleCoreModelRequest is accepted.
     * The server send back PrepareMultipleCoreModelCompleted directly.
     * Client then deside what to do after received the PrepareMultipleCoreModelCompleted.
     */
    private void prepareMultipleCoreRequestAcceptted() {
        myListener.prepareMultipleCoreRequestAccepted();

        // Wait for completion message
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber);
        // Check the received message
        if(response instanceof PrepareMultipleCoreModelCompleted) {
            myListener.multipleCoreModelCompletedMsgReceived();
        } else if(response instanceof Timeout) {
            myListener.multipleCorePrepareFailed(MultipleCorePrepareListener.FailedReason.TIMEOUT);
        } else if (response == null) {
             myLogger.error("Wrong reply received from BTS. PrepareMultipleCoreModelCompleted expected.");
       } else {
           myLogger.error("Wrong reply received from BTS. PrepareMultipleCoreModelCompleted expected.");
           myListener.multipleCorePrepareFailed(MultipleCorePrepareListener.FailedReason.UNKNOWN);
       }
    }

    private void setIsRunning(boolean value) {
        myRunning = value;
    }

    protected boolean isRunning() {
        return myRunning;
    }
}
