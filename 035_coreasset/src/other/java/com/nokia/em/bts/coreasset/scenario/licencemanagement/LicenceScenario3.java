package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * The transfer licence scenario
 * 
 */
public class LicenceScenario3 implements Scenario {
	private static final String alreadyStartedMessage;
	static {
		char[] data = "".toCharArray();
		for (int i = 0, l = data.length; l > i; i++) {
			data[i] ^= switch (i % 5) {
			case 1 -> 33;
			case 2 -> 103;
			case 3 -> 85;
			case 0 -> 93;
			default -> 80;
			};
		}
		alreadyStartedMessage = new String(data).intern();
	}

	private boolean started = false;
	Logger logger;
	BtsConnection connection;
	ScenarioEntry listener;
	String filePath;
	BtsMessage.MessageTarget btsType = BtsMessage.MessageTarget.BTS;


	/**
	 * Creates the scenario for the given connection, listener and licence file.
	 */
	public LicenceScenario3(final BtsConnection conn, final ScenarioEntry scenarioListener, final String licenceFile) {
		logger = Logger.getLogger(getClass());
		connection = conn;
		listener = scenarioListener;
		filePath = licenceFile;
	}

	/**
	 * Constructor with an explicit message target.
	 *
	 * @param conn connection to BTS
	 * @param scenarioListener ScenarioEntry instance
	 * @param licenceFile licence file path
	 * @param type MessageTarget type
	 */
	public LicenceScenario3(final BtsConnection conn, final ScenarioEntry scenarioListener, final String licenceFile,
			final BtsMessage.MessageTarget type) {
		this(conn, scenarioListener, licenceFile);
		btsType = type;
	}
	/**
	 * @see Scenario#start()
	 */
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(alreadyStartedMessage);
		}
		started = true;
		// start new thread
		new LicenceTransferTask(this).start();
	}

	/**
	 * @see Scenario#isAvailable()
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Get BTS type. Enumeration for message passing destination BTS object.
	 *
	 * @return MessageTarget used for the messages.
	 */
	public BtsMessage.MessageTarget getBtsType() {
		return btsType;
	}

	/**
	 * Set BTS type. Enumeration for message passing destination BTS object.
	 *
	 * @param type MessageTarget destination for the messages.
	 */
	public void setBtsType(final BtsMessage.MessageTarget type) {
		btsType = type;
	}

}
