/*
 * Enables direct access on base stations, either for a batch of stations or for one station whose
 * connection is left open. Both entry points funnel into directAccessSingle, which connects,
 * starts a configuration manager and a scenario manager, runs the direct-access scenario, and then
 * blocks on the configuration manager's monitor. It stays blocked until a listener callback
 * arrives or 15 seconds pass. The fields timeout, waitAndDisconnect and myKeepConnectedSeconds
 * carry state between the public methods, the listener and that wait.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DirectAccessStatusListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class DirectAccessImpl extends Tool implements DirectAccess
{
	private static String VERSION = "1.2";
	private static String TOOL_NAME = "Direct Access tool";
	
	/**
	 * Milliseconds the caller waits for a listener callback before reporting the request as timed
	 * out.
	 */
	private static final int REQUEST_TIMEOUT = 15000;
	/**
	 * Set true before each request and cleared by either callback under the configuration
	 * manager's monitor, so a value still true after the wait means no callback cleared it.
	 */
	private boolean timeout;
	/**
	 * When true, each station is disconnected after its request; the single-station entry point
	 * clears it so that a successful connection stays open for disconnectBTS.
	 */
	private boolean waitAndDisconnect = true;
	/**
	 * Seconds to keep a successfully enabled station connected in batch mode before it is
	 * disconnected; 0 or less skips that wait.
	 */
	private int myKeepConnectedSeconds = 0;
	
	public DirectAccessImpl(String logPath)
	{		
		super(logPath);
	}

	/**
	 * Processes the entries in order and returns false if any station is unresolvable or fails,
	 * and true otherwise, including for an empty list. A new log writer is created for each call
	 * and closed at the end.
	 */
	public synchronized boolean enableDirectAccess(List<BTSInformation> IPlist,int keepConnectedSeconds)
	{
		final boolean state = true;
		boolean status = true;
		myKeepConnectedSeconds = keepConnectedSeconds;
		logWriter = new LogWriter(errorLogPath,true,logPath,false);
		logWriter.setErrorBufferText(System.getProperty("line.separator") +
			"Errors when enabling direct access, " + new Date());
		logWriter.logInfo(TOOL_NAME + " version " + VERSION);
		
		for(BTSInformation currentBTSInfo : IPlist)
		{
			String address = currentBTSInfo.getBTSAddress();
			String userName = currentBTSInfo.getUserName();
			String pw = currentBTSInfo.getPassword();
			try
			{
				// Resolving the name first lets an unknown host be logged and skipped without a
				// connection attempt, while the rest of the list still runs.
				InetAddress.getByName(address);
				if(!directAccessSingle(address,userName,pw,state))
				{
					status = false;
				}
			}
			catch(UnknownHostException uhE)
			{
				logWriter.logError("Unknown host: '" + address + "' Cannot connect.");
				status = false;
			}					
		}
		
		logWriter.logInfo("Operation finished.");
		logWriter.closeWriters();
		
		return status;
	}
	
	
	/**
	 * Enables one station without writing the version line or closing the writer, and leaves the
	 * connection open on success. Nothing sets waitAndDisconnect back to true, so it stays false
	 * for this instance afterwards.
	 */
	public boolean enableDirectAcess(String ipAddress,String username, String password)
	{
		final boolean state = true;		
		waitAndDisconnect = false;
		logWriter = new LogWriter(errorLogPath,true,logPath,false);
		logWriter.setErrorBufferText(System.getProperty("line.separator") +
			"Errors when enabling direct access, " + new Date());
		return directAccessSingle(ipAddress,username,password,state);
	}
	
	/**
	 * Returns true only when the login succeeds, both managers start, and the success callback
	 * arrives within REQUEST_TIMEOUT. The state flag selects the enable or disable log wording and
	 * is passed to the scenario; both callers here pass true.
	 */
	private boolean directAccessSingle(String btsAddress,String userName, String password, final boolean state)
	{
		timeout = true;				
		// A single-element array lets the anonymous listener record a failure even though captured
		// locals must be final.
		final boolean[] returnValue = {true};
		final boolean loginOk = connect(btsAddress,userName,password);
		
		if(refBTSConnection.isBTSConnected() && loginOk)
		{
		  try
		  {		  				
			// Start config manager
			refBtsConfigurationManager = CoreAsset.startBTSConfigurationManager(
				refBTSConnection, new TimeZoneChangeAdapter());
				
			// Init scenario manager
			myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
		  }
		  catch(Exception e)
		  {
			logWriter.logError("Internal error (" + btsAddress + ")."
				+ " Cannot create configuration manager.");
		    returnValue[0] = false;
		    // A setup failure disconnects and returns here, so it skips the shared disconnect step
		    // at the end.
		    disconnect();
		    return returnValue[0];
		  }
			
		  DirectAccessStatusListener listener = new DirectAccessStatusListener() 
		  {
			public void statusChanged()
			{
			  if(state)
			  {
				logWriter.logInfo("Direct access enabled in '" + btsAddress + "'.");
				logCommand("Direct access enable - OK");
			  }
			  else
			  {
				logWriter.logInfo("Direct access disabled in '" + btsAddress + "'.");
				logCommand("Direct access disable - OK");
			  }
			  // Notifying on the same object the caller waits on wakes it early instead of letting
			  // the full timeout run.
			  synchronized(refBtsConfigurationManager)
			  {
				timeout = false;
				refBtsConfigurationManager.notify();
			  }
			}
			public void statusChangeFailed(int whatHappened)
			{
			  if(state)
			  {
				logWriter.logError("Failed enabling direct access to '" + 
					btsAddress + "'.");
				logCommand("Direct access enable - Failed");
			  }
			  else
			  {
				logWriter.logError("Failed disabling direct access to '" +
					btsAddress + "'.");
				logCommand("Direct access disable - Failed");
			  }
			  returnValue[0] = false;	
			  synchronized(refBtsConfigurationManager)
			  {
				timeout = false;
				refBtsConfigurationManager.notify();
			  }
			}
		  };
		  Scenario scenario = myScenarioManager.getChangeDirectAccessStatusScenario(listener,state);
		  scenario.execute();	
		  // If a callback runs before this block is entered, the wait runs to its full timeout,
		  // but the flag it already cleared still yields a non-timeout result.
		  synchronized(refBtsConfigurationManager)
		  {
			  try
			  {
				  refBtsConfigurationManager.wait(REQUEST_TIMEOUT);
				  if(timeout == true)
				  {
					returnValue[0] = false;
					if(state)
					{
						logWriter.logError("Enabling direct access timeout in '" + 
							btsAddress + "'.");
						logCommand("Direct access enable - Timeout");
					}
					else
					{
						logWriter.logError("Disabling direct access timeout in '" + 
							btsAddress + "'.");						
						logCommand("Direct access enable - Timeout");
					}
				  }
				  else
				  {
					// Example: with keepConnectedSeconds of 30, the connection is held for 30000
					// ms after a successful enable before the disconnect below.
					if(state == true && myKeepConnectedSeconds > 0 && waitAndDisconnect == true)
					{
						refBtsConfigurationManager.wait(myKeepConnectedSeconds * 1000);						
					}					
				  }
			  }
			  catch(InterruptedException ie)
			  {
			    Logger.getLogger(getClass()).debug("sleep failed ",ie);		
			  }
		  }					  
		}
		else
		{
			logWriter.logError("Cannot connect to '" + btsAddress + "'.");
			logCommand("Direct access enable - No connection");
			returnValue[0] = false;
		}
		
		// Batch mode always disconnects here; single-station mode disconnects only on failure.
		if(waitAndDisconnect == true || returnValue[0] == false)
		{
			disconnect();
		}
		return returnValue[0];
	}
	
	/**
	 * Closes a connection that the single-station enableDirectAcess left open.
	 */
	public void disconnectBTS()
	{
		disconnect();
	}
	
}
