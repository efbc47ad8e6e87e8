package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ClockOperationRequest;
import com.nokia.em.bts.coreasset.message.ClockOperationTerminated;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Clock operation.
 */
public class ClockOperationScenario implements Scenario {

    /**
     * The connection with the BTS used for communication.
     */
    private BTSConnection       myConnection;

    /**
     * The listener used to notify about the result of the execution.
     */
    private FastTuningListener  myFastTuningListener;


    /**
     * Indicator if the scenario is running.
     */
    private boolean             myRunning               = false;

    /**
     * Logger.
     */
    private Logger              myLogger;

    /**
     * Constructor.
     * 
     * @param aConnection
     *            the connection with the BTS that will be used for communication.
     * @param aFastTuningListener
     *            the listener that will be notified about the result of the execution.
     */
    public ClockOperationScenario(final BTSConnection aConnection,
                          final FastTuningListener aFastTuningListener) {
        this.myLogger = Logger.getLogger(this.getClass());
        this.myConnection = aConnection;
        this.myFastTuningListener = aFastTuningListener;
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        if (this.myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        this.myRunning = true;

        // Two-phase exchange on one scenario id: an Ack that the operation started, then
        // ClockOperationTerminated with the final result.
        CoreAssetThread thread = new CoreAssetThread() {

            int seqNumber;

            @Override
            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    // 85: no snapshot support
                    myFastTuningListener.fastTuningFailed(85);
                    return false;
                }
                seqNumber = myConnection.createScenario();
                // The request carries the fixed operation code 33.
                ClockOperationRequest m = new ClockOperationRequest(seqNumber, 33);
                myConnection.sendToBTS(m);
                BTSMessage reply = myConnection.receiveFromBTS(seqNumber);
                if (reply instanceof Ack) {
                    Ack a = (Ack) reply;
                    if (!a.getAck()) {
                        // error
                        myFastTuningListener.fastTuningFailed(a.getNackReason());
                        return false;
                    } else {
                        // ACK
                        myFastTuningListener.fastTuningStarted();
                    }
                } else {
                    // A non-Ack reply ends the run as an execution error.
                    // 30: execution error
                    myFastTuningListener.fastTuningFailed(30);
                    return false;
                }

                // A second reply on the same id; fastTuningStarted has already been sent, so
                // failure here is reported after start.
                BTSMessage rep = myConnection.receiveFromBTS(seqNumber);
                if (rep instanceof ClockOperationTerminated) {
                    ClockOperationTerminated term = (ClockOperationTerminated) rep;
                    if (!term.isAck()) {
                        // error
                        myFastTuningListener.fastTuningFailed(term.getNackReason());
                        return false;
                    } else {
                        // ACK
                        return true;
                    }
                   
                } else {
                    // Any other reply ends the run as an execution error.
                    myFastTuningListener.fastTuningFailed(30);
                    return false;
                }

            }

            @Override
            protected void finished() {
                try {
                    // Only a true result from construct() is reported as completed; failures were
                    // already reported inside construct().
                    if ((Boolean) get()) {
                        myFastTuningListener.fastTuningCompleted();
                    }
                } catch (Exception ex) {
                    // get() rethrows an exception from construct(); it is turned into cause 30.
                    myLogger.error("start fast tuning failed!", ex);
                    // 30: execution error
                    myFastTuningListener.fastTuningFailed(30);
                }

                // delete scenario
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }

        };
        thread.start();
    }

    /**
     * {@inheritDoc}
     */
    public boolean abort() {
        myLogger.debug("Abort not supported in this scenario.");
        return true;
    }

}
