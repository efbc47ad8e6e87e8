/*
 * Starts a hardware management scenario on the BTS and lets a caller interrupt it. start marks it
 * running and hands it to a HwManagementTask. That task reads this object's package-private fields
 * to build its request and to report to the ResultListener. It stores the scenario id here and
 * clears running in its cleanup, while stop uses running, interrupted and scenarioId to interrupt
 * the BTS side.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import org.apache.log4j.Logger;

public class HwManagementScenario2 implements Scenario
{
	private static final int TIMEOUT_MS = 120000;

	/**
	 * target and force are copied into the ScenarioStartMessage3 that HwManagementTask sends.
	 */
	String target;
	boolean force;
	BtsConnection connection;
	ResultListener listener;
	boolean running;
	boolean interrupted;
	int scenarioId;
	Logger logger;

	MessageTarget destination = MessageTarget.BTS;
	
	public HwManagementScenario2(BtsConnection connection, ResultListener listener, boolean force, String target)
	{
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.listener = listener;
		this.force = force;
		this.target = target;
		running = false;
	}
	
	public HwManagementScenario2(BtsConnection connection, ResultListener listener, boolean force, String target, MessageTarget destination)
	{
		this(connection, listener, force, target);
		this.destination = destination;
	}
	
	/**
	 * Interrupts scenario.
	 */
	@Override
	public boolean stop()
	{
		
		// Does nothing when no run is active, and returns true either way.
		if (running)
		{
			// Set before the interrupt is sent, so that when the task's read returns null it logs
			// the interruption and skips its error callback.
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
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

		running = true;
		// Cleared for each new run, so an interrupt from an earlier run cannot hide a missing
		// reply in this one.
		interrupted = false;
		     
		// start a worker thread and exit right away
		new HwManagementTask(this).start();
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 75;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 54;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
