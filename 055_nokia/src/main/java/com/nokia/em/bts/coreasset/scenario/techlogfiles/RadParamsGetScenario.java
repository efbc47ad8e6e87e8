/*
 * Runs one RadParamsGetRequest exchange with the BTS on a background CoreAssetThread and reports
 * the outcome to a RadParamsListener. execute() refuses to start while myRunning is set. The
 * worker's construct() calls runScenario(), which allocates a sequence number on the connection,
 * sends the request and waits for the matching reply. The worker's finished() then deletes that
 * sequence number from the connection and clears myRunning. The constructors chain, so the type
 * and index list keep their field defaults unless a caller passes them.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * RadParamsGetScenario class creates and executes an RadParamsGetRequest to the BTS. The
 * scenario is single-use. After running the scenario, the class cannot be re-used.
 */
public class RadParamsGetScenario implements Scenario {

    private BTSConnection myConnection;
    private RadParamsListener myListener;
    private String myBtsSwSC;

    public RadParamsGetScenario(BTSConnection connection, RadParamsListener listener,
            String btsSwSC) {
        // The field initializers declared below run before this body, so myLogger is set here, and
        // myType already holds BTS until the chained constructor overwrites it.
        myLogger = Logger.getLogger(getClass());
        this.myConnection = connection;
        this.myListener = listener;
        this.myBtsSwSC = btsSwSC;
    }

    public RadParamsGetScenario(BTSConnection connection, RadParamsListener listener,
            String btsSwSC, BTSMessage.Type type) {
        this(connection, listener, btsSwSC);
        this.myType = type;
    }

    /**
     * @param connection
     * @param listener
     * @param type
     * @param btsSwSC
     * @param paramIndexNumbers
     */
    public RadParamsGetScenario(BTSConnection connection, RadParamsListener listener, BTSMessage.Type type,
            String btsSwSC, List<Integer> paramIndexNumbers) {
        this(connection, listener, btsSwSC, type);
        this.myParamIndexNumbers = paramIndexNumbers;
    }

    private boolean myRunning = false; // Is the scenario already running
    // (controller in process).
    private Logger myLogger;
    private BTSMessage.Type myType = BTSMessage.Type.BTS;
    private int mySeqNumber;
    private List<Integer> myParamIndexNumbers = new ArrayList<Integer>();

    /**
     * Returns as soon as the worker is started, so results arrive only through the listener
     * callbacks, on the worker's thread.
     */
    public void execute() {
        myLogger.trace("Executing.");
        if (myRunning) {
            myLogger.debug("Illegal state.");
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {

            @Override
            protected Object construct() {
                return RadParamsGetScenario.this.runScenario();
            }

            protected void finished() {
                RadParamsGetScenario.this.myLogger.debug("Worker finished.");
                // Releases the sequence number opened in runScenario so the connection no longer
                // routes replies for it.
                RadParamsGetScenario.this.myConnection.deleteScenario(RadParamsGetScenario.this.mySeqNumber);
                RadParamsGetScenario.this.myRunning = false;
            };
        };

        worker.start();

    }

    protected Object runScenario() {
        myLogger.debug("Worker construct.");

        // Checked before createScenario, so while a snapshot is opening no sequence number is
        // allocated and no request reaches the BTS; the listener gets NO_SNAPSHOT (85).
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("No snapshot.");
            myListener.paramsGetFailed(RadParamsListener.NO_SNAPSHOT);
            return true;
        }

        mySeqNumber = myConnection.createScenario();
        RadParamsGetRequest radParamsGetRequest = new RadParamsGetRequest(mySeqNumber, myBtsSwSC,
                myType, myParamIndexNumbers);
        myConnection.sendToBTS(radParamsGetRequest);

        // Waits for the reply tagged with mySeqNumber, with a limit of 60 * 1000 = 60000. A
        // RadParamsGetResponse counts as success, a Timeout maps to TIMEOUT (68), and any other
        // result maps to INVALID_MESSAGE (28).
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60 * 1000);
        if (response instanceof RadParamsGetResponse) {
            RadParamsGetResponse radResponse = (RadParamsGetResponse) response;
            myLogger.debug("Params get successful.");
            myListener.paramsGetSuccessful(radResponse.getRadParams());
        } else if (response instanceof Timeout) {
            myLogger.debug("Rad params get timed out.");
            myListener.paramsGetFailed(RadParamsListener.TIMEOUT);
        } else {
            myLogger.debug("Got invalid message or broken connection.");
            myListener.paramsGetFailed(RadParamsListener.INVALID_MESSAGE);
        }

        myLogger.debug("Worker construct end.");
        // Every path returns true, so the worker's result does not tell success from failure; only
        // the listener call does.
        return true;
    }

    /**
     * Nothing is cancelled; an exchange already in progress runs until its reply arrives or the
     * wait limit ends, yet this still returns true.
     */
    public boolean abort() {
        myLogger.debug("GUI tried to abort, not supported in this scenario.");
        return true;

    }

    /**
     * @return the type
     */
    public BTSMessage.Type getType() {
        return myType;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(BTSMessage.Type type) {
        this.myType = type;
    }

}
