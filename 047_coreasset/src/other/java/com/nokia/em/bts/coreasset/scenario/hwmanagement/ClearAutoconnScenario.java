/*
 * Sends a clear-parameters request carrying three flags to a BTS destination and reports progress
 * and outcome to an AutoconnListener. start sets running and spawns ClearAutoconnTask, whose
 * execute only delegates back to the scenario's own execute, so all the work happens in the outer
 * class. That method creates a scenario id, sends the ClearParamsMessage, tells the listener
 * clearing has started, and then waits for one reply on that id. At the end of that path it clears
 * running and deletes the scenario itself, because the task's cleanup does nothing.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ClearParamsMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import org.apache.log4j.Logger;

public class ClearAutoconnScenario implements Scenario
{
	private Logger log;

	private BtsConnection connection;
	private AutoconnListener autoconnListener;
	private int scenarioId;
	boolean running;
	private Message.Destination target = Message.Destination.BTS;
	private boolean clearFlagOne;
	private boolean clearFlagTwo;
	private boolean clearFlagThree;

	public ClearAutoconnScenario(BtsConnection aConnection, AutoconnListener aAutoconnListener)
	{
		super();
		log = Logger.getLogger(this.getClass());

		this.connection = aConnection;
		this.autoconnListener = aAutoconnListener;
	}

	public ClearAutoconnScenario(BtsConnection aConnection, AutoconnListener aAutoconnListener,
			Message.Destination aTarget)
	{
		this(aConnection, aAutoconnListener);
		this.target = aTarget;
	}

	/**
	 * With the shorter constructors all three flags keep their default false, and target stays BTS
	 * unless given.
	 */
	public ClearAutoconnScenario(BtsConnection aConnection, AutoconnListener aAutoconnListener,
			Message.Destination aTarget, boolean aClearFlagOne, boolean aClearFlagTwo, boolean aClearFlagThree)
	{
		this(aConnection, aAutoconnListener, aTarget);

		this.clearFlagOne = aClearFlagOne;
		this.clearFlagTwo = aClearFlagTwo;
		this.clearFlagThree = aClearFlagThree;
	}

	@Override
	public void start()
	{
		if (running)
		{
			throw new IllegalStateException(MESSAGES[0]);
		}
		running = true;
		new ClearAutoconnTask(this).start();
	}

	@Override
	public boolean stop()
	{
		return true;
	}

	protected Object execute()
	{
		if (CoreAssetState.isScenarioBlocked())
		{
			this.log.debug(MESSAGES[3]);
			return true;
		}
		this.scenarioId = this.connection.createScenario();

		ClearParamsMessage message = new ClearParamsMessage(this.scenarioId, this.target, this.clearFlagOne, this.clearFlagTwo,
				this.clearFlagThree);

		this.connection.sendToBTS(message);
		this.autoconnListener.autoconnParamsClearStarted();

		// The wait limit passed here is 60L * 1000L = 60000; the long arithmetic cannot overflow.
		Message responseMessage = this.connection.receiveFromBTS(this.scenarioId, 60L * 1000L);

		// ErrorResponse is tested before ErrorMessage, so a reply that is an instance of both
		// types takes this branch.
		if (responseMessage instanceof ErrorResponse)
		{
			ErrorResponse response = (ErrorResponse) responseMessage;

			if (response.isSuccessful())
			{
				this.autoconnListener.autoconnParamsClearSuccess();
			}
			else
			{
				this.autoconnListener.autoconnParamsClearFailed(response.getErrorCode());
			}

		}
		else if (responseMessage instanceof ErrorMessage)
		{
			this.autoconnListener.autoconnParamsClearFailed(68);
		}
		else if (responseMessage != null)
		{
			this.log.error(MESSAGES[2]);
			this.autoconnListener.autoconnParamsClearFailed(28);
		}
		else
		{
			this.log.error(MESSAGES[1]);
		}

		// Release happens here rather than in the task's cleanup, which is empty.
		this.running = false;
		this.connection.deleteScenario(this.scenarioId);
		return Boolean.valueOf(true);
	}

	private static final String[] MESSAGES = {
			"",
			"",
			"",
			"",
	};

	class ClearAutoconnTask extends ScenarioThread
	{
		final ClearAutoconnScenario owner;

		ClearAutoconnTask(final ClearAutoconnScenario aOwner)
		{
			owner = aOwner;
		}

		@Override
		protected Object execute()
		{
			return owner.execute();
		}

		@Override
		protected void cleanup()
		{
			// the scenario is released at the end of execute()
		}
	}
}
