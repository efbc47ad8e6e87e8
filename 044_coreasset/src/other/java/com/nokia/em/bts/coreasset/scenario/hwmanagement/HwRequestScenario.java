/*
 * Requests hardware status from the BTS and reports it to a StatusListener. start marks the
 * scenario running and hands it to a HwRequestTask. That task creates the scenario id, sends the
 * request, reports the result and clears running in its cleanup. stop interrupts whatever id the
 * task last stored.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import org.apache.log4j.Logger;

public class HwRequestScenario implements Scenario
{
	BtsConnection connection;
	StatusListener listener;
	boolean running;
	int scenarioId;
	Logger logger;
	
	/**
	 * Defaults to BTS; the three-argument constructor replaces it after chaining to the
	 * two-argument one.
	 */
	MessageTarget destination = MessageTarget.BTS;
	
	public HwRequestScenario(BtsConnection connection, StatusListener listener, MessageTarget destination)
	{
		this(connection, listener);
		this.destination = destination;
	}
	
	public HwRequestScenario(BtsConnection connection, StatusListener listener)
	{
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.listener = listener;
		running = false;
	}
	
	/**
	 * Starts scenario.
	 */
	
	private static final  String  stateErrorMessage  = decode("");
	@Override
	public void start()
	{
		if (running)
		{
			throw new IllegalStateException(stateErrorMessage);
		}

		// Set before the task is created, so a second start is rejected until the task's cleanup
		// clears the flag.
		running = true;
		
		// start a worker thread and exit right away
		(new HwRequestTask(this)).start();
	}

	/**
	 * Stops scenario. It sends interrupt to BTS and then 
	 * returns success. 
	 */
	@Override
	public boolean stop()
	{
		// There is no running check: it interrupts whatever scenarioId holds, which is 0 before
		// the first run and the last used id after a run has ended.
		connection.interruptScenario(scenarioId);
		return true;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			// Key chosen by position modulo 5: index 9 takes the default branch, key 114.
			switch (index % 5)
			{
				case 0:
					key = 67;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
