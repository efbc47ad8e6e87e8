/*
 * Sends a reset request to the BTS over a BTSConnection and reports the outcome through a
 * ResetListener. execute refuses to start while myRunning is set, then starts a CoreAssetThread.
 * Its construct takes a fresh sequence number, sends a ResetRequest carrying the full-reset flag,
 * waits for the reply and maps it to a listener call. Its finished frees the sequence number and
 * clears myRunning, so execute can be called again. abort is not supported.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.Timeout;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import org.apache.log4j.Logger;

public class ResetScenario implements Scenario
{
	private BTSConnection myBTSConnection;
	
	private ResetListener myResetListener;
	
	private Boolean myResetFull;
		
	private Logger myLogger = Logger.getLogger(getClass());
	
	/**
	 * Set by execute and cleared only in finished, so it guards against a second run overlapping
	 * the first.
	 */
	private boolean myRunning;
		
	public ResetScenario(BTSConnection aConn, ResetListener aListener, Boolean aResetFull)
	{		
		myResetListener = aListener;
		myResetFull = aResetFull;
		myBTSConnection = aConn;
		
		myRunning = false;
	}
	
	public void execute()
	{
		if (myRunning)
		{
			throw new IllegalStateException("Scenario already executing.");
		}
		
		myRunning = true;
		
		CoreAssetThread cat = new CoreAssetThread()
		{
			int seqNumber;
			
			protected Object construct()
			{				
				// In snapshot mode it reports code 85 and returns before any sequence number is
				// created.
				if (CoreAsset.isSnapshotOpening())
				{
					myLogger.debug("Not supported while opening snapshot.");
					myResetListener.resetFailed(85);
					return new Boolean(true);
				}
				
				seqNumber = myBTSConnection.createScenario();
				
				ResetRequest rr = new ResetRequest(seqNumber, myResetFull);
				
				myBTSConnection.sendToBTS(rr);				
				// The wait is bounded at 480000 ms, which is eight minutes.
				BTSMessage ack = myBTSConnection.receiveFromBTS(seqNumber, 480000L);
				
				// A positive Ack reports resetStarted, and a negative one passes on the BTS nack
				// reason. A Timeout maps to code 68. Anything else, including null, maps to code
				// 28.
				if (ack instanceof Ack)
				{
					Ack ackFinal = (Ack)ack;
					
					if (!ackFinal.getAck())
					{
						myResetListener.resetFailed(((Ack)ack).getNackReason());
					}
					else
					{
						myResetListener.resetStarted();
					}
				}				
				else if (ack instanceof Timeout)
				{
					myResetListener.resetFailed(68);
				}
				else
				{
					if (ack != null)
						myLogger.debug("Received message " + ack.getClass() + " instead of Ack");
					else
						myLogger.debug("Null message received instead of Ack, maybe lost connection.");
					
					myResetListener.resetFailed(28);
				}
				
				return new Boolean(true);
			}
			
			protected void finished()
			{
				// The sequence number is freed first; get() is called only so that any exception
				// it throws is logged.
				myBTSConnection.deleteScenario(seqNumber);
				
				try
				{
					get();
				}
				catch (Exception e)
				{
					myLogger.error("Unknown error.", e);
				}
				
				myRunning = false;
			}			
		};
		
		cat.start();
	}
	
	public boolean abort()
	{
		myLogger.debug("This scenario cannot be aborted.");
		return false;
	}
}
