/*
 * Sends autoconnection transport parameters to the BTS as one request and reports the outcome to
 * an AutoconnTrsParamsUpdateListener. execute() guards against reentry with myRunning and hands
 * runScenario() to a CoreAssetThread, whose finished() hook clears the flag again. runScenario()
 * opens a sequence number on the BTSConnection, sends the request under it, waits for the reply on
 * that number and maps the reply to exactly one listener call before releasing the number. abort()
 * changes nothing and returns true.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AutoconnTrsParamsUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class AutoconnTrsParamsUpdateScenario implements Scenario
{
	private boolean myRunning;
	private Logger myLogger =  Logger.getLogger(getClass());
	private AutoconnTrsParamsUpdateListener myListener;
	private BTSConnection myBTSConnection;
	private int mySeqNbr;
	private AutoconnectionParametersBean myParams;
	
	/**
	 * Initialize AutoconnTrsParamsUpdateScenario parameter
	 * 
	 * @param BTSConnection connection
	 * @param AutoconnTrsParamsUpdateListener listener
	 * @param AutoconnectionParametersBean params
	 */
	public AutoconnTrsParamsUpdateScenario(
			BTSConnection connection, 
			AutoconnTrsParamsUpdateListener listener, 
			AutoconnectionParametersBean params) 
	{

		myBTSConnection = connection;
		myListener = listener;
		myParams = params;
	}

	/**
	 * Execute AutoconnTrsParamsUpdateScenario.
	 * 
	 */
	@Override
	public void execute() 
	{
		// The check-then-set on myRunning makes a second execute() on the same instance throw
		// while a run is still in progress.
		if (myRunning)
			throw new IllegalStateException("Cannot execute Scenario. Scenario already in process.");
		myRunning = true;
		
		CoreAssetThread worker = new CoreAssetThread() 
		{
			protected Object construct() { return runScenario(); }

			@Override
			protected void finished() { myRunning = false; }
		};
		worker.start();
	}

	/**
	 * Abort AutoconnTrsParamsUpdateScenario.
	 * 
	 */
	@Override
	public boolean abort() 
	{
		return true;
	}

	/**
	 * Run AutoconnTrsParamsUpdateScenario.
	 * 
	 */
	protected Object runScenario() 
	{
		// While a snapshot is opening no request is sent and the listener gets code 85.
		if (CoreAsset.isSnapshotOpening())
		{
			myLogger.debug("Snapshot open not supported.");
			myListener.autoconnTrsParamsUpdateFailed(85);
			return true;
		}
		
		// The sequence number ties request and reply together; deleteScenario releases it at the
		// end of this method, which the snapshot branch above never reaches because it opened
		// none.
		mySeqNbr = myBTSConnection.createScenario();
		AutoconnTrsParamsUpdateRequest requesst = new AutoconnTrsParamsUpdateRequest(mySeqNbr, myParams);
		myBTSConnection.sendToBTS(requesst);
		// Waits up to 60000 for the reply with this sequence number; the result may be an Ack, a
		// Timeout, another message or null.
		BTSMessage response = myBTSConnection.receiveFromBTS(mySeqNbr, 60000);
		// The unauthorized test comes first, so such a reply is reported as 117 whatever its
		// message type.
		if ((response!= null) && response.isUnauthorized())
		{
			myListener.autoconnTrsParamsUpdateFailed(117);
			myLogger.error("Power control unauthorized.");
		}
		else if(response instanceof Ack)
		{
			Ack ack = (Ack)response;
			// A negative Ack passes the BTS's own nack reason to the listener unchanged.
			if (!ack.getAck())
				myListener.autoconnTrsParamsUpdateFailed(ack.getNackReason());
			else
			{
				myListener.autoconnTrsParamsUpdateSuccess();
			}
		}
		else if (response instanceof Timeout)
		{
			// 68 matches ChangeAutoconfStateListener.TIMEOUT, and the 28 used below matches
			// INVALID_MESSAGE.
			myListener.autoconnTrsParamsUpdateFailed(68);
		}
		else if (response != null)
		{
			myLogger.error("Wrong reply received from BTS. Ack expected.");
			myListener.autoconnTrsParamsUpdateFailed(28);
		}
		else 
		{
			// A null reply is reported to the listener like any other wrong reply.
			myLogger.error("Wrong reply received from BTS. Ack expected. response is null or thread terminated");
			myListener.autoconnTrsParamsUpdateFailed(28);
		}	
		// we have finished, reset running
		myRunning = false;
		myBTSConnection.deleteScenario(mySeqNbr);
		
		return true;
	}

}
