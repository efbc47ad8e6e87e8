package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Implements the Scenario Interface -
 * and contains the Business Logic  of the License Management Scenario 
 */
public class LicenceFileTransfer implements Scenario
{
	BtsConnection connection;
	ResultListener listener;
	String filePath;

	/**
	 * Constructs a scenario for BTS communication.
	 * 
	 * @param connection BTS connection instance
	 * @param listener Result listener instance
	 * @param filePath Licences file location
	 */
	public LicenceFileTransfer(BtsConnection connection, ResultListener listener, String filePath)
	{
		this.connection = connection;
		this.listener = listener;
		this.filePath = filePath;
	}
	
	/**
	 * Constructor
	 * @param connection
	 * @param listener
	 * @param filePath
	 * @param destination 
	 */
	public LicenceFileTransfer(BtsConnection connection, ResultListener listener, String filePath, MessageTarget destination)
	{
		this(connection, listener, filePath);
		this.destination = destination;
	}
	
	private boolean started = false;
	Logger logger = Logger.getLogger(getClass());
	MessageTarget destination = MessageTarget.BTS;
	
	
	
	//Starts the transfer task; a scenario can only be started once.
	@Override
	public void start( )
	{
		try
		{
			if (started)
			{
				throw new IllegalStateException(messages);
			}
		}
		catch (IllegalStateException ie)
		{
			throw ie;
		}
		started = true;

		TransferTask transfer = new TransferTask(this);
		transfer.start();
	}

	@Override
	public boolean isAvailable( )
	{
		return true;
	}

private static final String messages = decode("");

	public MessageTarget getDestination()
	{
		return this.destination;
	}
	
	public void setDestination(MessageTarget destination)
	{
		this.destination = destination;
	}

	// Decodes an XOR-obfuscated string constant.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 76;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
