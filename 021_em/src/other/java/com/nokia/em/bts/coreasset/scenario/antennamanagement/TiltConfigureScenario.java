package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.TiltConfigureRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * The class represents antenna tilt configure scenario.
 * The scenario is execute via execute method.
 */

public class TiltConfigureScenario implements Scenario {

	/**
	 * Constructs new Tilt Configure Scenario object without tilt configuration parameters.
	 * 
	 * @param connection	Initialized BTSConnection class
	 * @param listener		AntennaTiltListener interface
	 * @param configObjectId Antenna configuration object Id
	 * 
	 */
	private TiltConfigureScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId) {
		myConnection = connection;
		myListener = listener;
		myConfigObjectId = configObjectId;
	}
	
	/**
	 * Constructor.
	 * @param connection Initialized BTSConnection class
	 * @param listener AntennaTiltListener interface
	 * @param configObjectId Antenna configuration object id.
	 * @param tiltAngleMin Minimum tilt angle
	 * @param tiltAngleMax Maximum tilt angle
	 */
	public TiltConfigureScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, float tiltAngleMin, float tiltAngleMax) {
		
		// In this mode the mechanical angle and device data stay null and are passed to the
		// request as null.
		this(connection, listener, configObjectId);
		
		myTiltAngleMin = tiltAngleMin;
		myTiltAngleMax = tiltAngleMax;
	}
	
	/**
	 * Constructor.
	 * @param connection Initialized BTSConnection class
	 * @param listener AntennaTiltListener interface
	 * @param configObjectId Antenna configuration object id.
	 * @param mechanicalTiltAngle Mechanical tilt angle
	 * @param deviceData Device data
	 */
	public TiltConfigureScenario(BTSConnection connection, AntennaTiltListener listener, int configObjectId, Float mechanicalTiltAngle, Byte[] deviceData) {
		
		// In this mode the min and max angles stay at their default 0.0 and are still passed to
		// the request.
		this(connection, listener, configObjectId);
		
		myMechanicalTiltAngle = mechanicalTiltAngle;
		myDeviceData = deviceData;
	} 

    private int myConfigObjectId;
    private Byte[] myDeviceData = null;
    private Float myMechanicalTiltAngle = null;
    private float myTiltAngleMin;
    private float myTiltAngleMax;

    /**
     * Method sets flag that scenario is running and creates new thread for
     * configuring and waiting for response.
     */
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        // The flag is set before the worker starts and cleared in finished(); it is not
        // synchronized, so concurrent execute calls are not guarded.
        myRunning = true;

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
            	return runScenario();
            }
            
            protected void finished() {
                // In snapshot mode mySeqNumber has not been assigned yet, so it is still 0, or the
                // number left from a previous run.
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };

        worker.start();
    }

	/**
	 * Executes the Tilt Configure scenario, sending TiltConfigureRequest message and waiting for reply.
	 * When successful reply is received via AntennaTiltListeners configuringAccepted method that indicate procedure to be finished.
	 * @return Object of type Boolean
	 */
	protected Object runScenario() {
		
		if ( CoreAsset.isSnapshotOpening() ){
			myLogger.debug("Snapshot open not supported.");
			// The snapshot branch reports code 85 through configuringFailed, like every other
			// outcome of this scenario uses the configuring callbacks.
			myListener.configuringFailed(85);
			return new Boolean(true);
		}
		
		// create new sequence number
		mySeqNumber = myConnection.createScenario();
		
		// Both parameter sets go into the one request. Fields that belong to the other constructor
		// arrive as null or 0.0.
		TiltConfigureRequest tiltConfigureRequest = new TiltConfigureRequest(mySeqNumber, myConfigObjectId, myMechanicalTiltAngle, myDeviceData, myTiltAngleMin, myTiltAngleMax);
		myConnection.sendToBTS(tiltConfigureRequest);
		BTSMessage response = myConnection.receiveFromBTS(mySeqNumber);

		if (response instanceof Ack) {
		    Ack ackResponse = (Ack)response;
		    if (!ackResponse.getAck()) {
		        myLogger.debug("Tilt configuring failed, "+ackResponse.getNackReasonString());
		        myListener.configuringFailed(ackResponse.getNackReason());
		        return new Boolean(false);
		    } else {
		        myLogger.debug("Tilt configuring accepted.");
		        myListener.configuringAccepted();
		    }
		} else {
		    myLogger.debug("Tilt configuring failed, invalid message or broken connection.");
		    // Code 28 covers both a wrong message type and a null reply.
		    myListener.configuringFailed(28);
		}
		// The result is false even after acceptance; the outcome is signalled only through the
		// listener.
		return new Boolean(false);
	}

	/**
	 * Abort is not supported; always returns true.
	 */
	public boolean abort() {
		// not really supported
		return true;
	}
        
    private BTSConnection myConnection;
    private AntennaTiltListener myListener;
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());
    private int mySeqNumber;
}
