package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareInfo.HardwareInfoKind;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import org.apache.log4j.Logger;

public class HwManagementScenario2 implements Scenario
{
	private BtsConnection connection;  
	private HardwareInfoKind callback;
	private HardwareInfo listener;
	private int scenarioId;
	private Logger logger;
	boolean started = false;
	/**
	 * Contains the type of the BTSM messages
	 * supposed to be received by the scenario.
	 */
	private MessageOrigin messageType = MessageOrigin.BTS;
	/**
	 * Encoded log and exception texts.
	 */
	private static final String[] TEXTS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * Constructor.
	 * 
	 * @param connection Connection to Master.
	 * @param listener results listener.
	 * @param callback passed on in the create scenario message.
	 */
	public HwManagementScenario2(BtsConnection connection,
		HardwareInfo listener,
		HardwareInfoKind callback)	
	{
		logger = Logger.getLogger(getClass());

		this.connection = connection;
		this.listener = listener;
		this.callback = callback;
	}

	/**
	 * Constructor.
	 * 
	 * @param connection Connection to Master.
	 * @param listener results listener.
	 * @param callback passed on in the create scenario message.
	 * @param messageType the type of the BTSM messages
	 * 				supposed to be received by the scenario.
	 */
	public HwManagementScenario2(BtsConnection connection,
		HardwareInfo listener,
		HardwareInfoKind callback,
		MessageOrigin messageType)	
	{
		this(connection, listener, callback);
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
					key = 42;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 126;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}


	/**
	 * Starts the scenario in a background task.
	 * If the scenario is already started, an IllegalStateException is thrown.
	 */
	@Override
	public void start()
	{
		if(started)
		{
			throw new IllegalStateException(TEXTS[6]);
		}
		started = true;
		( new StartTask(this) )
			.start();
	}


	@Override
	public boolean stop()
	{
		return true;
	}


	private class StartTask extends BackgroundTask
	{
		final HwManagementScenario2 scenario;
		
		public StartTask(HwManagementScenario2 scenario)
		{
			this.scenario = scenario;
		}

		@Override
		protected Object execute()
		{
			return scenario.readHardwareInfo();
		}
		
	}


	/**
	 * Sends the create scenario message to the BTS and reports
	 * the reply to the listener.
	 */
	protected Object readHardwareInfo()
	{
		if(CoreAsset.isDifferentConfigGroup())
		{
			logger.debug(TEXTS[3]);
			listener.onError(85);
			return true;
		}
		scenarioId = connection.createScenario();
		CreateScenarioMessage message = new CreateScenarioMessage(scenarioId, callback, messageType);
		connection.sendToBTS(message);

		// waits up to 60 seconds for the reply
		BtsMessage reply = 
			connection.receiveFromBTS(scenarioId, 60000L);
		connection.deleteScenario(scenarioId);

		if (reply instanceof  ErrorMessage)
		{
			ErrorMessage errorMessage = (ErrorMessage) reply;
	
			if (errorMessage.isSuccess())
			{
				logger.debug(TEXTS[5]);
				listener.onSuccess();
			}
			else
			{
				logger.debug(TEXTS[4]);
				listener.onError(errorMessage.getErrorCode());
			}
	
			return true;
		}

		if (reply instanceof  FailureMessage)
		{
			logger.debug(TEXTS[1]);
			listener.onError(68);
			return true;
		}

		if (reply == null)
		{
			logger.error(TEXTS[2]);
			listener.onError(87);
			return true;
		}

		logger.error(TEXTS[0]);
		listener.onError(28);
		return true;
	}
	
	
	/**
	 * @return Returns the type of the BTSM messages
	 * 			supposed to be received by the scenario.
	 */
	public MessageOrigin getMessageType()
	{
		return messageType;
	}


	/**
	 * Sets the type of the BTSM messages
	 * supposed to be received by the scenario.
	 * 
	 * @param messageType the type of the BTSM messages
	 * 			supposed to be received by the scenario.
	 */
	public void setMessageType(MessageOrigin messageType)
	{
		this.messageType = messageType;
	}
}
