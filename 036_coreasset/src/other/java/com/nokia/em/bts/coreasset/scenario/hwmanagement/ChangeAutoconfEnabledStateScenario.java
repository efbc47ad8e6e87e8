/*
 * Sets the BTS autoconfiguration enabled state to the EnabledState given at construction and
 * reports to a ChangeAutoconfStateListener. Success goes to autoconfEnabledStateChanged and
 * failure to autoconfEnabledStateChangeFailed. execute() refuses to start while myRunning is set
 * and runs runScenario() inside a CoreAssetThread, whose finished() only clears myRunning.
 * runScenario() creates a sequence number, sends the request, waits through receiveFromBTS with
 * 60000 as the extra argument, and deletes the sequence number itself.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ChangeAutoconfEnabledStateRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ChangeAutoconfEnabledStateScenario implements Scenario {
	private Logger myLogger = Logger.getLogger(getClass());
	private ChangeAutoconfStateListener.EnabledState myEnabledState;
	private BTSConnection myBTSConnection;
	private ChangeAutoconfStateListener myChangeAutoconfStateListener;
	private int mySeqNbr;
	private boolean myRunning;

	public ChangeAutoconfEnabledStateScenario(BTSConnection connection,
			ChangeAutoconfStateListener listener,
			ChangeAutoconfStateListener.EnabledState enabledState) {
		myBTSConnection = connection;
		myChangeAutoconfStateListener = listener;
		myEnabledState = enabledState;
	}

	public void execute() {
		if (myRunning) {
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;
		CoreAssetThread cat = new CoreAssetThread() {
			protected Object construct() {
				return runScenario();
			}

			protected void finished() {
				myRunning = false;
			}
		};
		cat.start();
	}

	/**
	 * Returns true without touching the connection, so a running change still finishes and still
	 * notifies the listener.
	 */
	public boolean abort() {
		return true;
	}

	/**
	 * Each outcome maps to exactly one listener call. A positive Ack means success and a negative
	 * Ack passes its nack reason. A Timeout gives 68, null gives 87 and any other message gives
	 * 28. The snapshot path reports 85 without contacting the BTS.
	 */
	protected Object runScenario() {
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myChangeAutoconfStateListener
					.autoconfEnabledStateChangeFailed(85);
			return new Boolean(true);
		}

		mySeqNbr = myBTSConnection.createScenario();

		ChangeAutoconfEnabledStateRequest req = new ChangeAutoconfEnabledStateRequest(
				mySeqNbr, myEnabledState);
		myBTSConnection.sendToBTS(req);
		BTSMessage message = myBTSConnection.receiveFromBTS(mySeqNbr, 60000);
		// The sequence number is released here instead of in finished(). It is freed on every path
		// that created it, and before the listener is notified.
		myBTSConnection.deleteScenario(mySeqNbr);
		if (message instanceof Ack) {
			Ack ack = (Ack) message;
			if (ack.getAck()) {
				myLogger.debug("AutoConnection parameters updated.");
				myChangeAutoconfStateListener.autoconfEnabledStateChanged();
			} else {
				myLogger.debug("AutoConnection parameters update failed.");
				myChangeAutoconfStateListener.autoconfEnabledStateChangeFailed(ack
						.getNackReason());
			}
		} else if (message instanceof Timeout) {
			myLogger.debug("AutoConnection parameters update timeout.");
			myChangeAutoconfStateListener
					.autoconfEnabledStateChangeFailed(68);
		} else {
			if (message == null) {
				myLogger.error("Null message, aborted or connection lost.");
				myChangeAutoconfStateListener
						.autoconfEnabledStateChangeFailed(87);
			} else {
				myLogger.error("Invalid message from BTS.");
				myChangeAutoconfStateListener
						.autoconfEnabledStateChangeFailed(28);
			}
		}

		return new Boolean(true);
	}
}
