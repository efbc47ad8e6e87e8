/*
 * Runs one software management scenario against the BTS and reports the outcome to a
 * ScenarioHandler. start marks the scenario started and launches a ScenarioTask. runScenario
 * creates a scenario id, sends the start message, and waits for a first reply and then, if
 * accepted, a final reply. cancel sets interrupted and asks the connection to interrupt, so a
 * missing reply is then logged rather than reported as failed. started, scenarioId and connection
 * are shared with ScenarioTask.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.XmlPriorityMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario
{
	private Logger logger = Logger.getLogger(getClass());
	/** connection to Master */
	BtsConnection connection;
	private ScenarioHandler handler;
	/**
	 * Sent in the start message; it stays BTS unless the three-argument constructor replaces it.
	 */
	private MessageOrigin sourceType = MessageOrigin.BTS;
	/** whether scenario is already started */
	boolean started;
	/** scenario cancelled */
	private boolean interrupted;
	/** scenarioID retrieved by the master */
	int scenarioId;
	/** default timeout for BTS to finish scenario */
	private static final int LONG_TIMEOUT = 240000;

	public SoftwareManagementScenario (BtsConnection con, ScenarioHandler h)
	{
		this.connection = con;
		this.handler = h;
		started = false;
	}

	public SoftwareManagementScenario (BtsConnection con, ScenarioHandler h, MessageOrigin mo)
	{
		this(con, h);
		this.sourceType = mo;
	}

	@Override
	public void start ()
	{
		// Allows one run at a time; started is cleared again only by ScenarioTask.cleanup.
		if (started)
		{
			throw new IllegalStateException(messages[13]);
		}
		started = true;
		// Reset so that a cancel from an earlier run does not make this run's missing reply look
		// cancelled.
		interrupted = false;
		new ScenarioTask(this).start();
	}

	@Override
	public boolean cancel ()
	{
		if (started)
		{
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		// Returns true even when nothing was started.
		return true;
	}

	protected Object runScenario ()
	{
		// Read once per run; each outcome below returns early only when this count is zero.
		int x = FileTransferScenario.instanceCount;
		// When busy, the handler gets failed(85) before any scenario id is created.
		if (CoreAsset.isBusy())
		{
			logger.debug(messages[8]);
			handler.failed(85);
			return null;
		}
		scenarioId = connection.createScenario();
		ScenarioStartMessage2 m0 = new ScenarioStartMessage2(scenarioId, sourceType);
		connection.sendToBTS(m0);
		// First reply within 60000 ms; an accepted ErrorMessage means a final result must still be
		// awaited.
		BtsMessage m1 = connection.receiveFromBTS(scenarioId, 60000);
		if (m1 instanceof ErrorMessage)
		{
			ErrorMessage msg = (ErrorMessage) m1;
			if (msg.isAccepted())
			{
				// Second wait uses LONG_TIMEOUT, 240000 ms, for the BTS to finish.
				m1 = connection.receiveFromBTS(scenarioId, LONG_TIMEOUT);
				if (m1 instanceof XmlPriorityMessage)
				{
					XmlPriorityMessage xpm = (XmlPriorityMessage) m1;
					int priority = xpm.getPriority();
					// Priority 0x24 is reported as finished; other priorities are failures, with
					// the notification text when it is present.
					if (priority == 0x24)
					{
						logger.debug(messages[9]);
						handler.finished();
						if (x == 0)
							return null;
					}
					logger.debug(messages[0]);
					String notificationText = xpm.getText();
					if (notificationText == null)
					{
						handler.failed(priority);
						if (x == 0)
							return null;
					}
					handler.failedWithText(priority, notificationText);
					if (x == 0)
						return null;
				}
				if (m1 instanceof FailureMessage)
				{
					logger.error(messages[2]);
					handler.failedWithText(68, messages[1]);
					if (x == 0)
						return null;
				}
				// No final reply: only logged if cancel set interrupted, otherwise failed(87).
				if (m1 == null)
				{
					if (interrupted)
					{
						logger.debug(messages[12]);
						if (x == 0)
							return null;
					}
					logger.debug(messages[11]);
					handler.failed(87);
					if (x == 0)
						return null;
				}
				// Any other final message type is reported as failed(28).
				logger.error(messages[4]);
				handler.failed(28);
				if (x == 0)
					return null;
			}
			// A non-accepted ErrorMessage passes the BTS error number to btsFailed.
			int errNumFromBTS = msg.getErrorNumber();
			logger.debug(messages[7] + errNumFromBTS);
			handler.btsFailed(errNumFromBTS);

			if (x == 0)
				return null;
		}
		// A FailureMessage as the first reply maps to failed(68).
		if (m1 instanceof FailureMessage)
		{
			logger.error(messages[3]);
			handler.failed(68);
			if (x == 0)
				return null;
		}
		if (m1 == null)
		{
			if (interrupted)
			{
				logger.debug(messages[5]);
				if (x == 0)
					return null;
			}
			logger.debug(messages[6]);
			handler.failed(87);
			if (x == 0)
				return null;
		}
		// Any other first reply type is reported as failed(28).
		logger.error(messages[10]);
		handler.failed(28);
		return null;
	}

	public static final String label = decode("");
	/**
	 * Indexed 0 to 13 by the log and handler calls above.
	 */
	private static final String[] messages =
	{
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	};

	/** Decodes an encoded string literal by XOR with a repeating five-value key. */
	private static final String decode (String s)
	{
		// Each char is XORed with the key picked by its position mod 5, so position 7 uses 7 % 5 =
		// 2, key 92; applying decode twice gives back the input.
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++)
		{
			int k0;
			switch (n % 5)
			{
			case 0:
				k0 = 40;
				break;
			case 1:
				k0 = 65;
				break;
			case 2:
				k0 = 92;
				break;
			case 3:
				k0 = 24;
				break;
			default:
				k0 = 109;
				break;
			}
			chars[n] = (char) (chars[n] ^ k0);
		}
		return new String(chars).intern();
	}
}
