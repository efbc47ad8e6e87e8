/*
 * Fetches the radio parameters of one BTS software subcategory on a background worker and reports
 * the outcome to a RadParamsListener. execute marks the scenario as running and starts the worker.
 * If a snapshot is opening, the worker fails at once; otherwise it sends one request under a new
 * sequence number, waits for the reply and maps it to exactly one listener callback. The worker's
 * finished hook deletes the sequence number and clears the running flag, and only after that can
 * execute be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RadParamsGetRequest;
import com.nokia.em.bts.coreasset.message.RadParamsGetResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario that gets radio parameters.
 */
public class RadParamsGetScenario implements Scenario {
    /**
     * Set once by the constructor and read only by the worker.
     */
    private BTSConnection myConnection;
    private RadParamsListener myListener;
    private String myBtsSwSC;

    /**
     * Constructor.
     *
     * @param connection connection to BTS.
     * @param listener containing information about outcome of scenario.
     * @param btsSwSC BTS software subcategory
     */
    public RadParamsGetScenario(BTSConnection connection, RadParamsListener listener, String btsSwSC) {
        this.myConnection = connection;
        this.myListener = listener;
        this.myBtsSwSC = btsSwSC;
    }

    /**
     * Guards against overlapping runs: it is set in execute before the worker starts and cleared
     * only in finished, so a second execute in between throws IllegalStateException.
     */
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());

    @Override
    public void execute() {
        myLogger.trace("Executing.");
        if (myRunning) {
            myLogger.debug("Illegal state.");
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            int seqNumber;

            protected Object construct() {
                myLogger.debug("Worker construct.");
                // While a snapshot is opening, no sequence number is created and no request is
                // sent; the listener gets NO_SNAPSHOT.
                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("No snapshot.");
                    myListener.paramsGetFailed(RadParamsListener.NO_SNAPSHOT);
                    return true;
                }
                seqNumber = myConnection.createScenario();
                RadParamsGetRequest radParamsGetRequest = new RadParamsGetRequest(seqNumber, myBtsSwSC);
                myConnection.sendToBTS(radParamsGetRequest);
                BTSMessage response = myConnection
                        .receiveFromBTS(seqNumber, 60000L);
                // The unauthorized check comes first because it applies to any non-null reply, and
                // it reports the code 117. A null reply falls through to the last branch as
                // INVALID_MESSAGE.
                if (response != null && response.isUnauthorized()) {
                    myListener.paramsGetFailed(117);
                    myLogger.error("Rad params get unauthorized.");
                } else if (response instanceof RadParamsGetResponse) {
                    RadParamsGetResponse radResponse = (RadParamsGetResponse) response;
                    myLogger.debug("Params get successful.");
                    myListener.paramsGetSuccessful(radResponse.getRadParams());
                } else if (response instanceof Timeout) {
                    myLogger.debug("Rad params get timed out.");
                    myListener.paramsGetFailed(RadParamsListener.TIMEOUT);
                } else { //null or invalid message.
                    myLogger.debug("Got invalid message or broken connection.");
                    myListener.paramsGetFailed(RadParamsListener.INVALID_MESSAGE);
                }
                myLogger.debug("Worker construct end.");
                return true;
            }

            @Override
            protected void finished() {
                myLogger.debug("Worker finished.");
                myConnection.deleteScenario(seqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Abort is not supported: it only logs and returns true, and the worker keeps running.
     */
    @Override
    public boolean abort() {
        myLogger.debug("GUI tried to abort, not supported in this scenario.");
        return true;
    }
}
