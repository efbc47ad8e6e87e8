/*
 * Runs a tech-log collection scenario over a BTS connection on a background worker and records
 * outcome codes in the shared ScenarioSettings. start() sets the running flag and launches a
 * CleanupTask, whose execute() calls back into this class's execute(). There a scenario is
 * created, a start message goes to the configured target, and the first reply decides status and
 * code. After an acknowledgement, replies are polled until stop() clears the flag, which both
 * threads read through synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioAckMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import org.apache.log4j.Logger;

public class TechLogScenario2 implements Scenario
{
	BtsConnection connection;
	private ScenarioSettings settings;
	private boolean running = false;
	Logger log = Logger.getLogger(this.getClass());
	int scenarioId; 
	/**
	 * Wait for each receive in the polling loop; it bounds how long the loop takes to notice
	 * stop().
	 */
	private final int timeout = 5000;
    /**
     * BTS unless changed by the three-argument constructor or setMode; read only when execute()
     * builds the start message.
     */
    private BtsMessage.MessageTarget mode=BtsMessage.MessageTarget.BTS;

	public TechLogScenario2(BtsConnection connection, ScenarioSettings settings)
	{
		super();
		this.connection = connection;
		this.settings = settings;
	}

	public TechLogScenario2(BtsConnection connection, ScenarioSettings settings, BtsMessage.MessageTarget mode) {
		this(connection, settings);
		this.mode = mode;
	}	
	/**
	 * Runs the scenario off the caller's thread, reaching the owner's package-level log,
	 * connection and scenarioId fields directly.
	 */
	static class CleanupTask extends WorkerThread
	{

		final TechLogScenario2 owner;

		CleanupTask(TechLogScenario2 owner)
		{
			this.owner = owner;
		}

		@Override
		protected Object execute()
		{
			return owner.execute();
		}
		@Override
		protected void cleanup()
		{
			owner.log.debug(cleanupMessage);
			// Clearing the flag here lets a later start() succeed instead of throwing.
			owner.setRunning(false);
			owner.connection.deleteScenario(owner.scenarioId);
		}

		private static final String cleanupMessage = deobfstr("");

		// XOR-decodes an obfuscated string literal
		private static String deobfstr(String str)
		{
			char[] strArray = str.toCharArray();
			for (int j = 0; j < strArray.length; j++)
			{
				int m = j % 5;
				strArray[j] ^= m == 0 ? 94 : (m == 1 ? 36 : (m == 2 ? 63 : (m == 3 ? 6 : 31)));
			}
			return new String(strArray).intern();
		}

	}

	@Override
	public void start()
	{
		log.trace(lookupStrings[10]);

		// A second start() while the flag is set throws rather than launching another worker on
		// the same settings.
		if (isRunning())
		{
			String s = lookupStrings[9];
			log.debug(lookupStrings[8]);
			throw new IllegalStateException(s);
		}

		// The flag is set before the thread starts, so the polling loop runs unless stop() came
		// first.
		this.setRunning(true);
		CleanupTask task = new CleanupTask(this);
		task.start();
	}

	protected Object execute()
	{

		log.debug(lookupStrings[6]);

		// Snapshot mode returns at once: no scenario is created, and status and code both become
		// 85.
		if (BTSCoreFactory.isSnapshotMode())
		{

			log.debug(lookupStrings[1]);
			settings.setStatus(85);
			settings.setCode(85);

			// There is no techlogs in snapshot mode, return always true
			return true;
		}

		// create scenario
		scenarioId = connection.createScenario();
		// start bts function
		connection.sendToBTS(new StartScenarioMessage(scenarioId,this.mode));

		// Any reply that is none of the three handled types, null included, ends in the final
		// branch with 28.
		BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);
		if (msg instanceof ScenarioAckMessage)
		{
			ScenarioAckMessage m = (ScenarioAckMessage) msg;
			log.debug(lookupStrings[4]);
			settings.setStatus(m.getStatus());
			settings.setCode(m.getCode());
			// keep collecting tech log file updates until the scenario is stopped
			while (isRunning())
			{
				// A reply that is not a TechLogFilesMessage, or null, is ignored and the flag is
				// checked again.
				msg = (BtsMessage) connection.receiveFromBTS(scenarioId, timeout);
				if (msg instanceof TechLogFilesMessage)
				{
					TechLogFilesMessage ms = (TechLogFilesMessage) msg;
					// Each update overwrites the code, so only the latest value is kept, while
					// status stays at the acknowledgement's.
					settings.setCode(ms.getTechLogFiles());
				}
				
			}
			

		}
		else if (msg instanceof ResponseMessage)
		{
			log.debug(lookupStrings[2]);
			settings.setStatus(((ResponseMessage) msg).getCode());
			settings.setCode(((ResponseMessage) msg).getCode());
		}

		else if (msg instanceof ErrorMessage)
		{
			log.debug(lookupStrings[0]);
			settings.setStatus(68);
			settings.setCode(68);
		}
		else
		{
			log.debug(lookupStrings[5]);
			settings.setStatus(28);
			settings.setCode(28);
		}
		log.debug(lookupStrings[3]);
		return true;
	}

	// stop triggering
	@Override
	public boolean stop()
	{
		// Clearing the flag first lets the polling loop exit once its current receive returns.
		this.setRunning(false);

		log.debug(lookupStrings[7]);

		/*
		 * We do not care, if bts sends response to stop message
		 */
		connection.sendToBTS(new StopScenarioMessage(scenarioId));
		return true;
	}

	/**
	 * Synchronized so that a flag written by start(), stop() or cleanup is seen by the worker's
	 * loop.
	 */
	private synchronized void setRunning(boolean running)
	{
		this.running = running;
	}

	protected synchronized boolean isRunning()
	{
		return this.running;
	}
	 /**
     * Used to query message target
     */
    public BtsMessage.MessageTarget getMode() {
        return mode;
    }

    /**
     * Used to set message target
     * @param mode message target
     */
    public void setMode(BtsMessage.MessageTarget mode) {
        this.mode = mode;
    }

    private static final String[] lookupStrings = new String[] {
        deobfstr(""), deobfstr(""), deobfstr(""), deobfstr(""), deobfstr(""), deobfstr(""),
        deobfstr(""), deobfstr(""), deobfstr(""), deobfstr(""), deobfstr("")
    };

    // XOR-decodes an obfuscated string literal
    private static String deobfstr(String str)
    {
        char[] strArray = str.toCharArray();
        for (int j = 0; j < strArray.length; j++)
        {
            int m = j % 5;
            strArray[j] ^= m == 0 ? 43 : (m == 1 ? 22 : (m == 2 ? 74 : (m == 3 ? 97 : 60)));
        }
        return new String(strArray).intern();
    }
}
