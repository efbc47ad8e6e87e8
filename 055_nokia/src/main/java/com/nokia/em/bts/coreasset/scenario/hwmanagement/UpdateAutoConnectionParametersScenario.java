/*
 * Sends one auto connection parameters update to the BTS on a worker thread and reports the
 * outcome to a listener. The constructors build an XML body once, holding a btsId element, a
 * siteId element, or both. runScenario sends that body with the chosen message type under a fresh
 * scenario id and waits up to 60 seconds for a reply. It then deletes the id and maps the reply to
 * listener calls. myRunning is set in execute and cleared in the worker's finished() override, so
 * a second execute throws while a run is in progress.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AutoconnParamsUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import org.apache.log4j.Logger;

public class UpdateAutoConnectionParametersScenario implements Scenario {
	private Logger myLogger;
	
	private BTSConnection myBTSConnection;
	private UpdateAutoConnectionParametersListener myAutoConnListener;
	private int mySeqNbr;
	private boolean myRunning;
	private BTSMessage.Type myType = BTSMessage.Type.BTS;
	/**
	 * Request body, built by the constructor and sent unchanged on every run; which of the btsId
	 * and siteId elements it holds depends on the constructor used.
	 */
	StringBuffer messageParameters = null;

	public UpdateAutoConnectionParametersScenario(BTSConnection connection, UpdateAutoConnectionParametersListener listener,
			int btsId, String siteId) {
		myLogger = Logger.getLogger(getClass());
		myBTSConnection = connection;
		myAutoConnListener = listener;

		messageParameters = new StringBuffer();

		messageParameters.append("<_btsId>");
		messageParameters.append(btsId);
		messageParameters.append("</_btsId>");

		// siteId is passed through XmlUtils.encode before it goes into the element text. A null
		// siteId still produces an empty <_siteId></_siteId> pair rather than dropping the
		// element.
		if(siteId != null){
			messageParameters.append("<_siteId>");
			messageParameters.append(XmlUtils.encode(siteId));
			messageParameters.append("</_siteId>");
		} else {
			messageParameters.append("<_siteId>");
			messageParameters.append("</_siteId>");
		}	
	}

	public UpdateAutoConnectionParametersScenario(BTSConnection connection,
			UpdateAutoConnectionParametersListener listener, int btsId,
			String siteId, BTSMessage.Type type) {
		// Lets the four-argument constructor build the body, then replaces the default BTS message
		// type.
		this(connection, listener, btsId,siteId);
		myType = type;
	}
	
	
	/**
	 * Site-only variant: the body has no btsId element, only the siteId element, with the same
	 * null handling.
	 */
	public UpdateAutoConnectionParametersScenario(BTSConnection connection, UpdateAutoConnectionParametersListener listener, String siteId) {
		myLogger = Logger.getLogger(getClass());
		myBTSConnection = connection;
		myAutoConnListener = listener;

		messageParameters = new StringBuffer();

		if(siteId != null){
			messageParameters.append("<_siteId>");
			messageParameters.append(XmlUtils.encode(siteId));
			messageParameters.append("</_siteId>");
		} else {
			messageParameters.append("<_siteId>");
			messageParameters.append("</_siteId>");
		}	
	}
	
	public UpdateAutoConnectionParametersScenario(BTSConnection connection,
			UpdateAutoConnectionParametersListener listener, String siteId,
			BTSMessage.Type type) {
		this(connection, listener, siteId);
		myType = type;
	}

	/**
	 * BTS-only variant: the body is just the btsId element, e.g. btsId 3 gives <_btsId>3</_btsId>.
	 */
	public UpdateAutoConnectionParametersScenario(BTSConnection connection, UpdateAutoConnectionParametersListener listener,
			int btsId) {
		myLogger = Logger.getLogger(getClass());
		myBTSConnection = connection;
		myAutoConnListener = listener;

		messageParameters = new StringBuffer();

		messageParameters.append("<_btsId>");
		messageParameters.append(btsId);
		messageParameters.append("</_btsId>");
	}

	public UpdateAutoConnectionParametersScenario(BTSConnection connection,
			UpdateAutoConnectionParametersListener listener, int btsId,
			BTSMessage.Type type) {
		this(connection, listener, btsId);
		myType = type;
	}

	@Override
	public void execute() { 
		// The flag is set on the caller's thread before the worker starts, so an execute made
		// while the worker is still busy throws here.
		if (myRunning) {
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		}

		myRunning = true;

		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				return runScenario();
			}

			// Clears the flag when the worker finishes, so runScenario never has to reset it on
			// any of its return paths, including the snapshot early return.
			protected void finished() {
				myRunning = false;
			}
		};
		worker.start(); // start the thread
	}

	@Override
	public boolean abort() {
		// Returns true without sending anything or touching the pending receive.
		return true;
	}

	protected Object runScenario() {
		// While a snapshot is being opened, no scenario id is created and nothing is sent; the
		// listener gets NO_SNAPSHOT instead.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myAutoConnListener.autoConnectionParameterUpdateFailed(UpdateAutoConnectionParametersListener.NO_SNAPSHOT);
			return true;
		}

		// Create a scenario id
		mySeqNbr = myBTSConnection.createScenario();
		
		//
		// Send the auto connection parameters update request
		//
		AutoconnParamsUpdateRequest request = new AutoconnParamsUpdateRequest(mySeqNbr, messageParameters.toString(), myType);
		myBTSConnection.sendToBTS(request);

		// Listen BTS response
        BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);
        // The scenario id is released right after the single receive and before the reply is
        // examined, so every branch below runs with the id already deleted.
        myBTSConnection.deleteScenario(mySeqNbr);

        if (response instanceof Ack) {
			Ack ackResponse = (Ack)response;
			if (ackResponse.getAck()) {
				// Success
				myLogger.debug("AutoConnection parameters updated.");
				myAutoConnListener.autoConnectionParametersUpdated();
			} else {
				// Failed
				myLogger.debug("AutoConnection parameters update failed.");
				myAutoConnListener.autoConnectionParameterUpdateFailed(ackResponse.getNackReason());
			}
		} else if (response instanceof Timeout) {
			myLogger.debug("AutoConnection parameters update timeout.");
			// No reply from BTS in time
			myAutoConnListener.autoConnectionParameterUpdateFailed(UpdateAutoConnectionParametersListener.TIMEOUT);
		} else if(response==null) {
			// A null reply is only logged; the listener gets no callback in this case.
			myLogger.error("Null message, aborted or connection lost.");
		} else {
			myLogger.error("Invalid message from BTS.");
			// Wrong message from BTS
			myAutoConnListener.autoConnectionParameterUpdateFailed(UpdateAutoConnectionParametersListener.INVALID_MESSAGE);
		}

		// Returns true on every path, so the worker's result does not separate success from
		// failure; outcomes reach the caller only through the listener.
		return true;
	}

	public BTSMessage.Type getType() {
		return myType;
	}

	public void setType(BTSMessage.Type type) {
		myType = type;
	}
}
