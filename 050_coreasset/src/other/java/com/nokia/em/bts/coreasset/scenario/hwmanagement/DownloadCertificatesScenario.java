/*
 * Sends a RAML certificate download request to the BTS on a background worker and passes each RAML
 * reply to the listener until the BTS marks one as the last. The request text comes from the
 * constructor. runScenario takes a sequence number, sends the request under it, then loops on
 * 60-second receives tagged with that number. Each RAMLResponse is passed on as a success and ends
 * the loop only when isLastMessage is true; a timeout or any other reply ends the loop with a
 * failure code. The worker's finished callback deletes the sequence number and clears myRunning,
 * and abort interrupts the pending receive.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.RAMLRequest;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for issuing download certificates message to BTS.
 */
public class DownloadCertificatesScenario implements Scenario {

    /** Logger instance. */
    private Logger myLogger;

    /** BTS connection to use. **/
    private BTSConnection myConnection;

    /**
     * Set by execute and cleared both by finished and by abort, so after abort returns, execute no
     * longer throws even if the old worker is still winding down.
     */
    private boolean myRunning = false;

    /** Listener for the download results. */
    private DownloadCertificatesListener myListener;

    /**
     * RAML request body given to the constructor and sent in a single RAMLRequest.
     */
    private String ramlMessage;

    /** The sequence number. */
    private int mySeqNumber;

    /**
     * Constructor.
     *
     * @param connection BTSConnection instance to use.
     */
    public DownloadCertificatesScenario(BTSConnection connection,
                                        DownloadCertificatesListener listener, String ramlRequest) {

        myLogger = Logger.getLogger(this.getClass());
        myConnection = connection;
        myListener = listener;
        
        this.ramlMessage = ramlRequest;
    }

    /**
     * Starts the scenario.
     */
    @Override
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }

            @Override
            protected void finished() {
            	
            	// finished runs after every return from runScenario, including the snapshot and
            	// unauthorized returns, so the sequence number is released and the running flag
            	// reset on each path.
            	myConnection.deleteScenario(mySeqNumber);
            	myRunning = false;
            }
        };

        // Start processing
        worker.start();
    }

    /**
     * Issues the download certificate message to BTS.
     */
    protected Object runScenario() {
        if(CoreAsset.isSnapshotOpening()){
            myLogger.debug("Snapshot open not supported.");
            // An opening snapshot is reported as NO_SNAPSHOT before anything is sent, and no
            // sequence number is created.
            this.myListener.downloadFailed(DownloadCertificatesListener.NO_SNAPSHOT);
            return true;
        }
       
        mySeqNumber = myConnection.createScenario();
        RAMLRequest downloadCerticatesRequest = new RAMLRequest(mySeqNumber, this.ramlMessage);
        
        myConnection.sendToBTS(downloadCerticatesRequest);
        
        // loop for waiting messages
        boolean finished = false;
        // Multi-part replies: three RAMLResponses with isLastMessage false, false, true give three
        // downloadSuccessfull calls, after which the loop exits.
        do {
            // Wait for the reply
            BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60 * 1000L);
            
            // An unauthorized reply returns at once with reason 117, even partway through a
            // multi-part reply, so later parts are never read.
            if(response != null && response.isUnauthorized()){
            	myListener.downloadFailed(117);
            	myLogger.error("Certificates download unauthorized.");
            	return false;
            }
            else if (response instanceof RAMLResponse) {
                RAMLResponse ramlResponse = (RAMLResponse) response;
                finished = ramlResponse.isLastMessage();
                myLogger.debug("Raml response received.");
                myListener.downloadSuccessfull(ramlResponse);
            }
            else if (response instanceof Timeout) {
            	myLogger.debug("Download certificates scenario timeout");
                myListener.downloadFailed(DownloadCertificatesListener.TIMEOUT);
                // A timeout ends the loop even after earlier parts were already delivered as
                // successes.
                finished = true;
            }
            else {
            	// A null reply also lands here and is reported as INVALID_MESSAGE.
            	myLogger.debug("Wrong message reveived in download certificates scenario");
                myListener.downloadFailed(DownloadCertificatesListener.INVALID_MESSAGE);
                finished = true;
            }
        } while (!finished);
        return true;
    }

    /**
     * Aborts the worker thread.
     * @return true on success.
     */
    @Override
    public boolean abort() {
    	myLogger.debug("trying to abort download certificates scenario");
        if (myConnection != null) {
                // Interrupt message receiving
            myLogger.debug("Trying to interrupt message receiving...");
            // Interrupting by sequence number ends the worker's blocking receive, so the loop can
            // report and exit instead of waiting out the 60 seconds.
            myConnection.interruptScenario(mySeqNumber);
        }

        myRunning = false;
        myLogger.debug("download certicates scenario aborted successfully");
        return true;
    }


}
