/*
 * Reads the DAC word from each listed base station and logs each value as the address followed by
 * the word. The file overload loads the list and passes it to the list overload, which resolves
 * each host and then runs fetchDacWordSingle. That method connects, starts the managers, runs the
 * read scenario, and waits on the listener's monitor for up to 15 seconds. Both overloads end by
 * calling exit(0), including when the file cannot be read.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class FetchDacWordImpl extends Tool implements FetchDacWord
{
	private static final int REQUEST_TIMEOUT = 15000;
	/**
	 * Set true before each read and cleared by either read callback, so a value still true after
	 * the wait means no answer arrived.
	 */
	private boolean timeout;	
	
	public FetchDacWordImpl(String logPath)
	{
		super(logPath);
	}	
		
	/**
	 * This method calls the synchronized list overload while already holding this monitor, which
	 * works because Java locks are reentrant.
	 */
	public synchronized void fetchDacWord(String IPAddressesFileName, int delay)
	{
		try
		{
			List<BTSInformation> IPList = readIPAddresses(IPAddressesFileName);
			fetchDacWord(IPList,delay);
		}
		catch(IOException ioE)
		{
			// The list overload never runs on this path, so a writer is created here to record the
			// read failure.
			logWriter = new LogWriter(errorLogPath,true,null,true);
			
			logWriter.logInfo("Fetch DAC Word Tool version 1.1");
			logWriter.logError("Fetch DAC Word failed. Cannot read ip file " + 
				IPAddressesFileName + ". " + ioE);
			logWriter.closeWriters();
			exit(0);	
		}	
	}
	
	public synchronized void fetchDacWord(List<BTSInformation> IPlist, int delay)
	{
		// The delay is stored in the inherited myDelay field and is not read anywhere in this
		// class.
		myDelay = delay;
		logWriter = new LogWriter(errorLogPath,true,logPath,false);

		logWriter.logInfo("Fetch DAC Word Tool version 1.1");
		
		for(BTSInformation currentBTSInfo : IPlist)
		{
			String address = currentBTSInfo.getBTSAddress();
			String userName = currentBTSInfo.getUserName();
			String pw = currentBTSInfo.getPassword();

			try
			{
				InetAddress.getByName(address);				
				fetchDacWordSingle(address,userName,pw);				
			}
			catch(UnknownHostException uhE)
			{
				// Unresolvable hosts are logged and skipped, and no overall result is returned to
				// the caller.
				logWriter.logError("Unknown host: '" + address + "' Cannot connect.");
			}					
		}
		
		logWriter.logInfo("Fetching finished.");
		logWriter.closeWriters();
		exit(0);
	}	
	
	private void fetchDacWordSingle(final String btsAddress, 
									final String userName,
									final String password) 
	{
	  	timeout = true;				
		final boolean loginOK = connect(btsAddress,userName,password);
		
		// Both a live connection and a successful login are required before any manager is
		// started.
		if(refBTSConnection.isBTSConnected() && loginOK)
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
			disconnect();
			return;
		  }
			
		  DACWordListener listener = new DACWordListener() 
		  {
			public void readDACWordRequestSucceeded(int dacWord)
			{
				logWriter.logInfo(btsAddress + " " + dacWord);
				logCommand("DAC word read - " + dacWord);
				// Inside the anonymous class, this refers to the listener itself, which matches
				// the monitor the caller waits on after executing the scenario.
				synchronized(this)
				{
					timeout = false;
					notifyAll();	    									
				}
			}
	
			public void readDACWordRequestFailed()
			{   	    	
				logWriter.logError("Failed to fetch DAC word from '" +
					btsAddress + "'.");
				logCommand("DAC word read - Failed");
				synchronized(this)
				{
					timeout = false;
					notifyAll();	    									
				}
			}
	
			// The failure reason is dropped, so both failure forms log the error and wake the
			// caller in the same way.
			public void readDACWordRequestFailed(int reason)
			{
				readDACWordRequestFailed();
			}
	
			// Not used
			public void changeDACWordRequestSucceeded()
			{
			}
			public void changeDACWordRequestFailed(int nackReason)
			{
			}    
			public void saveDACWordRequestSucceeded()
			{
			}
	
			public void saveDACWordRequestFailed(int nackReason)
			{
			}
		  };
		  
		  Scenario scenario = myScenarioManager.getReadDACWordScenario(listener);
		  scenario.execute();
	
		  synchronized(listener)
		  {
			  try
			  {
				  // If the callback fired before this wait began, the wait lasts the full 15000
				  // ms, but the cleared flag still prevents a timeout report.
				  listener.wait(REQUEST_TIMEOUT);
				  if(timeout == true)
				  {
				  	logWriter.logError("DacWord request timeout in '" + 
						btsAddress + "'.");
					logCommand("DAC word read - Timeout");
				  }
			  }
			  catch(InterruptedException e)
			  {
				// no need to do anything
			  }
		  }		  		  
		}
		else
		{
		  logWriter.logError("Cannot connect to '" + btsAddress + "'.");
		  logCommand("DAC word read - No connection");
		}
	
		// Every station that got past setup is disconnected here, whether the read succeeded,
		// failed or timed out.
		disconnect();
  	}
}
