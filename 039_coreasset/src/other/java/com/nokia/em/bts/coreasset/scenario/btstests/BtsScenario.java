package com.nokia.em.bts.coreasset.scenario.btstests;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Scenario whose messages are sent to the target given by {@link #getTarget()},
 * which is MessageTarget.BTS by default.
 */
public class BtsScenario implements Scenario {

	/** System connection */
	BtsConnection connection;

	/** Value sent with the reset request */
	Boolean flag;

	/** Logger */
	Logger logger = Logger.getLogger(this.getClass());

	/** The target of messages, default is BTS */
	MessageTarget target = MessageTarget.BTS;

	ScenarioCallback callback;

	/** Log and error texts, stored encoded */
	private static final String[] TEXTS = {
			decode(""),
			decode("")
	};

	/**
	 * Constructs the scenario
	 * 
	 * @param connection
	 *            The system connection
	 * @param callback
	 *            Receives the status and the result of the scenario
	 * @param flag
	 *            Value sent with the reset request
	 */
	public BtsScenario(BtsConnection connection, ScenarioCallback callback, Boolean flag) {
		this.connection = connection;
		this.flag = flag;
		this.callback = callback;
	}

	public BtsScenario(BtsConnection connection, ScenarioCallback callback, Boolean flag, MessageTarget target) {
		this(connection, callback, flag);
		this.target = target;
	}

	/** True while the scenario is running */
	boolean started = false;

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#execute()
	 */
	@Override
	public void execute() {

		if (started) {
			throw new IllegalStateException(TEXTS[1]);
		}

		started = true;
		(new ScenarioWorker(this)).start();
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public boolean stop() {
		logger.debug(TEXTS[0]);
		return true;
	}

	/**
	 * 
	 * @return the MessageTarget of the scenario messages
	 */
	public MessageTarget getTarget() {
		return target;
	}

	/**
	 * 
	 * @param target
	 *            the MessageTarget for the scenario messages
	 */
	public void setTarget(MessageTarget target) {
		this.target = target;
	}

	/** Number of failed reset attempts */
	int retries = 0;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
