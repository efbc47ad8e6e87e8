/*
 * Runs one GPS reset request for a single unit on a background thread and reports problems to a
 * GpsFailureHandler. start() launches a ResetTask whose run() calls execute(). execute() stops if
 * another scenario is active; otherwise it allocates a scenario id, sends a GpsResetMessage and
 * waits up to 60 seconds. interrupt() sets a flag and cancels the id, so execute() can tell an
 * interrupted wait from a real timeout.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.GpsResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class GpsResetScenario implements Scenario
{
	BtsConnection connection;
	private GpsFailureHandler resultHandler;
	/**
	 * Set once by start() and never cleared, so each instance can run only once.
	 */
	boolean started;
	/**
	 * Assigned in execute() on the worker thread and read by interrupt() to cancel the pending
	 * exchange.
	 */
	int scenarioId;
	private Logger logger = Logger.getLogger(getClass());
	private boolean interrupted;
	private int unitId;
	/**
	 * A static count shared by all instances, incremented only while CoreAssetState.scenarioCount
	 * is nonzero; GpsStartScenario's constructor reads it.
	 */
	public static int instanceCount=0;

	public GpsResetScenario(BtsConnection connection, GpsFailureHandler resultHandler, int unitId)
	{
		this.connection = connection;
		this.resultHandler = resultHandler;
		this.unitId = unitId;
		started = false;

		if(CoreAssetState.scenarioCount!=0)
			instanceCount++;
	}

	@Override
	public void start()
	{
		if(started)
			throw new IllegalStateException(strings[6]);
		
		started = true;
		interrupted = false;
		// start() returns at once; outcomes arrive only through resultHandler calls made on the
		// ScenarioThread.
		new ResetTask().start();
	}

	protected Object execute()
	{
		// The refusal reports code 85 before any scenario id is allocated.
		if(CoreAssetState.isScenarioActive())
		{
			logger.debug(strings[2]);
			resultHandler.resetFailed(85);
			return null;
		}

		//Create Scenario
		scenarioId = connection.createScenario();

		//Send reset message
		GpsResetMessage message = new GpsResetMessage(scenarioId, unitId);
		connection.sendToBTS(message);

		//Wait for response (60 sec)
		Message response = connection.receiveFromBTS(scenarioId, 60000L);

		if(response instanceof ErrorResponse)
		{
			ErrorResponse errorResponse = (ErrorResponse)response;

			// A retry-flagged error aborts through the handler instead of reporting an error code.
			if(errorResponse.isRetry())
			{
				logger.debug(strings[4]);
				resultHandler.abort();
			}
			else
			{
				int errorCode = ((ErrorResponse)response).getCode();
				logger.debug(strings[1] + errorCode);
				resultHandler.resetFailed(errorCode);
			}
			
			return null;
		}
		else if(response == null && interrupted == true)	//timeout because scenario was interrupted
		{
			logger.debug(strings[3]);
			return null;
		}
		else if(response == null)
		{
			logger.debug(strings[5]);
			resultHandler.resetFailed(87);
			return null;
		}

		// Any non-null reply that is not an ErrorResponse reaches this point and is reported as
		// code 28.
		logger.error(strings[0]);
		resultHandler.resetFailed(28);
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

	private class ResetTask extends ScenarioThread
	{
		public void run()
		{
			execute();	
		}
	}
	
	private static final String[] strings;
	// decodes the XOR-masked strings
	static {
		String[] tempStrings = new String[7];
		String tempString = "";
		for (int tempNumber = 0; tempNumber < tempStrings.length; tempNumber++) {
			char[] tempChars = tempString.toCharArray();
			int tempIndex = 0;
			do {
				char tempChar = tempChars[tempIndex];
				int tempMask;
				switch (tempIndex % 5) {
				case 0:
					tempMask = 112;
					break;
				case 1:
					tempMask = 11;
					break;
				case 2:
					tempMask = 108;
					break;
				case 3:
					tempMask = 86;
					break;
				default:
					tempMask = 18;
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
