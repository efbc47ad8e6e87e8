/*
 * Sends an autoconnection transport-parameter update to the BTS on a worker thread and reports the
 * outcome to a listener. execute marks the scenario running and starts a CoreAssetThread whose
 * construct calls runScenario. runScenario opens a sequence number on the connection, sends a
 * request built from the parameter bean and the message type, waits up to 60 seconds for the reply
 * and turns that reply into a success or a failure code. The running flag is cleared both at the
 * end of runScenario and in the worker's finished callback.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AutoconnTrsParamsUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage.Type;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class AutoconnTrsParamsUpdateScenario implements Scenario {
	private Logger							myLogger;
	private BTSConnection					myBTSConnection;
	private int								mySeqNbr;
	private boolean							myRunning;
	private AutoconnTrsParamsUpdateListener	myListener;
	private AutoconnectionParametersBean	myParams;
	/**
	 * Message type placed in the request; it is BTS unless the four-argument constructor or
	 * setType replaces it.
	 */
	private Type							myType = Type.BTS;
	
	public AutoconnTrsParamsUpdateScenario(BTSConnection btsConnection, AutoconnTrsParamsUpdateListener listener, AutoconnectionParametersBean params) {
		
		myLogger = Logger.getLogger(getClass());
		myBTSConnection = btsConnection;
		myListener = listener;
		myParams = params;
		
	}

	public AutoconnTrsParamsUpdateScenario(BTSConnection btsConnection, AutoconnTrsParamsUpdateListener listener, AutoconnectionParametersBean params, Type msgType) {
		this(btsConnection, listener, params);
		myType = msgType;
	}



	@Override
	public void execute() {
		
		// A second execute while a run is still in progress throws, because the flag stays set
		// until that run ends.
		if (myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}
		
		myRunning = true;
		
		CoreAssetThread worker = new CoreAssetThread() {

			@Override
			protected Object construct() {
					// The anonymous worker reaches runScenario through the outer instance; the
					// value it returns on every path is true.
					return (AutoconnTrsParamsUpdateScenario.this.runScenario());
			}
			
			@Override
			protected void finished() {
				myRunning = false;
			}
		};
		worker.start();
	}

	@Override
	public boolean abort() {
		return true;
	}

	protected Object runScenario() {
		

		// While a snapshot is opening no request is sent and the listener gets code 85.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			myListener.autoconnTrsParamsUpdateFailed(85);
			return true;
		}
	

		// The sequence number pairs the request with its reply in receiveFromBTS and is released
		// by deleteScenario once the reply has been handled.
		mySeqNbr = myBTSConnection.createScenario();

		AutoconnTrsParamsUpdateRequest request = new AutoconnTrsParamsUpdateRequest(mySeqNbr, myParams, myType);
		myBTSConnection.sendToBTS(request);

		// wait 60 seconds for acknowledgment
		BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000L);
		// Every reply, a null one included, ends in exactly one listener callback.
		if (response instanceof Ack) {
			Ack ack = (Ack)response;
			// A negative Ack forwards the BTS's own nack reason, whereas a timeout is reported as
			// code 68 and any other reply, null included, as code 28.
			if (ack.getAck() == false) {
				// Negative acknowledgment
				myListener.autoconnTrsParamsUpdateFailed(ack.getNackReason());
			}
			else {
				myListener.autoconnTrsParamsUpdateSuccess();
			}
			
		}
		else if (response instanceof Timeout) {
			// BTS does not answer
			myListener.autoconnTrsParamsUpdateFailed(68);
		}

		else if (response != null) {
			// Unexpected answer
			myLogger.error("Wrong reply received from BTS. Ack expected.");
			myListener.autoconnTrsParamsUpdateFailed(28);
		}
		else {
			 myLogger.error("Wrong reply received from BTS. Ack expected. response is null or thread terminated");
			 myListener.autoconnTrsParamsUpdateFailed(28);
		}
		

		myRunning = false;
		// Reached on every path after a request was sent; the snapshot path returns before
		// createScenario, so it has no sequence number to release.
		myBTSConnection.deleteScenario(mySeqNbr);

		return true;
	}

    /**
     * @return the type
     */
    public Type getType() {
        return myType;
    }

    /**
     * @param type the type to set
     */
    public void setType(Type type) {
        this.myType = type;
    }

	
}
