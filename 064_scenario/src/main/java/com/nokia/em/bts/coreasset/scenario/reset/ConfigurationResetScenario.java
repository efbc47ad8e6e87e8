package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ConfigurationResetRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.Timeout;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import org.apache.log4j.Logger;

/**
 * Sends one configuration reset request on a worker thread and reports the outcome through the
 * ResetListener.
 */
public class ConfigurationResetScenario implements Scenario 
{
	// Object id
	protected int 			myId = -1;
	// BTS connection
	protected BTSConnection myBTSConnection;
	
	/**
	 * This is true from execute() until the worker's finished() runs.
	 */
	protected boolean 		myRunning;
	// Reset listener implemented by the user
	protected ResetListener myResetListener;
	
	private Logger 			myLogger; 
	protected BTSMessage.Type myType = BTSMessage.Type.BTS;
	
	/**
	 * Constructor
	 * @param bc BTSConnection
	 * @param listener Reset listener to give responses
	 * @param type message type
	 */
	public ConfigurationResetScenario(BTSConnection bc, ResetListener listener, BTSMessage.Type type) 
	{
		this(bc,listener);
		myType = type;
	}
	
	/**
	 * Constructor
	 * @param bc BTSConnection
	 * @param listener Reset listener to give responses
	 */
	public ConfigurationResetScenario(BTSConnection bc, ResetListener listener) 
	{
		myLogger = Logger.getLogger(getClass());
		myResetListener = listener;
		myBTSConnection = bc;
		myRunning = false;
	}
	
	/**
	 * Constructor
	 * @param bc BTSConnection
	 * @param listener Reset listener to give responses
	 * @param id network element id to be used in BTS Reset scenarios
	 * @param type message type
	 */
	public ConfigurationResetScenario(BTSConnection bc, ResetListener listener, int id, BTSMessage.Type type) 
	{
		this(bc,listener,id);
		myType = type;
	}
	
	/**
	 * Constructor
	 * @param bc BTSConnection
	 * @param listener Reset listener to give responses
	 * @param id network element id to be used in BTS Reset scenarios
	 */
	public ConfigurationResetScenario(BTSConnection bc, ResetListener listener, int id)
	{
		myLogger = Logger.getLogger(getClass());
		myResetListener = listener;
		myId = id;
		myBTSConnection = bc;
		myRunning = false;
	}
	
	protected ConfigurationResetRequest createConfigurationResetRequest(int sequenceNumber) 
	{
		// An id of -1 means none was given, so the request is built without an id.
		return (myId == -1) ? new ConfigurationResetRequest(sequenceNumber,myType) :
			   new ConfigurationResetRequest(sequenceNumber, myId, myType);
	}

	/**
	 * Starts the configuration reset scenario. This method launches a thread so that the method returns immediately.
	 */
	@Override
	public void execute() 
	{
		// A second execute() while the worker is still running throws instead of sending another
		// request.
		if (myRunning ) 
			throw new IllegalStateException("Scenario already executing.");
		myRunning = true;
		CoreAssetThread resetWorker = new CoreAssetThread() 
		{
			int seqNumber;
			
			protected Object construct() 
			{
				// While a snapshot is opening, the scenario fails with 85 and sends nothing to the
				// BTS.
				if(CoreAsset.isSnapshotOpening())
				{
					myLogger.debug("Not supported while opening snapshot.");
					myResetListener.resetFailed(85);
					return true;
				}
				
				// The sequence number is reserved here and released in finished().
				seqNumber = myBTSConnection.createScenario();
				// Create and send request message
				ConfigurationResetRequest resetRequest = createConfigurationResetRequest(seqNumber);
				myBTSConnection.sendToBTS(resetRequest);
				// Receive response message (Ack/Timeout)
				BTSMessage response = myBTSConnection.receiveFromBTS(
						seqNumber, 480000L);
				// The unauthorized check comes before the type checks, so an unauthorized reply is
				// never handled as an Ack.
				if(response != null && response.isUnauthorized())
				{
					myResetListener.resetFailed(117);
					myLogger.error("Configuration reset unauthorized.");
				}
				else if (response instanceof Ack) 
				{
					Ack ackResponse = (Ack) response;
					// request acknowledged
					if (ackResponse.getAck()) 
						myResetListener.resetStarted();
					// request rejected
					else 
						myResetListener.resetFailed(ackResponse.getNackReason());
				}
				// No message received
				else if(response instanceof Timeout) 
				{
					myResetListener.resetFailed(68);
				}
				else
				{
					if(response != null)
						myLogger.debug("Received message " + response.getClass() + " instead of Ack");
					else
						myLogger.debug("Null message received instead of Ack, maybe lost connection.");
					// Both a null response and an unexpected message type end with 28.
					myResetListener.resetFailed(28);
				}
				return true;
			}

			/**
			 * Removes scenario from BTSConnection and sets myRunning to false
			 */
			@Override
			protected void finished() 
			{
				// This runs after construct() on every path.
				myBTSConnection.deleteScenario(seqNumber);
				try 
				{
					get(); // Get possible exceptions
				} 
				catch (Exception e) 
				{
					myLogger.error("Unknown error.", e);
				}
				// Allow reset scenario to executed 
				myRunning = false;
			}
		};
		// Start thread
		resetWorker.start();
	}
	
	/**
	 * Not supported by this scenario
	 * @return false - this scenario can not be aborted 
	 */
	@Override
	public boolean abort() 
	{
		myLogger.debug("This scenario cannot be aborted.");
		return false;
	}
}
