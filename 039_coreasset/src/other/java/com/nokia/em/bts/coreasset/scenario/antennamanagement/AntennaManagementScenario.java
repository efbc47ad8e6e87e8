package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.RangeValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

/**
 * Scenario that sends the tilt and azimuth of an antenna to the BTS.
 */
public class AntennaManagementScenario implements Scenario
{

	/** The id of the antenna */
	private int antennaId;

	/** The tilt value */
	private float tilt;

	/** The azimuth value */
	private float azimuth;
	
	/** The BtsConnection instance needed to send messages to the BTS */
	BtsConnection connection;

	/** The listener interface instance */
	private ProgressTracker listener;

	/**
	 * Constructor for the scenario.
	 * 
	 * @param connection
	 *            the BtsConnection instance needed to communicate with the BTS.
	 * @param listener
	 *            the listener informed about the outcome
	 * @param antennaId
	 *            the id of the antenna
	 * @param tilt
	 *            the tilt value to be used in the request
	 * @param azimuth
	 *            the azimuth value to be used in the request
	 */
	public AntennaManagementScenario(
		BtsConnection connection,
		ProgressTracker listener,
		int antennaId,
		float tilt,
		float azimuth)
	{
		logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.listener = listener;
		this.antennaId = antennaId;
		this.tilt = tilt;
		this.azimuth = azimuth;
	}

	/**
	 * Constructor for the scenario.
	 * 
	 * @param connection
	 *            the BtsConnection instance needed to communicate with the BTS.
	 * @param listener
	 *            the listener informed about the outcome
	 * @param antennaId
	 *            the id of the antenna
	 * @param tilt
	 *            the tilt value to be used in the request
	 * @param azimuth
	 *            the azimuth value to be used in the request
	 * @param targetType
	 *            the target type for the message
	 */
	public AntennaManagementScenario(
		BtsConnection connection,
		ProgressTracker listener,
		int antennaId,
		float tilt,
		float azimuth,
		MessageTarget targetType)
	{
		this(connection, listener, antennaId, tilt, azimuth);
		this.targetType = targetType;
	}

	/**
	 * Used to check if the scenario was already started.
	 */
	boolean started = false;

	/** The logger used in this class */
	Logger logger;

	/**
	 * The id of the scenario in the BTS.
	 */
	int scenarioId;

	private MessageTarget targetType = MessageTarget.BTS;

	/** The masked texts used by this class */
	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("") };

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
					key = 76;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 58;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Method to start the scenario.
	 */
	@Override
	public void start()
	{
		if (started)
		{
			throw new IllegalStateException(MESSAGES[6]);
		}
		started = true;
		new AntennaManagementTask(this).start();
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
	 * Run the scenario.
	 */
	protected Object runScenario()
	{
		if (CoreAssetFactory.isSnapshotActive())
		{
			logger.debug(MESSAGES[3]);
			listener.reportFailure(85, antennaId);
			return true;
		}

		// Create the scenario
		scenarioId = connection.createScenario();

		// Create message
		RangeValueMessage msg = new RangeValueMessage(scenarioId, antennaId, tilt, azimuth, targetType);

		// Send message to BTS
		connection.sendToBTS(msg);

		// Received message object
		BtsMessage recv;

		try
		{
			// Wait for the response
			recv = connection.receiveFromBTS(scenarioId);

			// If received an ErrorMessage...
			if (recv instanceof ErrorMessage)
			{
				// Get the message
				ErrorMessage errorMsg = (ErrorMessage) recv;

				// Report the error code if the BTS did not succeed
				if (!errorMsg.isSuccessful())
				{
					logger.debug(MESSAGES[4]);
					listener.reportFailure(errorMsg.getErrorCode(), antennaId);
					return true;
				}
				else
				{
					logger.debug(MESSAGES[5]);
					listener.reportSuccess(antennaId);
					return true;
				}
			}

			// No or none wanted response was received
			else
			{
				// Log something
				if (recv != null)
				{
					logger.debug(MESSAGES[2] + recv.getClass() + MESSAGES[0]);
				}
				else
				{
					logger.debug(MESSAGES[1]);
				}
				listener.reportFailure(28, antennaId);
				return true;
			}
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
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
