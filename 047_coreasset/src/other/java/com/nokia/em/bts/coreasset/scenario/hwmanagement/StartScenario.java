/*
 * Asks a BTS destination to start a scenario, passing a forced flag and a label, on a background
 * ScenarioThread, and reports the result to a StatusListener. The running flag blocks a second
 * start, and interrupted separates a stop by the caller from a reply that never came. StartTask
 * creates a scenario id, sends a StartScenarioMessage and waits up to RESPONSE_TIMEOUT_MS for one
 * reply on that id. The reply type then selects statusChanged or statusChangeFailed with a code.
 * cleanup deletes the scenario and clears running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import org.apache.log4j.Logger;

public class StartScenario implements Scenario
{

	public StartScenario(final BtsConnection aConnection, final StatusListener aListener, final boolean aForced, final String aLabel)
	{
		super();
		log = Logger.getLogger(this.getClass());
		connection = aConnection;
		listener = aListener;
		forced = aForced;
		label = aLabel;
		running = false;
	}

	public StartScenario(final BtsConnection aConnection, final StatusListener aListener, final boolean aForced, final String aLabel,
			final Destination aTarget)
	{
		this(aConnection, aListener, aForced, aLabel);
		target = aTarget;
	}

	@Override
	public boolean stop()
	{
		if (running)
		{
			// interrupted is set before interruptScenario, so when the interrupted receive returns
			// null the task already sees the flag and treats the null as a stop.
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	@Override
	public void start()
	{
		if (running)
		{
			throw new IllegalStateException(ALREADY_STARTED);
		}

		running = true;
		// This resets interrupted, so a stop from an earlier run cannot silence a timeout failure
		// in this run.
		interrupted = false;
		new StartTask(this).start();
	}

	class StartTask extends ScenarioThread
	{
		final StartScenario owner;

		StartTask(final StartScenario aOwner)
		{
			owner = aOwner;
		}

		@Override
		protected Object execute()
		{
			if (CoreAssetState.isScenarioBlocked())
			{
				owner.log.debug(LOG_MESSAGES[1]);
				owner.listener.statusChangeFailed(85);
				return null;
			}
			owner.scenarioId = owner.connection.createScenario();

			final StartScenarioMessage startScenarioMessage = new StartScenarioMessage(owner.scenarioId, owner.forced, owner.label,
					target);
			owner.connection.sendToBTS(startScenarioMessage);

			final Message responseMessage = owner.connection.receiveFromBTS(owner.scenarioId, RESPONSE_TIMEOUT_MS);

			if (responseMessage instanceof ErrorResponse)
			{
				final ErrorResponse response = (ErrorResponse) responseMessage;
				if (response.isSuccessful())
				{
					owner.log.debug(LOG_MESSAGES[0]);
					owner.listener.statusChanged();
				}
				else
				{
					final int resultCode = response.getErrorCode();
					owner.log.debug(LOG_MESSAGES[6] + resultCode);
					owner.listener.statusChangeFailed(resultCode);
				}
			}
			else if (responseMessage instanceof ErrorMessage)
			{
				owner.log.error(LOG_MESSAGES[4]);
				owner.listener.statusChangeFailed(68);
			}
			else if (responseMessage == null)
			{
				// A null reply after stop only logs and does not call the listener; a null without
				// stop reports code 87.
				if (owner.interrupted)
				{
					owner.log.debug(LOG_MESSAGES[3]);
				}
				else
				{
					owner.log.debug(LOG_MESSAGES[5]);
					owner.listener.statusChangeFailed(87);
				}
			}
			else
			{
				owner.log.error(LOG_MESSAGES[2]);
				owner.listener.statusChangeFailed(28);
			}
			return null;
		}

		private static final String[] LOG_MESSAGES = { "", "", "", "", "", "", "" };

		@Override
		protected void cleanup()
		{
			owner.connection.deleteScenario(owner.scenarioId);
			owner.running = false;
		}
	}

	/**
	 * 120 * 1000 gives 120000, the limit passed to receiveFromBTS.
	 */
	private final static int RESPONSE_TIMEOUT_MS = 120 * 1000;

	BtsConnection connection;
	StatusListener listener;
	int scenarioId;
	boolean running;
	Logger log;
	boolean forced;
	boolean interrupted;
	String label;
	Destination target = Destination.BTS;
	private final static String ALREADY_STARTED = "";
}
