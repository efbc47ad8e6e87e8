package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.VSWRThresholdSetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Set VSWR Threshold levels to Bts.
 */
public class VSWRThresholdSetScenario implements Scenario {
	
	/**
	 * Constructor for VSWR_VSWRThresholdSetScenario.
	 * @param btsConnection BTS connection.
	 * @param listener Listener that will be notified when scenario execution is completed.
	 * @param configObjectId Object ID.
	 * @param thresholdMajor Major threshold level.
	 * @param thresholdMinor Minor threshold level.
	 */
	public VSWRThresholdSetScenario(BTSConnection btsConnection,
			VSWRThresholdListener listener, int configObjectId,
			float thresholdMajor, float thresholdMinor) {
		myLogger = Logger.getLogger(this.getClass());
		myBTSConnection = btsConnection;
		myListener = listener;
		myConfigObjectId = configObjectId;
		myThresholdMajor = thresholdMajor;
		myThresholdMinor = thresholdMinor;

	}
	
	/**
	 * Constructor for VSWR_VSWRThresholdSetScenario.
	 * @param btsConnection BTS connection.
	 * @param listener Listener that will be notified when scenario execution is completed.
	 * @param configObjectId Object ID.
	 * @param thresholdMajor Major threshold level.
	 * @param thresholdMinor Minor threshold level.
	 * @param type the simulation type
	 */
	public VSWRThresholdSetScenario(BTSConnection btsConnection,
			VSWRThresholdListener listener, int configObjectId,
			float thresholdMajor, float thresholdMinor, BTSMessage.Type type) {
		this(btsConnection, listener, configObjectId, thresholdMajor,
				thresholdMinor);
		this.myType = type;
	}

	

	private float myThresholdMajor;
	private float myThresholdMinor;
	private boolean myRunning = false;
	private Logger myLogger;
	private BTSConnection myBTSConnection;
	private VSWRThresholdListener myListener;
	private int myConfigObjectId;
	private int mySeqNumber;
	private BTSMessage.Type myType = BTSMessage.Type.BTS;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute() {
		
		// myRunning is not volatile or synchronized, so this guard only blocks repeated calls that
		// happen in sequence, not calls racing from different threads.
		if(myRunning) {
			throw new IllegalStateException("Scenario already executing.");
		}
		
		// Cleared in finished(), after the worker has ended, so the same instance can be executed
		// again.
		myRunning = true;

		CoreAssetThread resetWorker = new CoreAssetThread() {
			protected Object construct() {
				

				return runScenario();
			}	
	
			protected void finished() {			
				// Runs even when runScenario returned early on snapshot opening; mySeqNumber is
				// then the value from any earlier run, or 0 on the first run.
				myBTSConnection.deleteScenario(mySeqNumber);
				try {
					get();	
				}
				catch(Exception e) {
					myLogger.error("VSWR_SetScenario.execute, Unknown error.", e);
				}				
				myRunning = false;			
			}
		};
		
		resetWorker.start();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean abort() {
		//Cannot be aborted
		return true;
	}

	protected Object runScenario() {
		// While a snapshot is being opened no request is sent; the listener gets failure code 85
		// instead.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myListener.thresholdSettingFailed(85,
					myConfigObjectId);

			return true;
		}
		// Sequence number pairs the request with its reply in receiveFromBTS and is released in
		// finished().
		mySeqNumber = myBTSConnection.createScenario();
		
		VSWRThresholdSetRequest setRequest = new VSWRThresholdSetRequest(mySeqNumber, myConfigObjectId, myThresholdMajor, myThresholdMinor, this.myType);
		
		myBTSConnection.sendToBTS(setRequest);
		// A null reply is treated the same as an unexpected message type: both report code 28.
		BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber);
		if(response instanceof Ack) {
			Ack ackResponse = (Ack)response;
			if(!ackResponse.getAck()) {
				myLogger.debug("VSWR_SetScenario.execute, Failed, Nacked from BTS.");
				// A negative acknowledgement passes the BTS's own reason code through to the
				// listener.
				myListener.thresholdSettingFailed(ackResponse.getNackReason(), myConfigObjectId);
			}
			else {
				myLogger.debug("VSWR_SetScenario.execute, Set successful.");
				myListener.thresholdSet(myConfigObjectId);
			}
		}
		else {
			if(response != null) {
				myLogger.debug("VSWR_SetScenario.execute, Received message " + response.getClass() + " instead of Ack");
			}
			else {
				myLogger.debug("VSWR_SetScenario.execute, Null message received instead of Ack, maybe lost connection.");
			}
			myListener.thresholdSettingFailed(28, myConfigObjectId);
		}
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
		this.myType = type;

	}
}
