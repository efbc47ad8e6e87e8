/*
 * Runs one tech-log scenario against a BTS connection on a background task and reports its
 * progress through a ScenarioProgressReporter. start() sets the running flag and launches a
 * ScenarioCleanupTask, which hands its runScenario and cleanup calls back to this object.
 * runScenario creates a scenario, sends the execute request, turns the first reply into initial
 * and current statuses, and, after a status reply, keeps polling for list updates until the flag
 * is cleared. stop() and cleanup() both clear that flag; stop also sends a stop request, and
 * cleanup deletes the scenario. The running flag and scenarioId are shared between the caller's
 * thread and the task.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ExecuteScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage;
import com.nokia.em.bts.coreasset.message.TechLogListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class TechLogFileScenario3 implements Scenario {
	BtsConnection connection;
	private ScenarioProgressReporter reporter;
	/**
	 * Read by the polling loop on the task thread and written by start, stop and cleanup, so it is
	 * accessed only through the synchronized setRunning and isRunning.
	 */
	private boolean running = false;
	Logger logger;
	int scenarioId;
	/**
	 * Each poll waits at most this long, so after stop clears the flag the loop notices within
	 * about one wait of 5000 ms.
	 */
	private final int timeoutMs = 5000;

	/**
	 * Read only when the execute message is built, so changing it after that point does not affect
	 * the scenario already sent.
	 */
	private MessageTarget target = MessageTarget.BTS;

	private static final String[] MESSAGES = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// Decodes an obfuscated text by XOR-ing each character with a repeating five-value pattern
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 96;
					break;
				default:
					mask = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public TechLogFileScenario3(BtsConnection connection, ScenarioProgressReporter reporter) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.reporter = reporter;
	}

	public TechLogFileScenario3(BtsConnection connection,
			ScenarioProgressReporter reporter, MessageTarget target) {
		this(connection,reporter);
		this.target = target;
	}

	@Override
	public void start() {
		logger.trace(MESSAGES[9]);
		
		if(isRunning()) {
			logger.debug(MESSAGES[10]); 
		
			// Calling start a second time while the flag is set throws instead of launching a
			// second task.
			throw new IllegalStateException(MESSAGES[8]);
		}
		setRunning(true);
        new ScenarioCleanupTask(this).start();
	}

    protected Object runScenario() {
    	logger.debug(MESSAGES[5]);

    	// With a snapshot active, no scenario is created or sent; status 85 is reported as both
    	// initial and current, and scenarioId keeps its previous value.
    	if(CoreAssetFactory.isSnapshotActive()) {
    		logger.debug(MESSAGES[7]);
    		
    		reporter.setInitialStatus(85);
    		reporter.setStatus(85);
    		return true;
    	}

        scenarioId = connection.createScenario();
        connection.sendToBTS(new ExecuteScenarioMessage(scenarioId, target)); 
        
        // The first reply for this scenario is awaited for up to 60000 ms, far longer than the
        // later polls.
        BtsMessage message = connection.receiveFromBTS(scenarioId,60000);
        
        if (message instanceof ScenarioStatusMessage) {
			ScenarioStatusMessage scenarioStatusMessage = (ScenarioStatusMessage) message;
			logger.debug(MESSAGES[1]);
			reporter.setInitialStatus(scenarioStatusMessage.getInitialStatus());
	    	reporter.setStatus(scenarioStatusMessage.getCurrentStatus());

			// Only stop or cleanup can end this loop; replies that are not list messages are
			// skipped without changing the status.
			while (isRunning()) {
				message = connection.receiveFromBTS(scenarioId, timeoutMs);
				if (message instanceof TechLogListMessage) {
					TechLogListMessage techLogListMessage = (TechLogListMessage) message;
					reporter.setStatus(techLogListMessage.getListStatus());
				}
			}

		} else if (message instanceof ErrorMessage) {
			logger.debug(MESSAGES[6]);
			reporter.setInitialStatus(((ErrorMessage) message).getErrorStatus());
	    	reporter.setStatus(((ErrorMessage) message).getErrorStatus());
		} else if (message instanceof ErrorMessage2) {
			logger.debug(MESSAGES[2]);

			reporter.setInitialStatus(68);
	    	reporter.setStatus(68);
		} else {
			logger.debug(MESSAGES[4]);
			reporter.setInitialStatus(28);
	    	reporter.setStatus(28);
		}
		logger.debug(MESSAGES[3]);
            // Returns true on every path; the outcome reaches callers only through the reporter.
            return true;
    }

	@Override
    public boolean stop() {
        {
		// Ends the receive loop in runScenario
        setRunning(false);
        logger.debug(MESSAGES[0]);
        
        // Uses the scenarioId stored by the most recent runScenario.
        connection.sendToBTS(new StopScenarioMessage(scenarioId));
        return true;
    }
    }

    private synchronized void setRunning(boolean b) {
        running = b;
    }

    protected synchronized boolean isRunning() {
        return running;
    }

    /**
     * Background task that delegates its work to the owning scenario and resets the owner's state
     * when it finishes.
     */
    static class ScenarioCleanupTask extends BackgroundTask {
        final TechLogFileScenario3 owner;

		private static final String debugMessage = decode("");

		// Decodes an obfuscated text by XOR-ing each character with a repeating five-value pattern
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 29;
						break;
					case 1:
						mask = 97;
						break;
					case 2:
						mask = 119;
						break;
					case 3:
						mask = 17;
						break;
					default:
						mask = 124;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}

        ScenarioCleanupTask(TechLogFileScenario3 owner) {
            super();
            this.owner = owner;
        }

        protected Object runScenario() {
            return owner.runScenario();
        }

        @Override
        protected void cleanup() {
        	owner.logger.debug(debugMessage);

            // The flag is cleared here as well, so the owner's state is reset even when the loop
            // ended without stop being called.
            owner.setRunning(false); // Just in case something went wrong and we did not get here by calling stop()
            // Deletes the scenario whose id the owner recorded when it created it.
            owner.connection.deleteScenario(owner.scenarioId);
        }
    }

    public MessageTarget getTarget() {
		return target;
	}

	public void setTarget(MessageTarget target) {
		this.target = target;
	}
}
