package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StartInputVoltageMonitoringRequest;
import com.nokia.em.bts.coreasset.message.StopInputVoltageMonitoringRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Starts input voltage monitoring for one id and, through abort(), stops it again; start and stop
 * share the sequence number created in runScenario.
 */
public class InputVoltageMonitoringScenario implements Scenario {
    private BTSConnection myBTSConnection;
    private InputVoltageListener myListener;
    private int mySeqNumber;
    private boolean myRunning;
    private int myId;
    private Logger myLogger;

    public InputVoltageMonitoringScenario(BTSConnection connection, InputVoltageListener listener,
            int id) {
    	init(connection,listener,id);
    }

    public InputVoltageMonitoringScenario(BTSConnection connection, InputVoltageListener listener,
            int id, BTSMessage.Type type) {
    	this(connection,listener,id);
    	// Runs after the delegated constructor, so the BTS default from the field initializer is
    	// replaced by the given type.
    	myType = type;
    }

	private void init(BTSConnection connection, InputVoltageListener listener, int id) {
		myLogger = Logger.getLogger(getClass());
		myBTSConnection = connection;
        myListener = listener;
        myId = id;
        myRunning = false;
	}

	/**
	 * Field initializers run before constructor bodies, so this default is already set when init()
	 * runs and the four-argument constructor then overrides it.
	 */
	private BTSMessage.Type myType = BTSMessage.Type.BTS;
    
    @Override
    public void execute() {
        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }
        // On a successful start this flag stays true until a stop is acknowledged, so execute()
        // cannot be repeated while monitoring is active.
        myRunning = true;
        
        // Run the BTS related communication in a separate thread
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return runScenario();
            }
        };
        worker.start();  // start the thread
    }

    @Override
    public boolean abort() {
        // Run the BTS related communication in a separate thread
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                return stopScenario();
            }
        };
        worker.start();  // start the thread
        return true;
    }

    /**
     * Reuses the sequence number from the start, so abort() before execute() has created a
     * scenario sends the stop with the default value 0.
     */
    protected Object stopScenario() {
        // Send stop request to BTS
        StopInputVoltageMonitoringRequest stopRequest = new StopInputVoltageMonitoringRequest(
                mySeqNumber, myId,myType);
        myBTSConnection.sendToBTS(stopRequest);

        // Listen input voltage monitoring stop response from BTS
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);
        if (response instanceof Ack) {
            Ack stopAck = (Ack)response;
            if (stopAck.getAck()) { // Success
                // Notify listener that monitoring has stopped
                myListener.monitoringStopped(myId);
                // Only an acknowledged stop frees the scenario and clears the running flag; any
                // failure leaves both in place so the stop can be tried again.
                myBTSConnection.deleteScenario(mySeqNumber);
                myRunning = false;
                return true;
            } else {
                // Notify listener that stopping monitoring has failed
                myListener.monitoringStopFailed(myId, stopAck.getNackReason());
            }
        } else if (response instanceof Timeout) {
            // Timeout
            myListener.monitoringStopFailed(myId, 68);
        } else {
            // Incompatible reply from BTS
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            myListener.monitoringStopFailed(myId, 28);
        }
        return false;
    }

    /**
     * Runs the scenario. Called by execute() within a dedicated thread.
     */
    protected Object runScenario() {
        if (CoreAsset.isSnapshotOpening()) {
            myLogger.debug("Snapshot open not supported.");
            // No scenario was created, so only the running flag is cleared.
            myListener.monitoringStartFailed(myId, 85);
            myRunning = false;
            return false;
        }
        
        // Create a scenario id
        mySeqNumber = myBTSConnection.createScenario();
        
        // Send start request to BTS
        StartInputVoltageMonitoringRequest startRequest = 
            new StartInputVoltageMonitoringRequest(mySeqNumber, myId);
        myBTSConnection.sendToBTS(startRequest);

        // Listen input voltage monitoring start response from BTS
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNumber, 60000L);
        if (response instanceof Ack) {
            Ack ack = (Ack)response;
            if (ack.getAck()) {
                // Success
                myListener.monitoringStarted(myId);
                // The scenario is kept open and the flag stays true, because the later stop
                // request needs this sequence number.
                return true;
            } else {
                // Notify listener that starting monitoring has failed
                myListener.monitoringStartFailed(myId, ack.getNackReason());
            }
        } else if (response instanceof Timeout) {
            // Timeout
            myListener.monitoringStartFailed(myId,
                    68);
        } else {
            // Incompatible reply from BTS
            myLogger.error("Wrong reply received from BTS. Ack expected.");
            myListener.monitoringStartFailed(myId,
                    28);
        }
        
        // Any failed start frees the scenario and allows execute() to be called again.
        myRunning=false;
        myBTSConnection.deleteScenario(mySeqNumber);
        return false;
    }

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type type) {
		myType = type;
	}
    
}
