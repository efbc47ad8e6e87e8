package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.TiltConfigureRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Configures antenna tilt.
 * 
 */
public class TiltConfigureScenario implements Scenario {

	/**
	 * Constructs new antenna tilt configure scenario. This scenario sets the
	 * needed tilt configuration 
	 * Return values in AntennaTiltListener: configuringAccepted and
	 * configuringFailed.
	 * 
	 * @param btsConnection
	 *            BTSConnection to be used during execution.
	 * @param listener
	 *            an AntennaTiltListener is used to know execution result, has
	 *            to be implemented.
	 * @param configObjId
	 *            configObjId
	 * @param mechanicalTiltAngle
	 *                    optional mechanical tilt angle.
	 * @param deviceData
	 * 			optional byte array which contains the device data.
	 */
	public TiltConfigureScenario(BTSConnection btsConnection,AntennaTiltListener listener,int configObjId,Float mechanicalTiltAngle,Byte[] deviceData) {
		// Uses the mechanical-angle and device-data form; the tilt range fields keep their default
		// of 0.
		this(btsConnection, listener, configObjId);
		myMechanicalTiltAngle = mechanicalTiltAngle;
		myDeviceData = deviceData;
	}
	
	/**
	 * Constructs new antenna tilt configure scenario. This scenario sets the
	 * needed tilt configuration 
	 * Return values in AntennaTiltListener: configuringAccepted and
	 * configuringFailed.
	 * 
	 * @param btsConnection
	 *            BTSConnection to be used during execution.
	 * @param listener
	 *            an AntennaTiltListener is used to know execution result, has
	 *            to be implemented.
	 * @param configObjId
	 *            configObjId
	 * @param tiltAngleMin
	 *                      Lower limit of applicable antenna tilt range.
	 * @param tiltAngleMax
	 *                      Upper limit of applicable antenna tilt range.
	 */
	public TiltConfigureScenario(BTSConnection btsConnection,AntennaTiltListener listener,int configObjId,float tiltAngleMin,float tiltAngleMax) {
		// Uses the range form; the mechanical angle and device data stay null.
		this(btsConnection, listener, configObjId);
		myTiltAngleMin = tiltAngleMin;
		myTiltAngleMax = tiltAngleMax;
	}	
	
	private int myConfigObjectId;
	/**
	 * Null means not given; the value is passed on to TiltConfigureRequest as it is.
	 */
	private Byte[] myDeviceData = null; //optional
	private Float myMechanicalTiltAngle = null; //optional
	private float myTiltAngleMin;
	private float myTiltAngleMax;
	private BTSConnection myConnection;
	private AntennaTiltListener myListener;

	/**
	 * Shared by both public constructors, which set only the fields of their own form.
	 */
	private TiltConfigureScenario(BTSConnection connection,
			AntennaTiltListener listener, int configObjectId) {
		myConnection = connection;
		myListener = listener;
		myConfigObjectId = configObjectId;
	}
	
	

	private boolean myRunning = false;

	/**
	 * Starts the scenario. AntennaTiltListener implemented will receive
	 * scenario progress events.
	 */
	@Override
	public void execute() {
		// One instance runs only one execution at a time; the flag is cleared in finished().
		if (myRunning)
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		myRunning = true;
		CoreAssetThread worker = new CoreAssetThread() {

			/**
			 * The scenario procedure :
			 * 
			 * Steps:
			 * 
			 * <pre>
			 *     1. CoreAsset sends a Tilt Configure Request to BTS.
			 *     2. BTS replies with an Ack, or a Nack.
			 *     3. If BTS responds with a Nack, CoreAsset calls AntennaTiltListener.configuringFailed(reason).
			 * </pre>
			 */
			protected Object construct() {
				return runScenario();
			}

			@Override
			protected void finished() {
				// Deletes mySeqNumber even when runScenario returned early in snapshot mode before
				// the number was created.
				myConnection.deleteScenario(mySeqNumber);
				myRunning = false;
			}
		};
		worker.start();
	}
	
	protected Object runScenario() {
			if (CoreAsset.isSnapshotOpening()) {
				myLogger.debug("Snapshot open not supported.");
				myListener.configuringFailed(0x55);
				return Boolean.TRUE;
			}
			// Kept in a field so that finished(), running on the worker side, can release this
			// scenario number.
			mySeqNumber = myConnection.createScenario();
			TiltConfigureRequest tiltConfigureRequest = new TiltConfigureRequest(
					mySeqNumber, myConfigObjectId,myMechanicalTiltAngle,myDeviceData,myTiltAngleMin ,myTiltAngleMax );
			myConnection.sendToBTS(tiltConfigureRequest);
			// The call waits up to 60000 ms, 60 seconds, for the BTS reply.
			BTSMessage response = myConnection.receiveFromBTS(mySeqNumber, 60000L);
			if (response != null && response.isUnauthorized()) {
				myListener.configuringFailed(117);
				myLogger.error("Tilt configuring unauthorized.");
			} else if (response instanceof Ack) {
				Ack ackResponse = (Ack) response;
				if (!ackResponse.getAck()) {
					myLogger.debug("Tilt configuring failed, " + ackResponse.getNackReasonString());
					myListener.configuringFailed(ackResponse.getNackReason());
					return Boolean.FALSE;
				} else {
					myLogger.debug("Tilt configuring accepted.");
					myListener.configuringAccepted();
				}
			} else {
				// A Timeout reply is reported as TIMEOUT; any other reply, including null, is
				// reported as INVALID_MESSAGE.
				if (response instanceof Timeout) {
					myLogger.debug("Tilt configure failed, timeout.");
					myListener.configuringFailed(AntennaTiltListener.TIMEOUT);
					return Boolean.FALSE;
				} else {
					myLogger.debug("Tilt configuring failed, invalid message or broken connection.");
					myListener.configuringFailed(AntennaTiltListener.INVALID_MESSAGE);
				}
			}
			// FALSE is returned even after configuringAccepted; the listener callback is what
			// carries the outcome.
			return Boolean.FALSE;
		}
	

	private Logger myLogger = Logger.getLogger(getClass());
	private int mySeqNumber;

	/**
	 * TiltConfigure can not be stopped.
	 */
	@Override
	public boolean abort() {
		// Returns true even though nothing is stopped; the configuring carries on.
		return true;
	}
}
