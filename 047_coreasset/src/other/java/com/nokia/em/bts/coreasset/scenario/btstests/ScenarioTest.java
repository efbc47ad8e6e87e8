package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * @brief Executes the process of sending create scenario command to RP and
 *        getting a response back.
 */
public class ScenarioTest implements Scenario {

	/** Reference to connection object */
	BtsConnection connection;
	/** Reference to reporter */
	ScenarioSink reporter;
	/** Path to file location */
	String scenarioPath;
	/** Scenario execution mode */
	int mode;
	/** Scenario ID */
	int scenarioId;

	/**
	 * @brief ScenarioTest constructor
	 * @param connection
	 *            to connection to use
	 * @param reporter
	 *            where to report response
	 * @param scenarioPath
	 *            where scenario is located
	 * @param mode
	 *            to use
	 */
	public ScenarioTest(BtsConnection connection, ScenarioSink reporter, String scenarioPath, int mode) {
		this.connection = connection;
		this.reporter = reporter;
		this.scenarioPath = scenarioPath;
		this.mode = mode;
	}

	/** Used to keep track of scenario start method */
	boolean started = false;
	/** Current destination of scenario */
	Message.Destination target = Message.Destination.BTS;

	/**
	 * @brief Constructor with additional target parameter
	 */
	public ScenarioTest(BtsConnection connection, ScenarioSink reporter, String scenarioPath, int mode,
			Message.Destination target) {
		this(connection, reporter, scenarioPath, mode);
		this.target = target;
	}

	/** Logger for this class */
	Logger log = Logger.getLogger(getClass());

	/** Encoded message texts, decoded once when the class is loaded */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 71;
					break;
				default:
					mask = 29;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * @brief Start the scenario
	 */
	@Override
	public void start() {

		if (started) {
			throw new IllegalStateException(STRINGS[2]);
		}

		started = true;
		ScenarioThread scenarioThread = new ScenarioWorker(this);
		scenarioThread.start();
	}

	/**
	 * @brief Cancels currently running create scenario
	 * @return always true
	 */
	@Override
	public boolean sendMessage() {
		if (connection != null) {
			CancelMessage cancelMsg = new CancelMessage(scenarioId, STRINGS[1], target);
			connection.sendToBTS(cancelMsg);
			if (BtsTestFlags.flag == 0) {
				return true;
			}
		}

		log.error(STRINGS[0]);
		return true;
	}

	/**
	 * @return the destination of scenario
	 */
	public Message.Destination getTarget() {
		return target;
	}

	/**
	 * Sets the scenario execution target.
	 * 
	 * @param target
	 *            the target to set
	 */
	public void setTarget(Message.Destination target) {
		this.target = target;
	}
}
