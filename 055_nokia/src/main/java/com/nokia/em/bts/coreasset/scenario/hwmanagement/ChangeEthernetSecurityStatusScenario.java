/*
 * Asks the BTS to turn Ethernet security on or off for one unit and reports the outcome to an
 * EthernetSecurityStatusListener. execute refuses to start while myRunning is set. It then starts
 * a CoreAssetThread worker that gets a sequence number, sends the request and waits up to TIMEOUT
 * for a reply. The worker maps that reply to statusChanged or statusChangeFailed. abort and the
 * worker share myAborted and mySeqNbr: abort marks the run as cancelled by the user and interrupts
 * the wait for that sequence number. finished deletes the scenario and clears myRunning, which
 * lets execute be called again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChangeEthernetSecurityStatusRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This scenario executes changeEthernetSecurityStatus
 * 
 */
public class ChangeEthernetSecurityStatusScenario implements Scenario {

	private boolean myAborted;
	private boolean myEnableState;
	private boolean myRunning;
	private int mySeqNbr;
	private String myUnitId;

	private Logger myLogger;
	private BTSConnection myBTSConnection;
	private EthernetSecurityStatusListener myEthernetSecurityStatusListener;
	/**
	 * Time to wait for the reply, in milliseconds: 120000 ms is two minutes.
	 */
	private static final int TIMEOUT = 120000;
	/**
	 * Type put into the request. It stays BTS unless the five-argument constructor supplies
	 * another.
	 */
	private BTSMessage.Type myType = BTSMessage.Type.BTS;

	public ChangeEthernetSecurityStatusScenario(BTSConnection pBTSConnection,
			EthernetSecurityStatusListener pEthernetSecurityStatusListener,
			boolean pEnableState, String pUnitId) {
		super();
		myLogger = Logger.getLogger(getClass());
		myBTSConnection = pBTSConnection;
		myEthernetSecurityStatusListener = pEthernetSecurityStatusListener;
		myEnableState = pEnableState;
		myUnitId = pUnitId;
		myRunning = false;
	}

	public ChangeEthernetSecurityStatusScenario(BTSConnection pBTSConnection,
			EthernetSecurityStatusListener pEthernetSecurityStatusListener,
			boolean pEnableState, String pUnitId, BTSMessage.Type type) {
		this(pBTSConnection, pEthernetSecurityStatusListener, pEnableState,
				pUnitId);
		this.myType = type;
	}

	/**
	 * Does nothing unless a run is active, and always returns true. myAborted is set before the
	 * interrupt so that the worker can tell a user cancel from a lost connection when the wait
	 * returns null.
	 */
	public boolean abort() {
		if (myRunning) {
			myAborted = true;
			myBTSConnection.interruptScenario(mySeqNbr);
		}
		return true;
	}

	public void execute() {
		if (myRunning)
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		myRunning = true;
		// Reset on each run so that a flag left by an earlier abort does not silence the next null
		// reply.
		myAborted = false;
		CoreAssetThread worker = new CoreAssetThread() {

			protected Object construct() {
				// While a snapshot is opening, no sequence number is created and no request is
				// sent in this run.
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");
					myEthernetSecurityStatusListener
							.statusChangeFailed(85);
					return null;
				}

				// get unique sequence number for this scenario
				mySeqNbr = myBTSConnection.createScenario();

				// create request
				ChangeEthernetSecurityStatusRequest pChangeEthernetSecurityStatusRequest = new ChangeEthernetSecurityStatusRequest(
						mySeqNbr, myEnableState, myUnitId, myType);

				// send request
				myBTSConnection.sendToBTS(pChangeEthernetSecurityStatusRequest);

				// wait for reply
				BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr,
						TIMEOUT);

				// process reply
				if (response instanceof Ack) {
					Ack pAck = (Ack) response;
					if (pAck.getAck()) {
						myLogger.debug("Change successful.");
						myEthernetSecurityStatusListener.statusChanged();
					} else {
						int nackReason = pAck.getNackReason();
						myLogger.debug("Change failed, " + nackReason);
						myEthernetSecurityStatusListener
								.statusChangeFailed(nackReason);
					}
				} else if (response instanceof Timeout) {
					myLogger.error("BTS dose not response message.");
					myEthernetSecurityStatusListener
							.statusChangeFailed(68);
				} else if (response == null) {
					// A user abort ends without any listener callback. Only a null reply without
					// an abort is reported, as a failure.
					if (myAborted) {
						myLogger.debug("Aborted by user.");
					} else {
						myLogger.debug("Null message, connection lost.");
						myEthernetSecurityStatusListener
								.statusChangeFailed(87);
					}
				} else {
					myLogger.error("Invalid message from BTS.");
					myEthernetSecurityStatusListener
							.statusChangeFailed(28);
				}
				return null;
			}

			protected void finished() {
				myBTSConnection.deleteScenario(mySeqNbr);
				myRunning = false;
			}
		};
		worker.start();

	}
}
