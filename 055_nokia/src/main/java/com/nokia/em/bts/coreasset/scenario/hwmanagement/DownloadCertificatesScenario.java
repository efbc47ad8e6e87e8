/*
 * Fetches certificates from the BTS by sending a RAML request as a TRS message and passing each
 * RAMLResponse to a DownloadCertificatesListener. The answer can come in several parts.
 * runScenario keeps receiving under the same sequence number until a response marks itself as the
 * last one. A timeout or an unexpected message ends the loop early with downloadFailed. execute
 * refuses to start while myRunning is set and runs runScenario on a CoreAssetThread, whose
 * finished step deletes the scenario and clears the flag.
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
 * This scenario downloads certificates from BTS
 * 
 */
public class DownloadCertificatesScenario implements Scenario {

    private Logger myLogger;
    private BTSConnection myConnection;
    private DownloadCertificatesListener myListener;
    private String ramlMessage;
    private boolean myRunning = false;
    private int mySeqNumber;
    /**
     * Set by the constructors and by setType. runScenario does not read it, since it sets the
     * request's type directly.
     */
    private BTSMessage.Type myType;
    
    public DownloadCertificatesScenario(BTSConnection pConnection, DownloadCertificatesListener pListener, String pRamlMessage) {
        super();
        
        myType = BTSMessage.Type.TRS;
        myLogger = Logger.getLogger(getClass());
        myConnection = pConnection;
        myListener = pListener;
        ramlMessage = pRamlMessage;
        
        
    }
    
    
    
    
	public DownloadCertificatesScenario(BTSConnection pConnection,
			DownloadCertificatesListener pListener, String pRamlMessage,
			BTSMessage.Type pType) {
		
		this(pConnection, pListener, pRamlMessage);
		this.myType = pType;
	}




	public void execute() {
        if (myRunning){
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        myRunning = true;
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
            protected void finished() {
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };
        worker.start();
    }

    protected Object runScenario() {
    	if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myListener.downloadFailed(DownloadCertificatesListener.NO_SNAPSHOT);
			return true;
		}
        mySeqNumber = myConnection.createScenario();
        RAMLRequest downloadCerticatesRequest= new RAMLRequest(mySeqNumber, ramlMessage);
        // Every request goes out as TRS, whatever myType holds.
        downloadCerticatesRequest.setType(BTSMessage.Type.TRS);
        myConnection.sendToBTS(downloadCerticatesRequest);
        boolean finished = false;
        // Each pass waits up to 60 seconds for the next part. For example, three responses flagged
        // not-last, not-last, last give three downloadSuccessfull calls, and then the loop ends.
        do{
        BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
            if (response instanceof RAMLResponse) {
                RAMLResponse ramlResponse = (RAMLResponse) response;
                finished = ramlResponse.isLastMessage();
                myLogger.debug("Raml response received.");
                myListener.downloadSuccessfull(ramlResponse);
            } else if (response instanceof Timeout) {
                myLogger.debug("Download certificates scenario timeout");
				myListener
						.downloadFailed(68);
				finished = true;
            }
            else{
                myLogger.debug("Wrong message reveived in download certificates scenario");
                myListener
						.downloadFailed(28);
				finished = true;
            }
        }while(!finished);


        return true;      
    }

    /**
     * Interrupts the receive for mySeqNumber and clears myRunning at once. The worker's finished
     * step later clears it again and deletes the scenario.
     */
    public boolean abort() {
        myLogger.debug("trying to abort download certificates scenario");
        if (myConnection != null) {
            myLogger.debug("Trying to interrupt message receiving...");
            myConnection.interruptScenario(mySeqNumber);
        }
        myRunning = false;
        myLogger.debug("download certicates scenario aborted successfully");
        return true;
    }




	/**
	 * @return the message type
	 */
	public BTSMessage.Type getType() {
		return myType;
	}




	/**
	 * @param pType the message type to set
	 */
	public void setType(BTSMessage.Type pType) {
		myType = pType;
	}

}
