/*
 * Asks the BTS to save its DAC word and reports to a DACWordListener through
 * saveDACWordRequestSucceeded or saveDACWordRequestFailed with a reason code. execute() refuses to
 * start while myRunning is set, then runs a CoreAssetThread. Its construct() sends a
 * SaveDACWordRequest under a new sequence number and waits for the matching message. Its
 * finished() deletes that number and clears myRunning. While a snapshot is being opened nothing is
 * sent, and the listener gets failure code 85.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.SaveDACWordRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class SaveDACWordScenario implements Scenario {
	// Objects
	private BTSConnection myConnection;

	private DACWordListener myDACWordListener;

	private Logger myLogger;

	// States
	private boolean myRunning = false;

	public SaveDACWordScenario(BTSConnection connection, DACWordListener dacWordListener) {
		myConnection = connection;
		myDACWordListener = dacWordListener;
		myLogger = Logger.getLogger(this.getClass());
	}

	public void execute() {
		if (myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;
		CoreAssetThread thread = new CoreAssetThread() {
			boolean sentStarted = false;
			int seqNumber = -1;

			protected Object construct() {
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");
					myDACWordListener.saveDACWordRequestFailed(85);
					return new Boolean(true);
				}
				seqNumber = myConnection.createScenario();
				SaveDACWordRequest req = new SaveDACWordRequest(seqNumber);
				myConnection.sendToBTS(req);
				BTSMessage message = myConnection.receiveFromBTS(seqNumber);
				// Only an Ack counts as an answer. A positive Ack means success, and a negative
				// one passes the BTS's own nack reason to the listener.
				if (message instanceof Ack) {
					Ack ack = (Ack) message;
					if (ack.getAck()) {
						myLogger.debug("Save succeeded.");
						myDACWordListener.saveDACWordRequestSucceeded();
					} else {
						myLogger.debug("Save failed.");
						myDACWordListener.saveDACWordRequestFailed(ack.getNackReason());
						return new Boolean(false);
					}
				} else {
					myLogger.debug("Save failed, invalid message or connection lost.");
					myDACWordListener.saveDACWordRequestFailed(28);
					return new Boolean(false);
				}
				return new Boolean(true);
			}

			protected void finished() {
				myConnection.deleteScenario(seqNumber);
				myRunning = false;
			}
		};
		thread.start();
	}

	public boolean abort() {
		// This scenario cannot be aborted.
		myLogger.debug("This scenario cannot be aborted.");
		return true;
	}
}
