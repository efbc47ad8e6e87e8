/*
 * Base for scenarios whose work runs as a background task. start refuses a second call while
 * started is true, then hands this object to a ScenarioRunner, which runs the subclass's
 * executeScenario and, when it finishes, deletes the scenario on the connection and clears started
 * so start can be called again. Messages are addressed to destination, which defaults to
 * MessageTarget.BTS unless a constructor or setDestination changes it. isReady here only logs and
 * returns true.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public abstract class AbstractScenario2 implements Scenario {
	protected Logger logger;
	protected BtsConnection connection;
	protected String scenarioName;
	protected MessageTarget destination = MessageTarget.BTS;
	/**
	 * Starts as a fresh empty list; the four-argument constructor replaces it with the caller's
	 * list object itself rather than a copy.
	 */
	protected List<Integer> ids = new ArrayList<Integer>();
	protected boolean started = false;

	public AbstractScenario2(BtsConnection connection, String scenarioName,
			MessageTarget destination) {
		this(connection, scenarioName );
		this.destination = destination;
		
	}

	public AbstractScenario2(BtsConnection connection, String scenarioName ) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.scenarioName = scenarioName;
		
	}

	public AbstractScenario2(BtsConnection connection, 
			MessageTarget destination, String scenarioName, List<Integer> ids) {
		// The three-argument constructor sets logger, connection, name and destination; the
		// caller's ids list then replaces the default one.
		this(connection, scenarioName, destination);
		this.ids = ids;
	}

	@Override
	public void start() {
		logger.trace(messages[0]);
		// A second start while a run is still active throws IllegalStateException;
		// ScenarioRunner.finished is what resets started to false.
		if (started) {
			logger.debug(messages[2]);
			throw new IllegalStateException(messages[1]);
		}
		// Set before the runner starts, so a start call made while the task is running is
		// rejected.
		started = true;
		ScenarioRunner task = new ScenarioRunner(this);
		task.start();
	}
	
	/**
	 * Called by ScenarioRunner.construct; its return value becomes the background task's result.
	 */
	protected abstract Object executeScenario();

	public MessageTarget getDestination() {
		return destination;
	}

	@Override
	public boolean isReady() {
		logger.debug(messages[3]);
		return true;
	}

	public void setDestination(MessageTarget destination) {
		this.destination = destination;
	
	}

    private static final String[] messages;

    static {
        // Decoded once at class load into messages, which start and isReady index by position.
        String[] encoded = new String[] {"", "", "", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    // Strings are stored masked with a repeating five-value XOR pattern
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
