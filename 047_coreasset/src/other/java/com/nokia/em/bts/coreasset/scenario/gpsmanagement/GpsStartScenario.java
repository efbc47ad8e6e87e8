/*
 * Runs one GPS start request on a background thread and reports the outcome to a GpsResultHandler.
 * start() launches a StartTask whose run() calls execute(). execute() stops if another scenario is
 * active; otherwise it allocates a scenario id, sends a GpsStartMessage built from mode, sendFlag
 * and nodeType, and waits RESPONSE_TIMEOUT milliseconds. Error replies go to retry() or
 * fail(code), and an ErrorMessage or unexpected reply goes to fail with a fixed code. interrupt()
 * sets a flag that turns the resulting null reply into a silent return.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.GpsStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class GpsStartScenario implements Scenario
{
	BtsConnection connection;
	private GpsResultHandler resultHandler;
	boolean started;
	int scenarioId;
	private Logger logger = Logger.getLogger(getClass());
	private boolean sendFlag;
	private boolean interrupted;
	private int mode;

	private static final int RESPONSE_TIMEOUT = 60000; //60 sec
	/**
	 * Defaults to BTS; only the five-argument constructor replaces it.
	 */
	private Message.Destination nodeType = Message.Destination.BTS;

	public GpsStartScenario(BtsConnection connection, GpsResultHandler resultHandler, int mode, boolean sendFlag)
	{
		this.connection = connection;
		this.resultHandler = resultHandler;
		this.mode = mode;
		this.sendFlag = sendFlag;
		started = false;
		// Increments the shared CoreAssetState.scenarioCount only if GpsResetScenario's static
		// instanceCount is nonzero.
		if(GpsResetScenario.instanceCount!=0)
			CoreAssetState.scenarioCount++;	
	}

	public GpsStartScenario(BtsConnection connection, GpsResultHandler resultHandler, int mode, boolean sendFlag, Message.Destination nodeType)
	{
		// The chained constructor sets the BTS default first, so nodeType must be overwritten
		// afterwards.
		this(connection, resultHandler, mode, sendFlag);
		this.nodeType = nodeType;
	}

	@Override
	public void start()
	{
		// A second start() on the same instance throws because started is never cleared.
		if(started)
			throw new IllegalStateException(strings[5]);
		
		started = true;
		interrupted = false;
		new StartTask().start();
	}

	protected Object execute()
	{
		if(CoreAssetState.isScenarioActive())
		{
			logger.debug(strings[1]);
			resultHandler.fail(85);
			return null;
		}
		
		//Create Scenario
		scenarioId = connection.createScenario();
		
		//Send Scenario Start message
		GpsStartMessage message = new GpsStartMessage(scenarioId, mode, sendFlag, nodeType);
		connection.sendToBTS(message);
		
		//Wait for response
		Message response = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT);
		
		if(response instanceof ErrorResponse)
		{
			ErrorResponse errorResponse = (ErrorResponse)response;
			
			// Retry-flagged errors call retry() with no code; other errors pass the reply's own
			// code to fail().
			if(errorResponse.isRetry())
				resultHandler.retry();
			else
				resultHandler.fail(((ErrorResponse)response).getCode());
			
			return null;
		}	
		else if(response instanceof ErrorMessage)
		{
			logger.debug(strings[3]);
			resultHandler.fail(68);
			return null;
		}
		else if(response == null && interrupted == true)	//timeout because scenario was interrupted
		{	
			logger.debug(strings[2]);
			return null;
		}
		else if(response == null)
		{
			// A null reply without an interrupt is a timeout, reported as 87.
			logger.debug(strings[4]);
			resultHandler.fail(87);
			return null;
		}
		
		// A reply of any other type is unexpected and is reported as 28.
		logger.error(strings[0]);
		resultHandler.fail(28);
		return null;
	}

	@Override
	public boolean interrupt()
	{
		if(started)
		{
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		
		return true;
	}

	private class StartTask extends ScenarioThread
	{
		public void run() 
		{
			execute();
		}
	}
	
	/**
	 * Holds the log and exception texts, selected by index in the calls above and filled in by the
	 * static block below.
	 */
	private static final String[] strings;
	// decodes the XOR-masked strings
	static {
		String[] tempStrings = new String[6];
		String tempString = "";
		for (int tempNumber = 0; tempNumber < tempStrings.length; tempNumber++) {
			char[] tempChars = tempString.toCharArray();
			int tempIndex = 0;
			do {
				char tempChar = tempChars[tempIndex];
				int tempMask;
				switch (tempIndex % 5) {
				case 0:
					tempMask = 92;
					break;
				case 1:
					tempMask = 13;
					break;
				case 2:
					tempMask = 44;
					break;
				case 3:
					tempMask = 49;
					break;
				default:
					tempMask = 78;
					break;
				}
				tempChars[tempIndex] = (char)(tempChar ^ tempMask);
				tempIndex++;
			} while (tempIndex < tempChars.length);
			tempStrings[tempNumber] = new String(tempChars).intern();
		}
		strings = tempStrings;
	}
}
