package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeReply;
import com.nokia.em.bts.coreasset.message.EACInputEnableChangeRequest;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeReply;
import com.nokia.em.bts.coreasset.message.EACOutputStateChangeRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Sends one EAC input enable or output state change request to the BTS in a background thread and
 * reports the result to the listener. Only one run at a time; execute again only after finished()
 * has cleared the running flag.
 */
public class EACStateChangeScenario
implements Scenario
{
// ---------------------------------------------------------------
// Private attributes
// ---------------------------------------------------------------
	/** The BTSConnection to use for communication with BTS */
	private BTSConnection myBTSConnection;

	/** The listener for the scenario events */
	private EACStateChangeListener myEACStateChangeListener;

	/** Scenario running flag */
	private boolean myRunning;

	/** The EAC type, input or output */
	private EACStateChangeListener.EAC_TYPE myEacType;

	/** The state to set for the EAC */
	private EACStateChangeListener.EAC_STATE myEacState;

	/** The EAC identification in BTS */
	private int myEacId;

	/** The Unit Id in BTS */
	private int myUnitId;

	/** Scenario aborting flag */
	private boolean myAborted;

	/** Sequence number of the Scenario */
	private int mySeqNbr;

	/** The logger to use */
	private Logger myLogger = Logger.getLogger(getClass());
// ---------------------------------------------------------------
// Constructor
// ---------------------------------------------------------------
	/**
	 * Constructor
	 *
	 * @param btsConnection - BTS connection used
	 * @param eacStateChangeListener - Listener for the scenario events
	 * @param eacType - Sets the type as input or output for EAC
	 * @param eacId - Sets the EAC identification in BTS
	 * @param unitId - Sets the Unit Id
	 * @param eacState - Sets the state as enabled or disabled
	 */
	public EACStateChangeScenario(BTSConnection btsConnection,
								  EACStateChangeListener eacStateChangeListener,
								  EACStateChangeListener.EAC_TYPE eacType,
								  int eacId,
								  int unitId,
								  EACStateChangeListener.EAC_STATE eacState)
    {
		myBTSConnection = btsConnection;
		myEACStateChangeListener = eacStateChangeListener;
		myEacType = eacType;
		myEacId = eacId;
		myUnitId = unitId;
		myEacState = eacState;
		myRunning = false;
    }
// ---------------------------------------------------------------
// Implementation for Scenario -interface
// ---------------------------------------------------------------
	/**
	 * Executes the scenario in background thread. Implementation for Scenario -interface.
	*/
	public void execute()
	{
		// A second execute before finished() runs throws, so the first run's sequence number is
		// never overwritten while it is still in use.
		if (myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}

		myRunning = true;
		// Reset so that an abort from an earlier run cannot make this run's failure look like an
		// abort.
		myAborted = false;

        CoreAssetThread runner = new CoreAssetThread() {
        	protected Object construct() {

        		/*
        		 * EAC state change requests are not allowed while
        		 * a snapshot is open.
        		 */
        		if (CoreAsset.isSnapshotOpening()) {
        			myLogger.debug("Snapshot open not supported.");
            		// Fails before any sequence number is allocated or any message is sent.
            		myEACStateChangeListener.stateRequestFailed(85);
        			return null;
        		}

        		// Also allocates mySeqNbr as a side effect, so it must run before receiveFromBTS,
        		// which waits on that number.
        		BTSMessage request = getRequestMessage();

    			myBTSConnection.sendToBTS(request);
    			// Waits up to 90000 ms (90 s) for the reply with this sequence number. Reply types
    			// are checked before myAborted, so a reply that arrives before an abort is still
    			// processed as a reply.
    			BTSMessage result= myBTSConnection.receiveFromBTS(mySeqNbr, 90000);

    			if (result instanceof EACOutputStateChangeReply) {
    				processSuccessCode(((EACOutputStateChangeReply)result).getSuccessCode());
    			}
    			else if (result instanceof EACInputEnableChangeReply) {
    				processSuccessCode(((EACInputEnableChangeReply)result).getSuccessCode());
    			}
       			else if (result instanceof Timeout) {
       				myEACStateChangeListener.stateRequestFailed(68);
       			}
       			else if (myAborted) {
       				myEACStateChangeListener.stateRequestFailed(62);
       			}
       			else {
       				myEACStateChangeListener.stateRequestFailed(28);
        		}
    			return null;
        	}

        	protected void finished() {
        		// Runs after construct() returns on every path. It releases the scenario entry and
        		// allows execute again.
        		myBTSConnection.deleteScenario(mySeqNbr);
        		myRunning = false;
        	}
        };

        runner.start();

	}

	/**
	 * Implementation for Scenario -interface
	 *
	 * @return true, when Scenario was successfully aborted. Currently must always return true.
	 */
	public boolean abort()
	{
		// Returns true even when nothing is running. The flag is set before the interrupt so that
		// construct() can tell an aborted wait from other failures.
		if (myRunning) {
			myAborted = true;
			myBTSConnection.interruptScenario(mySeqNbr);
		}
		return true;
	}

// ---------------------------------------------------------------
// Privates
// ---------------------------------------------------------------
	private BTSMessage getRequestMessage() {
		// Allocates the sequence number, so call it once per run. Any type other than INPUT,
		// including null, builds an output request. Any state other than ON_ENABLE, including
		// null, selects the second code.
		mySeqNbr = myBTSConnection.createScenario();
		if (myEacType == EACStateChangeListener.EAC_TYPE.INPUT) {
			if (myEacState == EACStateChangeListener.EAC_STATE.ON_ENABLE) {
				return new EACInputEnableChangeRequest(mySeqNbr, myEacId, 0x30, myUnitId);
			}
			else {
				return new EACInputEnableChangeRequest(mySeqNbr, myEacId, 0x31, myUnitId);
			}
		}
		else {
			if (myEacState == EACStateChangeListener.EAC_STATE.ON_ENABLE) {
				return new EACOutputStateChangeRequest(mySeqNbr, myEacId, 0x2c, myUnitId);
			}
			else {
				return new EACOutputStateChangeRequest(mySeqNbr, myEacId, 0x2d, myUnitId);
			}
		}
	}

	private void processSuccessCode(int successCode) {
		// 0x22 is reported as success. -1 is reported with the same code as an unexpected reply.
		// Any other value is passed to the listener unchanged as the failure code.
		switch (successCode) {
		case (0x22) :
			myEACStateChangeListener.stateRequested();
			break;

		case (-1) :
			myEACStateChangeListener.stateRequestFailed(28);
			break;

		default :
			myEACStateChangeListener.stateRequestFailed(successCode);
		}
	}
}
