/*
 * Asks the BTS to clear selected autoconnection parameters and reports the result through a
 * ClearAutoconnParamsListener. Three booleans chosen at construction select site id, security
 * credentials and non-operational backhaul parameters. They go into a ClearAutoconnParamsRequest
 * sent under a fresh sequence number. execute refuses to start while myRunning is set and runs
 * runScenario on a CoreAssetThread, which waits up to 60 seconds for an Ack. runScenario deletes
 * the scenario and clears myRunning itself before it returns.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ClearAutoconnParamsRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * This scenario is used to clear autoconnect data.
 */
public class ClearAutoconnParamsScenario implements Scenario {
	private Logger myLogger;

	private BTSConnection myBTSConnection;

	private int mySeqNbr;
	private ClearAutoconnParamsListener myListener;
	/**
	 * The selection flags default to false, so the two shorter constructors build a request with
	 * nothing selected.
	 */
	private boolean myIsSiteIDSelected;
	private boolean myIsSecuCreSelected;
	private boolean myIsACNonOpBackhaulParamsSelected;
	private BTSMessage.Type myType = BTSMessage.Type.BTS;

	// scenario running state flag. if true then scenario is running.
	private boolean myRunning;

	public ClearAutoconnParamsScenario(BTSConnection pBTSConnection,
			ClearAutoconnParamsListener pListener) {
		super();
		myLogger = Logger.getLogger(getClass());
		myBTSConnection = pBTSConnection;
		myListener = pListener;
	}

	public ClearAutoconnParamsScenario(BTSConnection pBTSConnection,
			ClearAutoconnParamsListener pListener, BTSMessage.Type type) {

		this(pBTSConnection, pListener);
		this.myType = type;
	}

	public ClearAutoconnParamsScenario(BTSConnection pBTSConnection,
			ClearAutoconnParamsListener pListener, BTSMessage.Type pType,
			boolean isSiteIDSelected, boolean isSecuCreSelected,
			boolean isACNonOpBackhaulParamsSelected) {
		this(pBTSConnection, pListener, pType);
		myIsSiteIDSelected = isSiteIDSelected;
		myIsSecuCreSelected = isSecuCreSelected;
		myIsACNonOpBackhaulParamsSelected = isACNonOpBackhaulParamsSelected;
	}

	/**
	 * The clear request carries the site id, security credential and non-operational backhaul
	 * selections; the 802.1X selection is not part of it.
	 */
	public ClearAutoconnParamsScenario(BTSConnection pBTSConnection,
			ClearAutoconnParamsListener pListener, BTSMessage.Type pType,
			boolean isSiteIDSelected, boolean isSecuCreSelected,
			boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
		this(pBTSConnection, pListener, pType, isSiteIDSelected, isSecuCreSelected,
				isACNonOpBackhaulParamsSelected);
	}

	public void execute() {
		if (myRunning) {
			throw new IllegalStateException(
					"Cannot execute Scenario. Scenario already in process.");
		}
		myRunning = true;
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				return runScenario();
			}

			protected void finished() {
				myRunning = false;
			}
		};
		worker.start();
	}

	/**
	 * Returns true without interrupting the wait. A running clear keeps waiting until a reply
	 * arrives or its 60-second wait ends.
	 */
	public boolean abort() {
		return true;
	}

	protected Object runScenario() {
		// No listener callback is made here, so the caller is not told that the clear was skipped.
		// myRunning is still reset by finished.
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
			return true;
		}
		// get unique sequence number for this scenario
		mySeqNbr = myBTSConnection.createScenario();

		// create request
		ClearAutoconnParamsRequest lClearAutoconnParamsRequest = new ClearAutoconnParamsRequest(
				mySeqNbr, myType, myIsSiteIDSelected, myIsSecuCreSelected,
				myIsACNonOpBackhaulParamsSelected);

		// send request
		myBTSConnection.sendToBTS(lClearAutoconnParamsRequest);

		// wait for reply
		BTSMessage response = myBTSConnection
				.receiveFromBTS(mySeqNbr, 60000l);
		// A negative Ack passes the BTS's nack reason to autoconnParamsClearFailed. A positive one
		// calls autoconnParamsClearSuccess.
		if (response instanceof Ack) {
			Ack ack = (Ack) response;
			if (!ack.getAck())
				myListener.autoconnParamsClearFailed(ack.getNackReason());
			else
				myListener.autoconnParamsClearSuccess();
		} else if (response instanceof Timeout) {
			myListener
					.autoconnParamsClearFailed(68);
		} else if (response != null) {
			myLogger.error("Wrong reply received from BTS. Ack expected.");
			myListener
					.autoconnParamsClearFailed(28);
		} else {
			myLogger
					.error("Wrong reply received from BTS. Ack expected. response is null or thread terminated");
			myListener
					.autoconnParamsClearFailed(28);
		}
		myRunning = false;
		myBTSConnection.deleteScenario(mySeqNbr);
		return true;
	}

}
