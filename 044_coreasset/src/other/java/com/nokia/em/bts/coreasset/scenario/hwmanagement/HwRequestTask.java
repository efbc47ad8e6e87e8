/*
 * Performs one hardware status request on a worker thread for a HwRequestScenario, reading and
 * writing its fields directly. execute creates a scenario id, sends a HwRequestMessage2 to the
 * scenario's destination, and turns the reply into one listener callback. cleanup deletes the id
 * and clears the scenario's running flag so it can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.HwRequestMessage2;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class HwRequestTask extends WorkerThread
{
	final HwRequestScenario scenario;
	
	HwRequestTask(HwRequestScenario scenario)
	{
		this.scenario = scenario;
	}

	/**
	 * Log texts by index: 0 null reply, 1 success, 2 unexpected type, 3 failing status, 4 snapshot
	 * mode.
	 */
	private static final String[] messages = new String[] {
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
			scenario.logger.debug(messages[4]);
			scenario.listener.onError(85);
			return true;
		}

		// get a new scenario id 
		scenario.scenarioId = scenario.connection.createScenario();
		
		HwRequestMessage2 requestMessage = new HwRequestMessage2(scenario.scenarioId, scenario.destination);
		scenario.connection.sendToBTS(requestMessage);
		// Uses the one-argument receive, unlike the other tasks, which also pass a number such as
		// 120000L.
		BtsMessage recvdMessage = scenario.connection.receiveFromBTS(scenario.scenarioId );
		if (recvdMessage instanceof StatusMessage)
		{
			int code = ((StatusMessage)recvdMessage).getCode();
			// Only status code 36 counts as success; any other code, for example 40, goes to
			// onError unchanged.
			if ( code == 36 )
			{
				scenario.logger.debug(messages[1]);
				scenario.listener.onSuccess();
				return true;
			}
			else
			{
				scenario.logger.debug(messages[3]);
				scenario.listener.onError(code);
				return true;				
			}
		}
		// A null reply maps to error 62, and any message that is not a StatusMessage maps to 28.
		if (recvdMessage == null) 
		{
			scenario.logger.error(messages[0]);
			scenario.listener.onError(62);
		}
		else 
		{
			scenario.logger.error(messages[2]);
			scenario.listener.onError(28);
		}
		
		// Every path returns true, so the outcome reaches callers only through the listener.
		return true;
	}
	
	@Override
	protected void cleanup()
	{
		// end scenario
		scenario.connection.deleteScenario(scenario.scenarioId);
		
		// Cleared after the id is deleted, so the next start always works with a fresh id.
		scenario.running = false;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			// Key chosen by position modulo 5: index 3 takes key 101, and index 8 takes the same
			// key.
			switch (index % 5)
			{
				case 0:
					key = 5;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 124;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
