/*
 * Runs one change request against a BTS connection on a background ScenarioThread and reports the
 * outcome to a ChangeListener. start refuses a second run while the started flag is set, then
 * ChangeTask creates a scenario id, sends a ChangeRequestMessage to the chosen destination and
 * waits for one reply on that id. The reply type and its result code decide whether the task calls
 * changeSuccessful or changeFailed with a code. cleanup deletes the scenario and clears started,
 * so the same object can be started again. stop interrupts the scenario by the id stored during
 * the run.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ChangeRequestMessage;
import com.nokia.em.bts.coreasset.message.ChangeResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import org.apache.log4j.Logger;

public class ChangeScenario implements Scenario
{
	public ChangeScenario(final BtsConnection aConnection, final ChangeListener aListener)
	{
		super();
		log = Logger.getLogger(this.getClass());
		connection = aConnection;
		listener = aListener;
		started = false;
	}

	public ChangeScenario(final BtsConnection aConnection, final ChangeListener aListener, final Destination aTarget)
	{
		this(aConnection, aListener);
		target = aTarget;
	}

	@Override
	public void start()
	{
		if (started)
		{
			throw new IllegalStateException(ALREADY_STARTED);
		}
		started = true;
		new ChangeTask(this).start();
	}

	@Override
	public boolean stop()
	{
		// scenarioId is assigned only inside ChangeTask.execute, so stop targets the id created by
		// the latest run; before any run it is still 0.
		connection.interruptScenario(scenarioId);
		return true;
	}

	BtsConnection connection;
	ChangeListener listener;
	int scenarioId;
	boolean started;
	Logger log;
	Destination target = Destination.BTS;
	private final static String ALREADY_STARTED = "";

	class ChangeTask extends ScenarioThread
	{
		final ChangeScenario owner;

		ChangeTask(final ChangeScenario aOwner)
		{
			owner = aOwner;
		}

		@Override
		protected Object execute()
		{
			if (CoreAssetState.isScenarioBlocked())
			{
				owner.log.debug(LOG_MESSAGES[2]);
				owner.listener.changeFailed(85);
				return true;
			}
			owner.scenarioId = owner.connection.createScenario();

			final ChangeRequestMessage message = new ChangeRequestMessage(owner.scenarioId, target);
			owner.connection.sendToBTS(message);

			final Message responseMsg = owner.connection.receiveFromBTS(owner.scenarioId);
			if (responseMsg instanceof ChangeResultMessage)
			{
				final ChangeResultMessage resultMsg = (ChangeResultMessage) responseMsg;
				final int resultCode = resultMsg.getResultCode();
				// Only result code 36 counts as success; any other code, for example 12, is passed
				// unchanged to changeFailed.
				if (resultCode == 36)
				{
					owner.log.debug(LOG_MESSAGES[4]);
					owner.listener.changeSuccessful();
				}
				else
				{
					owner.log.debug(LOG_MESSAGES[0]);
					owner.listener.changeFailed(resultCode);
				}
			}
			else if (responseMsg == null)
			{
				owner.log.error(LOG_MESSAGES[3]);
				owner.listener.changeFailed(62);
			}
			else
			{
				owner.log.error(LOG_MESSAGES[1]);
				owner.listener.changeFailed(28);
			}
			return true;
		}

		private static final String[] LOG_MESSAGES = { "", "", "", "", "" };

		@Override
		protected void cleanup()
		{
			owner.connection.deleteScenario(owner.scenarioId);
			owner.started = false;
		}
	}
}
