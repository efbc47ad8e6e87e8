/*
 * Sends a VSWR threshold tuning stop request, carrying the save-new-values flag, to the BTS on a
 * background CoreAssetThread. The listener hears the result through tuningStopped or
 * tuningStopFailed. execute() blocks re-entry through myRunning. The worker takes a sequence
 * number, sends the request, and waits for the reply with that number; finished() then deletes the
 * sequence number and clears the flag. While a snapshot is opening, nothing is sent and failure
 * code 85 is reported.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.VSWRThresholdTuningStopRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Set VSWR Threshold tuning stop on BTS.
 */
public class VSWRThresholdTuningStopScenario implements Scenario {
	
	private BTSConnection myBTSConnection;
	private VSWRThresholdListener myListener;
	private int myConfigObjectId;
	/**
	 * Passed unchanged into the stop request; the BTS receives it as part of that request.
	 */
	private boolean mySaveNewValues;

	/**
	 * Constructor for VSWR threshold listener request scenario.
	 * @param btsConnection BTS connection.
	 * @param listener Listener that that will receive scenario outcome.
	 * @param configObjectId Target config object ID
	 * @param saveNewValues save new values
	 */
	public VSWRThresholdTuningStopScenario(BTSConnection btsConnection,
			VSWRThresholdListener listener, int configObjectId,
			boolean saveNewValues) {
			myBTSConnection = btsConnection;
			myListener = listener;
			myConfigObjectId = configObjectId;
			mySaveNewValues = saveNewValues;
	}
	
	/**
	 * Same as the four-argument constructor except that myType is replaced after delegation, since
	 * the default BTSMessage.Type.BTS is set first.
	 */
	public VSWRThresholdTuningStopScenario(BTSConnection btsConnection,
			VSWRThresholdListener listener, int configObjectId,
			boolean saveNewValues, BTSMessage.Type type) {
		this(btsConnection, listener, configObjectId, saveNewValues);
		this.myType = type;
	}
	
	private boolean myRunning = false;
	private BTSMessage.Type myType = BTSMessage.Type.BTS;
	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute() {
		if(myRunning) {
			throw new IllegalStateException("Scenario already executing.");
		}

		myRunning = true;
		
		CoreAssetThread resetWorker = new CoreAssetThread() {

			// Held per worker; it stays 0 when construct() returns early, and finished() passes it
			// to deleteScenario either way.
			int seqNumber;
	
			protected Object construct() {				
	
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("Snapshot open not supported.");
					myListener.tuningStopFailed(
							85,
							myConfigObjectId);

					return true;
				}
				
				seqNumber = myBTSConnection.createScenario();

				VSWRThresholdTuningStopRequest startRequest = new VSWRThresholdTuningStopRequest(
						seqNumber, myConfigObjectId, mySaveNewValues, myType);
				myBTSConnection.sendToBTS(startRequest);

				BTSMessage response = myBTSConnection.receiveFromBTS(seqNumber);
				
				// Here an Ack is the expected reply: a positive one means success, and a negative
				// one passes the BTS nack reason to the listener instead of a fixed code.
				if (response instanceof Ack) {
					Ack ackResponse = (Ack)response;
					if (!ackResponse.getAck()) {
						myLogger.debug("VSWR_TuningStopScenario.execute, Failed, Nacked from BTS.");
						myListener.tuningStopFailed(ackResponse.getNackReason(), myConfigObjectId);
					}
					else {
						myLogger.debug("VSWR_TuningStopScenario.execute, Set successful.");
						myListener.tuningStopped(myConfigObjectId);
					}
				}
				else {
					//other
					myLogger.debug("VSWR_TuningStopScenario.execute, Failed in BTS, " 
							+  "invalid message or connection lost.");
					// A null reply and any non-Ack message both end here with code 28.
					myListener.tuningStopFailed(
							28, 
							myConfigObjectId);
				}

				return true;
			}
	
			protected void finished() {
				myBTSConnection.deleteScenario(seqNumber);
				try {
					get();
				}
				catch(Exception e) {
					myLogger.error("VSWR_TuningStopScenario.execute, " +
							"Unknown error", e);
				}				
				// Cleared after the try/catch, so an exception from get() does not leave the
				// scenario marked as running.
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
		// Only requests created in later runs use the new type, because construct() reads myType
		// at send time.
		this.myType = type;

	}

}
