/*
 * Sends a stop-VSWR-threshold-tuning request for one configuration object to the base station on a
 * worker thread and reports the outcome only through the listener. execute rejects a second run
 * while one is in flight, then starts the worker. On the worker, construct either fails at once
 * when a snapshot is being opened, or allocates a sequence number, sends the request and reads the
 * reply tagged with that number. finished then releases the sequence number, logs any error from
 * the worker and clears the running flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStopRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class VSWRThresholdTuningStopScenario implements Scenario {

    private BTSConnection myBTSConnection;
    private VSWRThresholdListener myListener;
    private int myConfigObjectId;
    private boolean mySaveNewValues;
    /**
     * True from execute until the worker's finished runs; a second execute in that window throws
     * IllegalStateException instead of sending another request.
     */
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());

    public VSWRThresholdTuningStopScenario(BTSConnection aBTSCon, VSWRThresholdListener aListener, int aConfigObjectId, boolean aSaveNewVals) {
        myBTSConnection = aBTSCon;
        myListener      = aListener;
        myConfigObjectId = aConfigObjectId;
        mySaveNewValues  = aSaveNewVals;
    }

    @Override
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Scenario already executing.");
        } else {
            myRunning = true;
        }

        CoreAssetThread worker = new CoreAssetThread() {

        	// Assigned only on the live path; on the snapshot path it keeps its default 0, which
        	// finished still passes to deleteScenario.
        	private int seqNumber;

            @Override
            protected Object construct() {
                if (CoreAsset.isSnapshotOpening()) {
                	myLogger.debug("Snapshot open not supported.");
                	myListener.tuningStopFailed(85, myConfigObjectId);
                } else {
                    seqNumber = myBTSConnection.createScenario();
                    VSWRThresholdTuningStopRequest cs =
                        new VSWRThresholdTuningStopRequest(seqNumber, myConfigObjectId, mySaveNewValues);
                    myBTSConnection.sendToBTS(cs);
                    // The reply is matched by sequence number; anything that is not an Ack,
                    // including null, goes to the failure branch with the fixed reason 28.
                    BTSMessage reply = myBTSConnection.receiveFromBTS(seqNumber);
                    if (reply instanceof Ack) {
                        Ack ack = (Ack) reply;
                        if (!ack.getAck()) {
                            myLogger.debug("VSWR_TuningStopScenario.execute, Failed, Nacked from BTS.");
                            myListener.tuningStopFailed(ack.getNackReason(), myConfigObjectId);
                        } else {
                            myLogger.debug("VSWR_TuningStopScenario.execute, Set successful.");
                            // When the new values are not to be kept, this object's entry is
                            // removed from the VSWRSnapshotSaver singleton before the listener
                            // hears that tuning stopped.
                            if (!mySaveNewValues) {
                                VSWRSnapshotSaver saver = VSWRSnapshotSaver.getInstance();
                                saver.removeVSWRData(myConfigObjectId);
                            }
                            myListener.tuningStopped(myConfigObjectId);
                        }
                    } else {
                        myLogger.debug("VSWR_TuningStopScenario.execute, Failed in BTS, invalid message or connection lost.");
                        myListener.tuningStopFailed(28, myConfigObjectId);
                    }
                }
                // The same value is returned whatever the outcome, so success or failure reaches
                // callers only through the listener callbacks.
                return new Boolean(true);
            }

            @Override
            protected void finished() {
            	myBTSConnection.deleteScenario(seqNumber);
            	// An exception from get() is logged rather than rethrown, so the running flag
            	// below is cleared whether or not the worker failed.
            	try {
            		get();
            	} catch (Exception e) {
                    myLogger.error("VSWR_TuningStopScenario.execute, Unknown error", e);            	    
            	}
                myRunning = false;
            }

        };
        worker.start();
    }

    /**
     * Returns true without touching a worker that is already running.
     */
    @Override
    public boolean abort() {
        return true;
    }
}
