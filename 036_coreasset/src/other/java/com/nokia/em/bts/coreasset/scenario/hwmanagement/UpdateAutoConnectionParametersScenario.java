package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.AutoconnParamsUpdateRequest;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Sends an AutoconnParamsUpdateRequest carrying a BTS id and/or a site id, and reports the outcome
 * to the listener. The request cannot be interrupted; abort() does nothing.
 */
public class UpdateAutoConnectionParametersScenario
implements Scenario{

	/**The logger to use*/
	private Logger myLogger = Logger.getLogger(getClass());

	/**BTS id of the AutoConnection*/
	private int myBTSId;

	/**Site id of the AutoConnection, null if none*/
	private String mySiteId;

	/** The BTSConnection to use for communication with BTS */
	private BTSConnection myBTSConnection;

	/** The listener for the scenario events */
	private UpdateAutoConnectionParametersListener myAutoConnListener;

	/**Sequence number of the Scenario*/
	private int mySeqNbr;

	/**Scenario running flag*/
	private boolean myRunning;

	/**
	 * Built once in the constructor and reused unchanged by every run. Example: btsId 5 and siteId
	 * "A1" give "<_btsId>5</_btsId><_siteId>A1</_siteId>". The site id is appended as given,
	 * without escaping.
	 */
	StringBuffer messageParameters;
//	-------------------------------------------------------------------------------------------------------------
	/**
	 * UpdateAutoConnectionParametersScenario constructor. Builds the parameters of the
	 * AutoconnParamsUpdateRequest -message.
	 *
	 * @param btsId The BTS id of the BTS that was connected automatically.
	 * @param siteId The site id of the BTS that was connected automatically.
	 */
	public UpdateAutoConnectionParametersScenario(BTSConnection btsConnection,
			UpdateAutoConnectionParametersListener autoConnListener,
			int btsId, String siteId){

		this.myBTSConnection = btsConnection;
		this.myAutoConnListener = autoConnListener;
		this.myBTSId = btsId;
		this.mySiteId = siteId;

		messageParameters = new StringBuffer();
		messageParameters.append("<_btsId>");
		messageParameters.append(myBTSId);
		messageParameters.append("</_btsId>");
		// A null site id still sends the element, but empty: "<_siteId></_siteId>".
		if(mySiteId != null){
			messageParameters.append("<_siteId>");
			messageParameters.append(mySiteId);
			messageParameters.append("</_siteId>");
		}
		else{
			messageParameters.append("<_siteId>");
			messageParameters.append("</_siteId>");
		}

	}

	/**
	 * Site-id-only form: the message has no _btsId element, and myBTSId stays 0 without being
	 * used.
	 */
	public UpdateAutoConnectionParametersScenario(BTSConnection btsConnection,
			UpdateAutoConnectionParametersListener autoConnListener,
			String siteId){

		this.myBTSConnection = btsConnection;
		this.myAutoConnListener = autoConnListener;
		this.mySiteId = siteId;

		messageParameters = new StringBuffer();
		if(mySiteId != null){
			messageParameters.append("<_siteId>");
			messageParameters.append(mySiteId);
			messageParameters.append("</_siteId>");
		}
		else{
			messageParameters.append("<_siteId>");
			messageParameters.append("</_siteId>");
		}

	}

	/**
	 * BTS-id-only form: the message has no _siteId element at all, unlike the empty element that
	 * the first constructor sends for a null site id.
	 */
	public UpdateAutoConnectionParametersScenario(BTSConnection btsConnection,
			UpdateAutoConnectionParametersListener autoConnListener,
			int btsId){

		this.myBTSConnection = btsConnection;
		this.myAutoConnListener = autoConnListener;
		this.myBTSId = btsId;

		messageParameters = new StringBuffer();
		messageParameters.append("<_btsId>");
		messageParameters.append(myBTSId);
		messageParameters.append("</_btsId>");



	}

//	-------------------------------------------------------------------------------------------------------------
	/**
	 * Implementation for Scenario -Interface
	 *
	 * Executes the scenario in background thread. Implementation for Scenario -interface.
	 */
	public void execute()
	{
		if (myRunning) {
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		}

		myRunning = true;

		CoreAssetThread runner = new CoreAssetThread() {
				protected Object construct() {
					// Returns Boolean true on every path, so the result says nothing about
					// success.
					return runScenario();
				}

				protected void finished() {
					myRunning = false;
				}
		};

		runner.start();

	}
//	-------------------------------------------------------------------------------------------------------------
	/**
	 * Scenario is non-interruptable
	 *
	 * @return always true
	 */
	public boolean abort()
	{
		return true;
	}
//	-------------------------------------------------------------------------------------------------------------
	/**
	 * This method executes the scenario synchronously.
	 *
	 * @return Boolean true when the scenario has completed.
	 */
	protected Object runScenario()
	{
		BTSMessage message;

		/*
		 * AutoConnection parameter updates are not allowed while
		 * a snapshot is open.
		 */
		if (CoreAsset.isSnapshotOpening()) {
			myLogger.debug("Snapshot open not supported.");
        	myAutoConnListener.autoConnectionParameterUpdateFailed(85);
			// Returns before createScenario, so there is no scenario entry to delete.
			return new Boolean(true);
		}

		mySeqNbr = myBTSConnection.createScenario();

		AutoconnParamsUpdateRequest request = new AutoconnParamsUpdateRequest (mySeqNbr, messageParameters.toString());
		myBTSConnection.sendToBTS(request);
		// Waits up to 60000 ms (60 s). The entry is deleted before the listener is told the
		// result, so callbacks run after the sequence number has been released.
		message = myBTSConnection.receiveFromBTS(mySeqNbr, 60000);
		myBTSConnection.deleteScenario(mySeqNbr);

		if(message instanceof Ack){
			Ack ack = (Ack)message;

			if(ack.getAck()){
				myLogger.debug("AutoConnection parameters updated.");
				myAutoConnListener.autoConnectionParametersUpdated();
			}
			else{
				myLogger.debug("AutoConnection parameters update failed.");
				// The nack reason from the BTS is passed through unchanged.
				myAutoConnListener.autoConnectionParameterUpdateFailed(ack.getNackReason());
			}
		}


		else if (message instanceof Timeout) {
			myLogger.debug("AutoConnection parameters update timeout.");
			myAutoConnListener.autoConnectionParameterUpdateFailed(68);
		}

		else if (message == null){
			myLogger.error("Null message, aborted or connection lost.");
			myAutoConnListener.autoConnectionParameterUpdateFailed(87);
		}

		else{
			myLogger.error("Invalid message from BTS.");
			myAutoConnListener.autoConnectionParameterUpdateFailed(28);
		}

		return new Boolean(true);
	}


}
