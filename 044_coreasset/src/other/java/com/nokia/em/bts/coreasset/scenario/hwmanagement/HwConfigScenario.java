/*
 * Runs one hardware configuration exchange with the BTS and reports the outcome to a StepListener.
 * start marks the scenario busy and hands it to a new HwConfigTask. execute obtains a scenario id
 * from the connection and sends a HwConfigMessage built from the destination and the four flags.
 * It then maps the reply onto the listener and finally releases the id. The started flag is shared
 * by the two: start throws while it is set, and execute clears it once a reply has been handled.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.HwConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import org.apache.log4j.Logger;

public class HwConfigScenario implements Scenario
{
	private Logger logger;
	private BtsConnection connection;
	private StepListener stepListener;
	private int scenarioId;
	/**
	 * Set by start and cleared near the end of execute, so a second start throws
	 * IllegalStateException until the earlier exchange has finished.
	 */
	boolean started;
	/**
	 * Defaults to BTS; only the three- and seven-argument constructors replace it.
	 */
	private MessageTarget destination = MessageTarget.BTS;
	/**
	 * The four flags go unchanged into the HwConfigMessage; the two shorter constructors leave
	 * them all false.
	 */
	private boolean enabled;
	private boolean reportProgress;
	private boolean confirmed;
	private boolean silent;
	
	public HwConfigScenario(BtsConnection connection, StepListener stepListener)
	{
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.stepListener = stepListener;
	}
	
	public HwConfigScenario(BtsConnection connection, StepListener stepListener, MessageTarget destination)
	{
		this(connection, stepListener);
		this.destination = destination;
	}
	
	public HwConfigScenario(BtsConnection connection, StepListener stepListener, MessageTarget destination,
                            boolean enabled, boolean reportProgress, boolean confirmed, boolean silent)
	{
		this(connection, stepListener, destination);
		this.enabled = enabled;
		this.reportProgress = reportProgress;
		this.confirmed = confirmed;
		this.silent = silent;
	}
	
	/**
	 * Log and exception texts read by index: 0 for a repeated start, 1 for an unexpected reply
	 * type, 2 for a null reply, 3 for snapshot mode.
	 */
	private static final String[] messages = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};
	
	@Override
	public void start()
	{
		if (started)
		{
			throw new IllegalStateException(messages[0]);
		}
		started = true;
		(new HwConfigTask(this)).start();
	}
	
	@Override
	public boolean stop()
	{
		// Returns true without touching the connection, so an exchange already sent keeps going
		// and still reports to the listener.
		return true;
	}

	protected Object execute()
	{
		// In snapshot mode no scenario id is created, nothing is sent, the listener gets no
		// callback and true is returned.
		if (BTSCoreFactory.isSnapshotMode())
		{
			logger.debug(messages[3]);
			return true;
		}

		scenarioId = connection.createScenario();
		HwConfigMessage configMessage = new HwConfigMessage(scenarioId, destination, enabled, reportProgress, confirmed, silent);
		connection.sendToBTS(configMessage);
		// onProgress fires right after the send, before any reply is read.
		stepListener.onProgress();
		
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		// A ResponseMessage, an ErrorMessage or any other non-null reply each cause exactly one
		// listener call; a failed ResponseMessage forwards its own error code, while the other two
		// failure cases use the fixed codes 68 and 28.
		if (response instanceof ResponseMessage)
		{
			ResponseMessage responseMessage = (ResponseMessage) response;
			if (!responseMessage.isSuccess())
			{
				stepListener.onError(responseMessage.getErrorCode());
			}
			else
			{
				stepListener.onSuccess();
			}
		}
		else if (response instanceof ErrorMessage)
		{
			stepListener.onError(68);
		}
		else if (response != null)
		{
			logger.error(messages[1]);
			stepListener.onError(28);
		}
		else
		{
			// A null reply is only logged; the step listener gets no callback in this case.
			logger.error(messages[2]);
		}
		
		// Reached on every path past the snapshot check, so the flag and the scenario id are
		// released whichever reply arrived.
		started = false;
		connection.deleteScenario(scenarioId);
		
		return true;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			// Keys repeat every five characters by position: the character at index 7 takes case 7
			// % 5 = 2, key 30, and XOR with the same key undoes itself.
			switch (index % 5)
			{
				case 0:
					key = 120;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 89;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern returns the pooled String instance, so equal texts share one object.
		return new String(chars).intern();
	}
}
