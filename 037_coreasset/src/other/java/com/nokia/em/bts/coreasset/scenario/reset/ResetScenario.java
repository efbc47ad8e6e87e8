/*
 * Starts a reset of a base station or another MessageTarget and holds the state its ResetRunner
 * uses: connection, reporter, logger, target and an optional message id. start() sets running and
 * launches the runner, whose cleanup clears running again. createMessage builds the message the
 * runner sends and is the hook subclasses override. The static toggled flag is flipped by the
 * id-taking constructors and read by each runner when it starts.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStatusReporter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class ResetScenario implements Scenario {
	Logger logger;
	protected BtsStatusReporter scenarioHandler;
	protected BtsConnection connection;
	protected boolean running;
	/**
	 * -1 means no explicit message id, which selects the two-argument ResetScenarioMessage
	 * constructor.
	 */
	protected int messageId = -1;
	protected MessageTarget target = MessageTarget.BTS;
	public static boolean toggled;

	private static final String[] strings;
	static {
		strings = new String[] { decode(""), decode("") };
	}

	/**
	 * Decodes an embedded string constant with a rotating five-value XOR key.
	 * At least the first character is always processed.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 59;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 35;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public ResetScenario(final BtsConnection connection,
			final BtsStatusReporter scenarioHandler) {
		this.logger = Logger.getLogger(getClass());
		this.scenarioHandler = scenarioHandler;
		this.connection = connection;
		this.running = false;
	}

	public ResetScenario(final BtsConnection connection,
			final BtsStatusReporter scenarioHandler,
			final MessageTarget target) {
		this(connection, scenarioHandler);
		this.target = target;
	}

	public ResetScenario(final BtsConnection connection,
			final BtsStatusReporter scenarioHandler, int messageId, MessageTarget target) {
		// Delegates to the id constructor, so this form can also flip toggled.
		this(connection, scenarioHandler, messageId);
		this.target = target;
	}
		
	public ResetScenario(final BtsConnection connection,
			final BtsStatusReporter scenarioHandler, int id) {
		this.logger = Logger.getLogger(getClass());
		this.scenarioHandler = scenarioHandler;
		this.messageId = id;
		this.connection = connection;
		this.running = false;
		
		// Each construction with an id while CoreAssetFactory.activeCount is nonzero flips the
		// shared flag, so two such constructions restore its earlier value.
		if (CoreAssetFactory.activeCount != 0) {
			ResetScenario.toggled = !ResetScenario.toggled;
		}
	}
	
	protected ResetScenarioMessage createMessage(int id) {
		if(this.messageId == -1)
			return new ResetScenarioMessage(id, this.target);
		else
			return new ResetScenarioMessage(id, this.messageId, this.target);
	}

	@Override
	public void start() {
		// Blocks a second runner for one instance until ResetRunner.cleanup clears the flag.
		if (this.running) {
			throw new IllegalStateException(strings[1]);
		}
		this.running = true;

		final BackgroundTask reset = new ResetRunner(this);
		reset.start();
	}

	@Override
	public boolean cancel() {
		// Only logs; the running reset continues and false is returned.
		logger.debug(strings[0]);
		return false;
	}
}
