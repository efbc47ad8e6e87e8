/*
 * Carries out one hardware management request on a worker thread for a HwManagementScenario2,
 * reading and writing the scenario's fields directly. execute creates a scenario id, sends a
 * ScenarioStartMessage3 carrying force, target and destination, and turns the reply into a single
 * listener callback. The one exception is an interrupted run. cleanup deletes the id and clears
 * the scenario's running flag so it can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage3;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class HwManagementTask extends WorkerThread
{
	final HwManagementScenario2 scenario;
	
	HwManagementTask(HwManagementScenario2 scenario)
	{
		this.scenario = scenario;
	}
	
	/**
	 * Log texts by index: 0 error reply, 1 unexpected type, 2 null reply, 3 null after interrupt,
	 * 4 failure prefix, 5 snapshot mode, 6 success.
	 */
	private static final String[] messages = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("") 
	};
	
	protected Object execute()
	{
		// Snapshot mode reports error 85 without creating a scenario id or sending anything.
		if (BTSCoreFactory.isSnapshotMode())
		{
			scenario.logger.debug(messages[5]);
			scenario.listener.onError(85);
			return null;
		}
		
		// get a new scenario id 
		scenario.scenarioId = scenario.connection.createScenario();
		
		// send start message to BTS
		ScenarioStartMessage3 startMessage = new ScenarioStartMessage3(scenario.scenarioId, scenario.force, scenario.target, scenario.destination);
        // The id was stored on the scenario before this send, so stop can already interrupt this
        // run while the reply is pending.
        scenario.connection.sendToBTS(startMessage);
         
        // receive response message
        BtsMessage response = scenario.connection.receiveFromBTS(scenario.scenarioId,  120000L);
        if (response instanceof ResponseMessage)
        {
			ResponseMessage responseMessage = (ResponseMessage) response;
			
			// A successful reply calls onSuccess; a failed one forwards the BTS error code to
			// onError unchanged.
			if (responseMessage.isSuccess())
			{
				scenario.logger.debug(messages[6]);
				scenario.listener.onSuccess();
				return null;
			}
			else
			{
				int errorCode = responseMessage.getErrorCode();
				// The code is appended to the log text, so code 5 logs the prefix followed by 5.
				scenario.logger.debug(messages[4]+errorCode);
				scenario.listener.onError(errorCode);
				return null;
			}
        }
        // An ErrorMessage reply maps to the fixed code 68.
        if (response instanceof ErrorMessage)
		{
			scenario.logger.error(messages[0]);
			scenario.listener.onError(68);
			return null;
		}
		// A null reply after stop set interrupted is only logged; otherwise it maps to error 87.
		if (response == null)
		{
			if (scenario.interrupted)
			{
				scenario.logger.debug(messages[3]);
				return null;
			}
			scenario.logger.debug(messages[2]);
			scenario.listener.onError(87);
			return null;
		}
		// Any other non-null message type maps to error 28.
		scenario.logger.error(messages[1]);
		scenario.listener.onError(28);
		return null;
		
	}
	
	@Override
	protected void cleanup()
	{
		// end scenario
		scenario.connection.deleteScenario(scenario.scenarioId);
		
		// Cleared after the id is deleted, so a new start cannot begin before the old id is
		// released.
		scenario.running = false;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			// Key chosen by position modulo 5: index 6 takes case 1, key 89.
			switch (index % 5)
			{
				case 0:
					key = 66;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 81;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
