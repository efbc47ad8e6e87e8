package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.RAMLRequest;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import org.apache.log4j.Logger;

/**
 * Asks the BTS for its user authentication settings: sends a RAMLRequest holding a managed object
 * with the operation "query" and hands the RAMLResponse to the listener.
 */
public class UserAuthenticationQueryScenario implements Scenario {

    /**
     * The listener gets one outcome per run, through succeeded or failed.
     */
    public UserAuthenticationQueryScenario(BTSConnection connection, UserAuthenticationQueryListener listener) {
        myConnection = connection;
        myListener = listener;
    }

    /**
     * Only one run at a time: a second call before finished() clears the flag throws
     * IllegalStateException.
     */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
                runScenario();
                return true;
            }

            // Runs after construct() returns, freeing the sequence number and allowing the next
            // execute.
            protected void finished() {
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    /**
     * Interrupts the wait in receiveFromBTS and allows a new run straight away.
     */
    public boolean abort() {
        myConnection.interruptScenario(mySeqNumber);
        myRunning = false;
        return true;
    }

    protected void runScenario() {
        // Checked before a sequence number is taken, so the failure is reported without anything
        // being sent to the BTS.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            failed(UserAuthenticationQueryListener.NO_SNAPSHOT);
            return;
        }
        // The sequence number pairs the request with its reply. receiveFromBTS waits up to 60000
        // ms (60 s) for it.
        mySeqNumber = myConnection.createScenario();
        myConnection.sendToBTS(new RAMLRequest(mySeqNumber, getManagedObject().toXmlString()));
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
        if (response instanceof RAMLResponse) {
            succeeded((RAMLResponse) response);
        } else if (response instanceof Timeout) {
            myLogger.debug("User authentication scenario timeout");
            failed(UserAuthenticationQueryListener.TIMEOUT);
        } else {
            myLogger.debug("Wrong message received in user authentication scenario");
            failed(UserAuthenticationQueryListener.INVALID_MESSAGE);
        }
    }

    /** The managed object sent to the BTS. */
    protected RAMLManagedObject getManagedObject() {
        // Overridden by subclasses to send a different request with the same send and wait steps.
        return new RAMLManagedObject(null, null, "query", null);
    }

    protected void succeeded(RAMLResponse response) {
        myListener.userAuthenticationReceived(response);
    }

    protected void failed(int reason) {
        myListener.userAuthenticationQueryFailed(reason);
    }

    private final BTSConnection myConnection;
    private final UserAuthenticationQueryListener myListener;
    private int mySeqNumber;
    private boolean myRunning;
    private final Logger myLogger = Logger.getLogger(getClass());
}
