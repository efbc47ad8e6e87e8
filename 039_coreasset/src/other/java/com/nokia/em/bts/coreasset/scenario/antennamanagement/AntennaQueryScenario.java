package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

/**
 * Scenario for querying the antenna status.
 */
public class AntennaQueryScenario implements Scenario
{
	/**
	 * The BtsConnection instance needed to send messages to the BTS
	 */
	BtsConnection connection;

	/**
	 * The listener for this scenario
	 */
	ProgressTracker listener;

	/**
	 * The id of the antenna
	 */
	int antennaId;

	public AntennaQueryScenario(BtsConnection connection, ProgressTracker listener, int antennaId)
	{
		this.connection = connection;
		this.listener = listener;
		this.antennaId = antennaId;
	}

	public AntennaQueryScenario(
		BtsConnection connection,
		ProgressTracker listener,
		int antennaId,
		MessageTarget targetType)
	{
		this(connection, listener, antennaId);
		this.targetType = targetType;
	}

	/**
	 * This variable will be used to check if the scenario was already started
	 */
	boolean started = false;

	/**
	 * The target of the messages sent by the scenario.
	 */
	MessageTarget targetType = MessageTarget.BTS;

	/**
	 * The logger used in this class.
	 */
	Logger logger = Logger.getLogger(this.getClass());

	/** The masked text used when the scenario is started twice */
	private static final String MESSAGE = decode("");

	/**
	 * Unmasks a text by XOR-ing each character with a rotating key.
	 */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 105;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 41;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Method to start the scenario
	 */
	@Override
	public void start()
	{
		if (started)
		{
			throw new IllegalStateException(MESSAGE);
		}
		started = true;
		new AntennaQueryTask(this).start();
	}

	/**
	 * Tells whether the scenario can be cancelled.
	 */
	@Override
	public boolean isCancelable()
	{
		return true;
	}

	/**
	 * @return the targetType
	 */
	public MessageTarget getTargetType()
	{
		return targetType;
	}

	/**
	 * @param targetType
	 *            the targetType to set
	 */
	public void setTargetType(MessageTarget targetType)
	{
		this.targetType = targetType;
	}
}
