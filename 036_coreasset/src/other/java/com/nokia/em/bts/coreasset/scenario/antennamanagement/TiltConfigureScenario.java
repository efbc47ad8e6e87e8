/*
 * Sends one TiltConfigureRequest for an antenna tilt configuration object and reports acceptance
 * or failure to the AntennaTiltListener. The two public constructors fill different fields: one
 * sets the minimum and maximum tilt angles, the other sets the mechanical angle and the device
 * data. The request always carries all of these fields, so the ones that were not set stay at 0 or
 * null. execute runs runScenario on a CoreAssetThread. finished() then deletes the scenario by
 * mySeqNumber and clears myRunning.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.TiltConfigureRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class TiltConfigureScenario implements Scenario {

    private int myConfigObjectId;
    /**
     * These stay 0 unless the range constructor was used.
     */
    private float myTiltAngleMin;
    private float myTiltAngleMax;
    /**
     * Stays null unless the mechanical-angle constructor was used, and is passed into the request
     * unchanged.
     */
    private Byte [] myDeviceData = null;
    private Float myMechanicalTiltAngle = null;
    private BTSConnection myConnection;
    private AntennaTiltListener myListener;
    private boolean myRunning = false;
    private Logger myLogger = Logger.getLogger(this.getClass());
    
    private int mySeqNumber; // Kept as a member so that the thread's
                             // finished() method can delete the scenario.
    
    private TiltConfigureScenario(BTSConnection inConnection, AntennaTiltListener inListener, int inConfigObjectId) {
        myConnection = inConnection;
        myListener = inListener;
        myConfigObjectId = inConfigObjectId;
    }
    
    /**
     * Range form: the mechanical angle and the device data remain null.
     */
    public TiltConfigureScenario(BTSConnection inConn, AntennaTiltListener inList, int inConfigObjectId, float inTiltMin, float inTiltMax) {
        this(inConn, inList, inConfigObjectId);
        myTiltAngleMin = inTiltMin;
        myTiltAngleMax = inTiltMax;
    }
    
    /**
     * Mechanical-angle form: the minimum and maximum angles keep their default of 0.
     */
    public TiltConfigureScenario(BTSConnection inConn, AntennaTiltListener inList, int inConfigObjectId, Float inMechanicalTiltAngle, Byte [] inDeviceData) {
        this(inConn, inList, inConfigObjectId);         
        myMechanicalTiltAngle = inMechanicalTiltAngle;
        myDeviceData = inDeviceData;
    }   
    
    public void execute() {
        // Only one run at a time; myRunning stays true until finished() resets it.
        if (myRunning) throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        
        // Set before start so a concurrent second call throws instead of sending a duplicate
        // request.
        myRunning = true;

        CoreAssetThread t = new CoreAssetThread() {
            
            protected Object construct() {
                return runScenario();
            }
            
            // Uses the sequence number that runScenario stored in the field, then allows execute
            // to run again.
            protected void finished() {
                myConnection.deleteScenario(mySeqNumber);
                myRunning = false;
            }
        };

        t.start();
    }

    protected Object runScenario()
    {
        // In snapshot-opening mode no scenario is created, and the listener gets code 85.
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            myListener.configuringFailed(85);
            return new Boolean(true);
        }
        // Stored in a field rather than a local variable so that finished() can delete it.
        mySeqNumber = myConnection.createScenario();

        // Every field goes into the request, whichever constructor filled them.
        TiltConfigureRequest myRequest = new TiltConfigureRequest(mySeqNumber, myConfigObjectId,
                myMechanicalTiltAngle, myDeviceData ,myTiltAngleMin, myTiltAngleMax);
        myConnection.sendToBTS(myRequest);

        // Reads the reply tied to mySeqNumber. Anything other than an Ack, including null, takes
        // the code-28 branch.
        BTSMessage myMsg = myConnection.receiveFromBTS(mySeqNumber);

        if (myMsg instanceof Ack) {
            Ack myTiltConfigureAck = (Ack) myMsg;
            if (!myTiltConfigureAck.getAck()) {
                myLogger.debug("Tilt configuring failed, " + myTiltConfigureAck.getNackReasonString());
                myListener.configuringFailed(myTiltConfigureAck.getNackReason());
                return new Boolean(false);
            } else {
                myLogger.debug("Tilt configuring accepted.");
                myListener.configuringAccepted();
            }
        } else {
            myLogger.debug("Tilt configuring failed, invalid message or broken connection.");
            myListener.configuringFailed(28);
        }

        // The same value is returned whether the Ack was accepted or the reply was wrong, so the
        // result reaches callers only through the listener.
        return new Boolean(false);
    }
    
    /**
     * Returns true without stopping the thread or contacting the BTS.
     */
    public boolean abort() {
        return true;
    }
}
