/*
 * Sends a Change Mode request to the BTS and turns the ChangeModeResponse into a changeSuccessful
 * or changeFailed call on a ChangeModeListener. execute refuses a second call while myRunning is
 * set and hands the work to a CoreAssetThread. Its finished step deletes the scenario's sequence
 * number and clears myRunning. abort interrupts the wait registered under mySeqNbr.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeModeRequest;
import com.nokia.em.bts.coreasset.message.ChangeModeResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This scenario executes Change Mode Request / Response.
 * 
 */
public class ChangeModeScenario implements Scenario {

	private boolean myRunning;
	private int mySeqNbr;

	private Logger myLogger;
	private BTSConnection myBTSConnection;
	private ChangeModeListener myChangeModeListener;
	/**
	 * Message type put into the request. It stays BTS unless the three-argument constructor
	 * supplies another.
	 */
	private BTSMessage.Type myType = BTSMessage.Type.BTS;

	public ChangeModeScenario(BTSConnection pBTSConnection,
			ChangeModeListener pChangeModeListener, BTSMessage.Type type) {
		this(pBTSConnection, pChangeModeListener);
		this.myType = type;
	}

	public ChangeModeScenario(BTSConnection pBTSConnection,
			ChangeModeListener pChangeModeListener) {
		super();
		myLogger = Logger.getLogger(getClass());
		myBTSConnection = pBTSConnection;
		myChangeModeListener = pChangeModeListener;
		myRunning = false;
	}

	public void execute() {
		if (myRunning)
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		myRunning = true;
		CoreAssetThread worker = new CoreAssetThread() {

			protected Object construct() {
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");
					myChangeModeListener
							.changeFailed(85);
					return true;
				}

				// get unique sequence number for this scenario
				mySeqNbr = myBTSConnection.createScenario();

				// create request
				ChangeModeRequest pChangeModeRequest = new ChangeModeRequest(
						mySeqNbr, myType);

				// send request
				myBTSConnection.sendToBTS(pChangeModeRequest);

				// wait for response
				BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr);

				if (response instanceof ChangeModeResponse) {

					ChangeModeResponse changeModeResponse = (ChangeModeResponse) response;
					int lResult = changeModeResponse.getResult();
					// process response
					if (lResult == 36) {
						myLogger.debug("Change successful.");
						myChangeModeListener.changeSuccessful();
					} else {
						myLogger.debug("Change failed.");
						myChangeModeListener
								.changeFailed(lResult);
					}

				} else if (response == null) {
					myLogger.error("Null message, aborted or connection lost.");
					myChangeModeListener
							.changeFailed(62);
				} else {
					myLogger.error("Invalid message from BTS.");
					myChangeModeListener
							.changeFailed(28);
				}
				return true;
			}

			protected void finished() {
				myBTSConnection.deleteScenario(mySeqNbr);
				myRunning = false;
			}
		};
		worker.start();
	}

	/**
	 * Always returns true. The interrupt targets the sequence number stored by the latest run.
	 */
	public boolean abort() {
		myBTSConnection.interruptScenario(mySeqNbr);
		return true;
	}

}
