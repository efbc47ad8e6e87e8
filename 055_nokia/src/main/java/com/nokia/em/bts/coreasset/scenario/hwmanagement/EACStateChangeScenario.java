/*
 * Switches one EAC input or output of a unit on or off and reports the result to an
 * EACStateChangeListener. getRequestMessage creates the sequence number and picks an input-enable
 * or output-state request, with a state code chosen from the type and the target state. The worker
 * sends it, waits up to TIMEOUT for the matching reply, and processSuccessCode turns the reply's
 * success code into stateRequested or stateRequestFailed. execute refuses to start while myRunning
 * is set. abort sets myAborted and interrupts the wait, so a null reply is reported as
 * INTERRUPTED_BY_USER.
 */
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
 * This scenario changes the state of an EAC input or output.
 *
 *
 */
public class EACStateChangeScenario implements Scenario {

    private BTSConnection                 myBTSConnection;
    private EACStateChangeListener        myEACStateChangeListener;
    private boolean                       myRunning;
    private EACStateChangeListener.EAC_TYPE myEacType;
    private EACStateChangeListener.EAC_STATE myEacState;
    private int                           myEacId;
    private int                           myUnitId;
    private boolean                       myAborted;    
    private int                           mySeqNbr;
    private Logger                        myLogger;
    /**
     * Time to wait for the reply, in milliseconds: 60000 ms is one minute.
     */
    private static final int TIMEOUT = 60000;
    
    public EACStateChangeScenario(BTSConnection pBTSConnection, 
                                  EACStateChangeListener pEACStateListener, 
                                  EACStateChangeListener.EAC_TYPE pEACType,
                                  int pEacId,
                                  int pUnitId,
                                  EACStateChangeListener.EAC_STATE pEACState) {
        super();
        myLogger = Logger.getLogger(getClass());
        myBTSConnection = pBTSConnection;
        myEACStateChangeListener = pEACStateListener;
        myEacType = pEACType;
        myEacId = pEacId;
        myUnitId = pUnitId;
        myEacState = pEACState;
        myRunning = false;
    }
    
    public EACStateChangeScenario(BTSConnection pBTSConnection, 
            					  EACStateChangeListener pEACStateListener, 
                                  EACStateChangeListener.EAC_TYPE pEACType,
                                  int pEacId,
                                  int pUnitId,
                                  EACStateChangeListener.EAC_STATE pEACState,
                                  BTSMessage.Type pType) {
		
		this(pBTSConnection, pEACStateListener, pEACType, pEacId, pUnitId, pEACState);
		// Field initializers run before the constructor body, so this assignment replaces the BTS
		// default even though myType is declared further down.
		this.myType = pType;
	}
    
    private BTSMessage.Type myType = BTSMessage.Type.BTS;

    /**
     * Also allocates mySeqNbr, so it must run before the receive that uses that number. There are
     * four cases. INPUT with ON_ENABLE gives an EACInputEnableChangeRequest with code 48, and any
     * other INPUT state gives 49. OUTPUT with ON_ENABLE gives an EACOutputStateChangeRequest with
     * code 44, and any other OUTPUT state gives 45.
     */
    private BTSMessage getRequestMessage() {
        mySeqNbr = myBTSConnection.createScenario();
        if(myEacType == EACStateChangeListener.EAC_TYPE.INPUT) {
            if(myEacState == EACStateChangeListener.EAC_STATE.ON_ENABLE) {
               return  new EACInputEnableChangeRequest(mySeqNbr, myEacId, 48, myUnitId, myType);
            } else {
               return new EACInputEnableChangeRequest(mySeqNbr, myEacId, 49, myUnitId, myType);
            }
        } else {
            if(myEacState == EACStateChangeListener.EAC_STATE.ON_ENABLE) {
               return  new EACOutputStateChangeRequest(mySeqNbr, myEacId, 44, myUnitId, myType);
            } else {
               return new EACOutputStateChangeRequest(mySeqNbr, myEacId, 45, myUnitId, myType);
            }
        }
    }
    
    /**
     * Only 34 means success. -1 is reported as INVALID_MESSAGE (28). Any other code, for example
     * 50, is passed through as stateRequestFailed(50).
     */
    private void processSuccessCode(int pSuccessCode) {
        switch(pSuccessCode) {
           case -1:
               myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.INVALID_MESSAGE);
               break;
           case 34:
               myEACStateChangeListener.stateRequested();
               break;
           default:
               myEACStateChangeListener.stateRequestFailed(pSuccessCode);
               break;
        }
    }

    public void execute() {
        if (myRunning)
            throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
        myRunning = true;
        // Cleared on each run so that an earlier abort does not turn a later invalid reply into a
        // user interruption.
        myAborted = false;
        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
                if(CoreAsset.isSnapshotOpening()) {
                   myLogger.debug("Snapshot open not supported.");
                   myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.NO_SNAPSHOT);
                   return null;
                }
                
                // create request
                BTSMessage request = getRequestMessage();

                // send request
                myBTSConnection.sendToBTS(request);

                // wait for response
                BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, TIMEOUT);

                if(response instanceof EACOutputStateChangeReply) {
                   processSuccessCode(((EACOutputStateChangeReply)response).getSuccessCode());
                } else if (response instanceof EACInputEnableChangeReply) {
                   processSuccessCode(((EACInputEnableChangeReply)response).getSuccessCode());
                } else if (response instanceof Timeout) {
                   myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.TIMEOUT);
                } else {
                   if(myAborted) {
                      myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.INTERRUPTED_BY_USER);
                   }
                   else {
                      myEACStateChangeListener.stateRequestFailed(EACStateChangeListener.INVALID_MESSAGE);
                   }
                }
                return null;
            }
           
            protected void finished() {
                myBTSConnection.deleteScenario(mySeqNbr);
                myRunning = false;
            }
            
        };
        worker.start();
    }

    /**
     * Acts only while a run is active, and always returns true.
     */
    public boolean abort() {
        if (myRunning) {
            myAborted = true;
            myBTSConnection.interruptScenario(mySeqNbr);
        }
        return true;
    }

	/**
	 * @return the message type
	 */
	public BTSMessage.Type getType() {
		return myType;
	}

	/**
	 * @param pType the message type to set
	 */
	public void setType(BTSMessage.Type pType) {
		myType = pType;
	}

}
