package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.HwConfigMessage;
import com.nokia.em.bts.coreasset.message.QueryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

/**
 * Scenario that queries the hardware configuration and passes it to the callback.
 */
public class StatusScenario implements Scenario {

	/** The Constant TIMEOUT_MS. */
	public static final int TIMEOUT_MS = 10000;

	/** The logger. */
	private Logger logger = Logger.getLogger(getClass());

	/** The scenario id. */
	private int scenarioId;

	/** The connection. */
	private BtsConnection connection;

	/** Whether the scenario is running. */
	boolean running;

	/** The callback interface. */
	private Callback handler;

	/** Encoded string constants. */
	private static final String[] STRINGS;

	static {
		STRINGS = new String[] { decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 43;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Instantiates a new status scenario.
	 *
	 * @param connection the connection
	 * @param handler    the handler
	 */
	public StatusScenario(BtsConnection connection,
			Callback handler) {
		this.connection = connection;
		this.handler = handler;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(STRINGS[2]);
		}

		running = true;
		new StatusScenarioThread(this).start();
	}

	/**
	 * Queries the hardware configuration and passes the result to the callback.
	 */
	protected Object execute() {
		boolean res = true;

		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(STRINGS[1]);
			return res;
		}

		// Get the scenario ID
		scenarioId = connection.createScenario();

		QueryMessage msg = new QueryMessage(scenarioId);
		connection.sendToBTS(msg);

		BtsMessage incoming = connection.receiveFromBTS(scenarioId, 60000L);

		if (incoming instanceof HwConfigMessage) {
			HwConfigMessage message = (HwConfigMessage) incoming;
			handler.handle(message.getHwSettings());
		} else if (incoming instanceof ErrorMessage) {
			handler.handle(68);
		} else {
			// Something wrong happened
			logger.error(STRINGS[0]);
			handler.handle(28);
		}
		running = false;
		// Remove the scenario from the connection
		connection.deleteScenario(scenarioId);
		return res;
	}

	@Override
	public boolean stop() {
		return true;
	}
}
