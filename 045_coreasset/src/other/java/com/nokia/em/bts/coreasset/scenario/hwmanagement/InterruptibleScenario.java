package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import org.apache.log4j.Logger;

public class InterruptibleScenario implements Scenario 
{
	BtsConnection connection;
	boolean forced;
	HardwareSlot listener;
	Logger logger;
	int scenarioId;
	/**
	 * Contains the type of the BTSM messages
	 * supposed to be received by the scenario.
	 */
	MessageOrigin messageType = MessageOrigin.BTS;

	boolean started;
	boolean interrupted;
	/**
	 * Encoded message of the exception thrown on a second start.
	 */
	private static final String RESTART_ERROR = decode("");
	
	/**
	 * Constructor.
	 * 
	 * @param connection Connection to Master.
	 * @param listener results listener.
	 * @param forced 	the forced switch, passed on in the start scenario message.
	 */
	public InterruptibleScenario(BtsConnection connection,
		HardwareSlot listener,
		boolean forced)	
	{
		logger = Logger.getLogger(getClass());

		this.connection = connection;
		this.listener = listener;
		this.forced = forced;
		started = false;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param connection Connection to Master.
	 * @param listener results listener.
	 * @param forced 	the forced switch, passed on in the start scenario message.
	 * @param messageType the type of the BTSM messages
	 * 				supposed to be received by the scenario.
	 */
	public InterruptibleScenario(BtsConnection connection,
		HardwareSlot listener,
		boolean forced,
		MessageOrigin messageType)	
	{
		this(connection, listener, forced);
		this.messageType = messageType;
	}

	/**
	 * Decodes an encoded text literal.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 117;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 66;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}



	/**
	 * If the scenario is already started, an IllegalStateException is thrown.
	 */
	@Override
	public void start()
	{
		if(started)
		{
			throw new IllegalStateException(RESTART_ERROR);
		}
		started = true;
		interrupted = false;
		( new ScenarioTask(this) )
			.start();
	}
	
	@Override
	public boolean stop()
	{
		// notify scenario
		if( started )
		{
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}
	
}
