/*
 * Sends a ChangeModeRequest to the BTS and reports to a ChangeModeListener through
 * changeSuccessful or changeFailed. execute() refuses overlapping runs via myRunning and starts a
 * CoreAssetThread. Its construct() stores a new sequence number in mySeqNbr, sends the request and
 * waits for the matching message. Its finished() deletes that number and clears myRunning. abort()
 * interrupts the wait through the same mySeqNbr.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeModeRequest;
import com.nokia.em.bts.coreasset.message.ChangeModeResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeModeScenario implements Scenario {
	
	private BTSConnection myBTSConnection;
	private ChangeModeListener myChangeModeListener;
	private boolean myRunning;
	private int mySeqNbr;
	private Logger myLogger = Logger.getLogger(getClass());
	
	public ChangeModeScenario(BTSConnection connection, ChangeModeListener listener) {
		myBTSConnection = connection;
		myChangeModeListener = listener;
		myRunning = false;
	}

	public void execute() {
		if (myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;

		CoreAssetThread cat = new CoreAssetThread() {
			protected Object construct() {
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");
					myChangeModeListener.changeFailed(85);
					return new Boolean(true);
				}

				mySeqNbr = myBTSConnection.createScenario();
				ChangeModeRequest req = new ChangeModeRequest(mySeqNbr);
				myBTSConnection.sendToBTS(req);
				BTSMessage message = myBTSConnection.receiveFromBTS(mySeqNbr); 
				if (message instanceof ChangeModeResponse) {
					ChangeModeResponse response = (ChangeModeResponse) message;
					// Any result other than 36 is passed straight to changeFailed, so the listener
					// sees the BTS's own code. For example, a result of 40 gives changeFailed(40).
					int result = response.getResult();
					// 36 is the success result code
					if (result == 36) {
						myLogger.debug("Change successful.");
						myChangeModeListener.changeSuccessful();
					} else {
						myLogger.debug("Change failed.");
						myChangeModeListener.changeFailed(result);
					}
				} else {
					// A null message gives the fixed code 62, and a message of another type gives
					// 28.
					if (message == null) {
						myLogger.error("Null message, aborted or connection lost.");
						myChangeModeListener.changeFailed(62);
					} else {
						myLogger.error("Invalid message from BTS.");
						myChangeModeListener.changeFailed(28);
					}
				}
				return new Boolean(true);
			}

			protected void finished() {
				myBTSConnection.deleteScenario(mySeqNbr);
				myRunning = false;
			}
		};
		cat.start();
	}

	/**
	 * Unlike execute(), this does not check myRunning. It calls interruptScenario with whatever
	 * value mySeqNbr last held.
	 */
	public boolean abort() {
		myBTSConnection.interruptScenario(mySeqNbr);
		return true;
	}
}
