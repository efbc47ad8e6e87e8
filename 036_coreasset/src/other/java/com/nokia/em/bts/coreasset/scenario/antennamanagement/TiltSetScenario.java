package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.LicencedAck;
import com.nokia.em.bts.coreasset.message.TiltSetAngleRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * TiltSetScenario for setting the tilt angle of the antenna.
 */
public class TiltSetScenario implements Scenario {
    	
	private Logger myLogger;
	
	/** Listener used to notify about changes happening in this scenario.*/
	private AntennaTiltListener myListener;
	
	/** Seq number used in this scenario. */
	private int mySeqNumber;
	
	/** the corresponding configuration object id.*/
	private int myConfigObjectId;
	
	/** BTS Type */
	private String myBtsType = "Unknown";
	
	/** Tilt Angle in degrees */
	private float myTiltAngle;
	
	/** The connection to the BTS object that holds this scenario object. */
	private BTSConnection myConnection;
	
	/** Flag set when scenario is running. */
	private boolean myRunning = false;
	
	private final String BTS_TYPE_GSM = "GSM";
	
	private final String BTS_TYPE_WCDMA = "WCDMA";
	
	/**
	 * Constructor needs local instances of BTSConnection and AntennaTiltListener in order to keep
	 * connection to BTS. BTS type is needed to initiate communication to BTS
	 * 
	 * @param aConnection BTSConnection
	 * @param aListener AntennaTiltListener
	 * @param aConfigObjectId int configuration object id
	 * @param aBtsType int, 1 for GSM and 0 for WCDMA
	 * @param aTiltAngle float tilt Angle
	 */
	public TiltSetScenario(BTSConnection aConnection, AntennaTiltListener aListener,
			int aConfigObjectId, int aBtsType, float aTiltAngle) {
		// save the object
		myLogger = Logger.getLogger(this.getClass());
		myConnection = aConnection;
		myListener = aListener;
		myConfigObjectId = aConfigObjectId;
		// check if bts is GSM or WCDMA, cast it into String
		if (aBtsType == 1) {
			myBtsType = BTS_TYPE_GSM;
		} else if (aBtsType == 0) {
			myBtsType = BTS_TYPE_WCDMA;
		}
		myTiltAngle = aTiltAngle;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	public void execute() {
		// The flag is cleared only in finished(), so a second execute before the worker ends
		// always throws.
		if(myRunning){
			// If scenario running and "execute" called a bug has occured.
			throw new IllegalStateException("Cannot execute Scenario." +
					" Scenario already in process.");
		}
		// The type is compared by reference, which holds only because it is either one of the two
		// constants or the literal "Unknown"; any value outside 1 and 0 leaves it "Unknown" and
		// execution is refused.
		if(myBtsType != BTS_TYPE_WCDMA &&
				myBtsType != BTS_TYPE_GSM){
			// if BTS Type is not defined, scenario cannot be initially executed.
			myLogger.warn("BTS Type unknown.");
			throw new IllegalStateException("BTS Type unknown. Cannot execute.");
		}
		myRunning = true;
		CoreAssetThread aSetup = new CoreAssetThread(){
			protected Object construct() {
				return runScenario();
			}
			protected void finished() {
				// Runs after construct, and deletes the sequence number even when runScenario
				// returned before creating one, such as during snapshot opening.
				myConnection.deleteScenario(mySeqNumber);
				myRunning = false;
			}
		};
		aSetup.start();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
	 */
	public boolean abort() {
		return true;
	}

	protected Object runScenario(){
		if(CoreAsset.isSnapshotOpening()) {
			// setting not allowed while snapshot open
			myLogger.debug("Snapshot open not supported.");
			// Setting the tilt is refused while a snapshot is opening, so no sequence number is
			// created and nothing is sent.
			myListener.setTiltFailed(85);
			return new Boolean(true);
		}
		mySeqNumber = myConnection.createScenario();
			// create content into TiltSetAngleRequest
			TiltSetAngleRequest aRequestMessage = new TiltSetAngleRequest(
					mySeqNumber,
					myConfigObjectId,
					myBtsType,
					myTiltAngle
				);
			// send TiltSetAngleRequest to BTS
			myConnection.sendToBTS(aRequestMessage);
			// wait for Ack or Timeout
			BTSMessage aResponseMsg = myConnection.receiveFromBTS(mySeqNumber);
			// A positive Ack notifies acceptance but still falls through to return false, the same
			// value as every failure path.
			if(aResponseMsg instanceof Ack){
				Ack aAck = (Ack)aResponseMsg;
				// check if message is an negative or positive ack
				if(aAck.getAck() == false){
					// nack received
					myLogger.debug("Set failed, " + aAck.getNackReason());
					myListener.setTiltFailed(aAck.getNackReason());
					return new Boolean(false);
				}
				// update success, notify the listener
				myLogger.debug("Set tilt accepted.");
				myListener.setTiltAccepted();
			} else if (aResponseMsg instanceof LicencedAck) {
				// set tilt failed, licenced ack received
				myLogger.debug("Set tilt failed, licencedAck.");
				myListener.setTiltFailed(40);
			} else {
				// set tilt failed, invalid message received
				myLogger.debug("Set tilt failed, invalid message or broken connection.");
				// A null response, such as after a lost connection, fails instanceof and lands
				// here.
				myListener.setTiltFailed(28);
			}
		return new Boolean(false);
	}
}
