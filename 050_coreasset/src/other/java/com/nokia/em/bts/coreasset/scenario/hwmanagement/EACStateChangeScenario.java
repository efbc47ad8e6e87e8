package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeReply;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeRequest;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeReply;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Scenario for changing EAC state
 */
public class EACStateChangeScenario implements Scenario {

    /** Reference to the BTS connection */
    private BTSConnection myBTSConnection;

    /** Listener for the EAC state change. */
    private EACStateChangeListener myEACStateChangeListener;

    /** Logger instance. */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /** Flag for checking if the Scenario is running */
    private boolean myRunning;
    
    private EACStateChangeListener.EAC_TYPE myEacType;
    private EACStateChangeListener.EAC_STATE myEacState;
    private int myEacId;
    private int myUnitId;

    /** Sequence number. */
    private int mySeqNbr;
    
    /**
     * Set by abort() so that a null reply after the interrupt is reported as a user interruption
     * and not as an invalid message.
     */
    private boolean myAborted;
    
    /**
     * Reply wait in milliseconds, 60000 = 60 s.
     */
    private static final int TIMEOUT = 60000;

	/**
     * Constructor.
     *
     * @param btsConnection The BTS connection.
     * @param eacStateListener EAC changed state listener.
     * @param eacType EAC type (alarm input, relay output).
     * @param eacId EAC Id.
 	 * @param unitId An id of the unit where this alarm is located
     * @param eacState EAC new state.
     */
    public EACStateChangeScenario(BTSConnection btsConnection,
    							  EACStateChangeListener eacStateListener,
    							  EACStateChangeListener.EAC_TYPE eacType,
    							  int eacId,
                                  int unitId,
                                  EACStateChangeListener.EAC_STATE eacState) {

        myBTSConnection = btsConnection;
        myEACStateChangeListener = eacStateListener;
        myEacType = eacType;
        myEacId = eacId;
        myUnitId = unitId;
        myEacState = eacState;
        myRunning = false;
    }
    
    /**
     * Returns proper request message depending on the change requested.
     * @return the request message.
     */
    private BTSMessage getRequestMessage() {
        // create a sequence number
        mySeqNbr = myBTSConnection.createScenario();
        
        // create the change state request
        if (myEacType == EACStateChangeListener.EAC_TYPE.INPUT) {
        	// Input enable and disable map to the codes 48 and 49 in the request.
        	if (myEacState == EACStateChangeListener.EAC_STATE.ON_ENABLE) {
         		return new EACInputEnableChangeRequest(mySeqNbr, myEacId, 48, myUnitId);
        	}
        	else {
        		return new EACInputEnableChangeRequest(mySeqNbr, myEacId, 49, myUnitId);
        	}
        }
        else {
        	if (myEacState == EACStateChangeListener.EAC_STATE.ON_ENABLE) {
        		// Output on and off map to the codes 44 and 45; the type decides the request class
        		// and the state decides the code.
        		return new EACOutputStateChangeRequest(mySeqNbr, myEacId, 44, myUnitId);
        	}
        	else {
        		return new EACOutputStateChangeRequest(mySeqNbr, myEacId, 45, myUnitId);
        	}
        }
    }

	/**
     * Process the success code
     *
     * @param successCode received from the BTS.
     */
    private void processSuccessCode(int successCode) {
    	// -1 is turned into INVALID_MESSAGE, 34 is success, and any other code goes to the
    	// listener unchanged.
    	switch (successCode) {
			case -1:
				myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.INVALID_MESSAGE);
				break;
			case 34: 
				myEACStateChangeListener.stateRequested();
				break;
			default:
				myEACStateChangeListener.stateRequestFailed(successCode);
		}
    }
    
    /**
     *  {@inheritDoc}
     *
     * <BR><BR>Note: the sequence of messages are:<BR><BR>
     *
     *   Core Asset                                        CM Asset
     *        |                                               |
     *        | EACOutputStateChangeRequest                   |
     *        | Or - EACInputEnableChangeRequest              |
     *        | ------------------------------>               |
     *        |                                               |
     *        |  EACOutputStateChangeReply                    |
     *        | Or - EACInputEnableChangeReply                |
     *        |    <------------------------------------------|
     *
     * <BR>
     */
    @Override
    public void execute() {

        if (myRunning) {
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        }

        myRunning = true;
        
        // Reset on each run so that an abort from an earlier run does not change how this run is
        // reported.
        myAborted = false;

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {

                if (CoreAsset.isSnapshotOpening()) {
                    myLogger.debug("Snapshot open not supported.");
                    myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.NO_SNAPSHOT);
                    // Returns before getRequestMessage, so finished() deletes a sequence number
                    // left from an earlier run, or 0.
                    return null;
                }
                
                // Get the Request message
                BTSMessage request = getRequestMessage();

                // Send the request
                myBTSConnection.sendToBTS(request);

                // Wait for the reply
                BTSMessage response = (BTSMessage)myBTSConnection.receiveFromBTS(mySeqNbr, TIMEOUT);
                // Handle the reply
                if(response != null && response.isUnauthorized()){
                	myEACStateChangeListener.stateRequestFailed(117);
                	myLogger.error("EAC state change unauthorized.");
                	// Unauthorized is reported as code 117 before the reply type is looked at.
                	return false;
                }

                else if (response instanceof EACOutputStateChangeReply) {
                    processSuccessCode(((EACOutputStateChangeReply)response).getSuccessCode());
                }
                else if (response instanceof EACInputEnableChangeReply) {
                	processSuccessCode(((EACInputEnableChangeReply)response).getSuccessCode());
                }
                else if (response instanceof Timeout) {
                    // No reply within the timeout.
                	myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.TIMEOUT);
                }
                else if (myAborted) { // Set after abort() method
                	// Checked after the reply types, so a real reply that arrives despite an abort
                	// is still processed normally.
                	myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.INTERRUPTED_BY_USER);
                }
                else {
                    // The response is an invalid message
                	myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.INVALID_MESSAGE);
                }

                return null;
            }

            @Override
            protected void finished() {

                // Delete the scenario
                myBTSConnection.deleteScenario(mySeqNbr);

                // not running anymore
                myRunning = false;
            }
        };

        // Start processing
        worker.start();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#abort()
     */
    @Override
    public boolean abort() {
    	// abort() has an effect only while running; otherwise it is a no-op that still returns
    	// true.
    	if (myRunning) {
    		// Set before interrupting so the worker sees it when receiveFromBTS returns.
    		myAborted = true;
	    	myBTSConnection.interruptScenario(mySeqNbr);
    	}
        return true;
    }
    
}
