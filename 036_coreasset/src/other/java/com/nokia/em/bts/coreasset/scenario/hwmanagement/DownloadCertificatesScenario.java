/*
 * Sends a RAML request carrying the given message text to the BTS. It passes each RAMLResponse
 * that comes back to a DownloadCertificatesListener until one is marked as the last. execute()
 * refuses overlapping runs via myRunning and starts a CoreAssetThread whose construct() calls
 * runScenario() and whose finished() deletes mySeqNumber and clears myRunning. abort() interrupts
 * the wait on the same sequence number and clears myRunning itself.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.RAMLRequest;
import com.nokia.em.bts.coreasset.message.RAMLResponse;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class DownloadCertificatesScenario implements Scenario {
	private Logger myLogger;
	private BTSConnection myConnection;
	private DownloadCertificatesListener myListener;
	private boolean myRunning = false;
	private int mySeqNumber;
	private String ramlMessage;

	public DownloadCertificatesScenario(BTSConnection connection, 
			DownloadCertificatesListener listener, String ramlMessage) {
		myLogger = Logger.getLogger(this.getClass());
		myConnection = connection;
		myListener = listener;
		this.ramlMessage=ramlMessage;
	}

	public void execute() {
		if (myRunning) {
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;
		CoreAssetThread thread = new CoreAssetThread() {
			protected Object construct() {
				return runScenario();
			}

			protected void finished() {
				myConnection.deleteScenario(mySeqNumber);
				myRunning = false;
			}
		};
		thread.start();

	}

	protected Object runScenario() {
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myListener.downloadFailed(
					85);
			return new Boolean(true);
		}

		mySeqNumber = myConnection.createScenario();
		RAMLRequest req = new RAMLRequest(mySeqNumber, ramlMessage);
		myConnection.sendToBTS(req);
		boolean endMessageReceived=false;
		// Each RAMLResponse triggers downloadSuccessfull, so one request can notify the listener
		// several times. For example, with three responses where only the third is last, the
		// listener gets three calls and then the loop ends.
		while(!endMessageReceived){
			BTSMessage message = myConnection.receiveFromBTS(mySeqNumber, 60000);
			if (message instanceof RAMLResponse) {
				RAMLResponse response = (RAMLResponse) message;
				endMessageReceived=response.isLastMessage();
				myLogger.debug("Raml response received.");
				myListener.downloadSuccessfull(response);
			} else {
				// Any message that is not a RAMLResponse reports one failure and breaks the loop:
				// 68 for a Timeout and 28 for anything else, including null. Responses already
				// delivered stay delivered.
				if (message instanceof Timeout) {
					myLogger.debug("Download certificates scenario timeout");
					myListener.downloadFailed(68);
				} else {
					myLogger.debug("Wrong message reveived in download certificates scenario");
					myListener.downloadFailed(28);
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Clears myRunning directly, so a new execute() is accepted even if the interrupted run's
	 * finished() has not yet run.
	 */
	public boolean abort() {
		myLogger.debug("trying to abort download certificates scenario");
		if (myConnection != null) {
			myLogger.debug("Trying to interrupt message receiving...");
			myConnection.interruptScenario(mySeqNumber);
        }
		myRunning=false;
		myLogger.debug("download certicates scenario aborted successfully");
		return true;
	}

}
