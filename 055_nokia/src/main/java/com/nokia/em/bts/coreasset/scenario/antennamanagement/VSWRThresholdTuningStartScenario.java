/*
 * Sends a VSWR threshold tuning start request to the BTS on a background CoreAssetThread and
 * reports the outcome to a VSWRThresholdListener. execute() refuses to start while a run is in
 * progress. The worker's construct() then takes a sequence number from the connection, sends the
 * request tagged with myType, and blocks on the reply for that number. Only a
 * VSWRThresholdTuningStartResponse leads to tuningStarted, which receives its major and minor
 * limits; every other outcome calls tuningStartFailed with a fixed code. finished() hands the
 * sequence number back to deleteScenario and clears myRunning so execute() can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.LicencedAck;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStartRequest;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStartResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Set VSWR Threshold tuning start on BTS.
 */
public class VSWRThresholdTuningStartScenario implements Scenario {

	private BTSConnection myBTSConnection;
	private VSWRThresholdListener myListener;
	private int myConfigObjectId;
	
	/**
	 * Constructor for VSWR threshold listener request scenario.
	 * @param btsConnection BTS connection.
	 * @param listener Listener that that will receive scenario outcome.
	 * @param configObjectId Target config object configObjectId.
	 */
	public VSWRThresholdTuningStartScenario(BTSConnection btsConnection,
			VSWRThresholdListener listener, int configObjectId) {

		myBTSConnection = btsConnection;
		myListener = listener;
		myConfigObjectId = configObjectId;
	}
	
	/**
	 * Delegates to the three-argument constructor and then overrides myType, which otherwise keeps
	 * its BTSMessage.Type.BTS default.
	 */
	public VSWRThresholdTuningStartScenario(BTSConnection btsConnection,
			VSWRThresholdListener listener, int configObjectId, BTSMessage.Type type) {
		this(btsConnection, listener, configObjectId);
		this.myType = type;
	}

	/**
	 * Set by execute() on the caller's thread and cleared only in finished(), so a second
	 * execute() before the worker ends throws IllegalStateException.
	 */
	private boolean myRunning = false;
	private BTSMessage.Type myType = BTSMessage.Type.BTS;
	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute() {

		if (myRunning) {
			throw new IllegalStateException("Scenario already executing.");
		}

		myRunning = true;

		CoreAssetThread resetWorker = new CoreAssetThread() {

			int seqNumber;
	
			protected Object construct() {

				// While a snapshot is opening, the listener is notified of the failure and the
				// request is not sent.
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("VSWR_TuningStartScenario.execute, "
							+ "Failed, snapshot is opening.");
					myListener.tuningStartFailed(
							85,
							myConfigObjectId);
					return true;
				}
				// The same number is used to build the request, to wait for its reply, and later
				// in finished(); it is assigned only when the snapshot check passes.
				seqNumber = myBTSConnection.createScenario();

				VSWRThresholdTuningStartRequest startRequest = new VSWRThresholdTuningStartRequest(
						seqNumber, myConfigObjectId, myType);
				myBTSConnection.sendToBTS(startRequest);

				BTSMessage response = myBTSConnection.receiveFromBTS(seqNumber);
				
				// The order of these checks matters: a reply matching several types takes the
				// first branch, so a LicencedAck always maps to code 40.
				if (response instanceof LicencedAck) {
					myLogger.debug("VSWR_TuningStartScenario.execute, "
							+ "Failed in BTS, LicenceAcked.");
					myListener.tuningStartFailed(
									40,
									myConfigObjectId);
				}
				else if (response instanceof Ack) {
					// Any Ack, positive or negative, ends as failure code 31 here; the log only
					// records whether it was a nack and its reason.
					myLogger.debug("VSWR_TuningStartScenario.execute, "
							+ "Failed in BTS. Ack is fail:"
							+ !((Ack)response).getAck()
							+ ". with reason:" 
							+ ((Ack)response).getNackReasonString());
					myListener.tuningStartFailed(
							31,
							myConfigObjectId);
				}
				else if (response instanceof VSWRThresholdTuningStartResponse) {
					//success
					myLogger.debug("VSWR_TuningStartScenario.execute, Tuning Started.");
					VSWRThresholdTuningStartResponse startResponse = (VSWRThresholdTuningStartResponse) response;
					myListener.tuningStarted(
							startResponse.getMajorLimit(),
							startResponse.getMinorLimit(),
							myConfigObjectId);
				}
				else {
					//other
					myLogger.debug("VSWR_TuningStartScenario.execute, Failed in BTS, " 
							+  "invalid message or connection lost.");
					// Reached for a null reply as well as for any unexpected message type; both
					// report code 28.
					myListener.tuningStartFailed(
							28, 
							myConfigObjectId);
				}
				return true;
			}
	
			protected void finished() {
				// If construct() returned in the snapshot branch, seqNumber was never assigned and
				// is still 0 here.
				myBTSConnection.deleteScenario(seqNumber);
				// The catch logs any exception from get() so that myRunning is still cleared
				// below.
				try {
					get();
				}
				catch(Exception e) {
					myLogger.error("VSWR_TuningStartScenario.execute, " +
							"Unknown error", e);
				}				
				myRunning = false;
			}
	
		};
		resetWorker.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean abort() {
		//is not abortable
		return true;
	}

	/**
	 * Returns simulation type
	 * 
	 * @return BTSMessage.Type simulation type
	 */
	public BTSMessage.Type getType() {
		return this.myType;
	}

	/**
	 * Sets simulation type
	 * 
	 * @param type simulation type
	 */
	public void setType(BTSMessage.Type type) {
		// A new type only affects requests built after this call, because construct() reads myType
		// when it creates the request.
		this.myType = type;

	}
}
