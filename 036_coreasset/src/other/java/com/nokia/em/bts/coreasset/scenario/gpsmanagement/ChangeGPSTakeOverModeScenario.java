/*
 * Asks the BTS to enable or disable GPS take-over mode for one unit and reports to a
 * GPSTakeOverModeListener through modeChanged or modeChangeFailed. execute() rejects overlapping
 * runs via myRunning, resets myAborted, and starts a CoreAssetThread. Its construct() sends the
 * request under a new sequence number stored in mySeqNbr and waits for the answer. Its finished()
 * deletes that number and clears myRunning. abort() shares mySeqNbr and myAborted with that
 * thread, so a null message after an abort is logged as a user abort instead of being reported.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeGPSTakeOverModeRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeGPSTakeOverModeScenario implements Scenario {
	
	private BTSConnection myBTSConnection;
	private GPSTakeOverModeListener myGPSTakeOverModeListener;
	private boolean myRunning;
	/**
	 * Set only by abort() during a run and reset by each execute(). It decides whether a null
	 * reply reaches the listener.
	 */
	private boolean myAborted;
	private int mySeqNbr;
	private Logger myLogger = Logger.getLogger(getClass());
	private int myUnitId;
	private boolean myEnableState;

	public ChangeGPSTakeOverModeScenario(BTSConnection connection, GPSTakeOverModeListener listener, int unitId, boolean enableState) {
		myBTSConnection = connection;
		myGPSTakeOverModeListener = listener;
		myUnitId = unitId;
		myEnableState = enableState;
		myRunning = false;
	}

	public void execute() {
		if (myRunning) {
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;
		myAborted = false;
		CoreAssetThread cat = new CoreAssetThread() {
			protected Object construct() {
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");
					myGPSTakeOverModeListener
							.modeChangeFailed(85);
					return null;
				}

				mySeqNbr = myBTSConnection.createScenario();

				ChangeGPSTakeOverModeRequest req = new ChangeGPSTakeOverModeRequest(
						mySeqNbr, myUnitId, myEnableState);
				myBTSConnection.sendToBTS(req);
				BTSMessage message = myBTSConnection
						.receiveFromBTS(mySeqNbr);
				if (message instanceof Ack) {
					Ack ack = (Ack) message;
					if (ack.getAck()) {
						myLogger.debug("Mode change successful.");
						myGPSTakeOverModeListener.modeChanged();
					} else {
						int nack = ack.getNackReason();
						myLogger.debug("Mode change failed, " + nack);
						myGPSTakeOverModeListener.modeChangeFailed(nack);
					}
				} else {
					// A null message is reported as code 87 only when abort() has not run. After
					// an abort, the listener gets no callback for this run.
					if (message == null) {
						if (myAborted) {
							myLogger.debug("Aborted by user.");
						} else {
							myLogger.debug("Null message, connection lost.");
							myGPSTakeOverModeListener
									.modeChangeFailed(87);
						}
					} else {
						// A non-null message of an unexpected type is reported as code 28.
						myLogger.error("Invalid message from BTS.");
						myGPSTakeOverModeListener
								.modeChangeFailed(28);
					}
				}
				return null;
			}

			protected void finished() {
				myBTSConnection.deleteScenario(mySeqNbr);
				myRunning = false;
			}
		};
		cat.start();
	}

	/**
	 * Does nothing while no run is active. Otherwise it sets the flag before calling
	 * interruptScenario, so a null reply that follows is treated as an abort.
	 */
	public boolean abort() {
		if (myRunning) {
			myAborted = true;
			myBTSConnection.interruptScenario(mySeqNbr);
		}
		return true;
	}
}
