package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.ConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * Scenario for antenna configuration (transmission power).
 * 
 */
public class AntennaConfigScenario implements Scenario {

	private ScenarioController controller;

	BtsConnection connection;

	private Logger log;

	private String mode = texts[13];
	private static final String primaryMode;
	private static final String secondaryMode;

	private int antennaNumber;
	private float power;

	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	// Identifies this scenario in communication
	int scenarioId;

	boolean started = false;

	// Encoded log, exception and mode texts, decoded when the class is loaded
	private static final String[] texts;

	static {
		primaryMode = decode("");
		secondaryMode = decode("");
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		texts = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			texts[index] = decode(encoded[index]);
		}
	}

	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
			case 0:
				key = 50;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 48;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a Scenario on the specified connection for the specified
	 * antenna
	 * 
	 * @param connection
	 *            Connection on which to run the scenario
	 * @param controller
	 *            Scenario controller
	 * @param antennaNumber
	 *            The configured antenna instance number.
	 * @param primary
	 *            selects the antenna configuration mode (1 or 0)
	 * @param power
	 *            Power
	 * 
	 */
	public AntennaConfigScenario(final BtsConnection connection, final ScenarioController controller,
			final int antennaNumber, final int primary, final float power) {

		this.log = Logger.getLogger(this.getClass());

		// Set the connection on which the scenario will run
		this.connection = connection;

		// Set ScenarioController which handles CMM communication
		this.controller = controller;

		this.antennaNumber = antennaNumber;

		if (primary == 1) {
			this.mode = texts[12];
			this.power = power;
		} else if (primary == 0) {
			this.mode = texts[11];
		}

		this.power = power;
	}

	/**
	 * Constructs a Scenario on the specified connection for the specified
	 * antenna
	 * 
	 * @param connection
	 *            Connection on which to run the scenario
	 * @param controller
	 *            Scenario controller
	 * @param antennaNumber
	 *            The configured antenna instance number.
	 * @param primary
	 *            selects the antenna configuration mode (1 or 0)
	 * @param power
	 *            Power
	 * @param target
	 *            the MessageTarget for the message.
	 * 
	 */
	public AntennaConfigScenario(final BtsConnection connection, final ScenarioController controller,
			final int antennaNumber, final int primary, final float power, final BtsMessage.MessageTarget target) {

		this(connection, controller, antennaNumber, primary, power);

		this.target = target;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {

		if (started) {
			throw new IllegalStateException(texts[1]);
		}

		// if mode unknown, fail
		if (texts[3].equals(mode) || texts[2].equals(mode)) {
			// Nothing wrong
		} else {
			this.log.warn(texts[4]);
			throw new IllegalStateException(texts[0]);
		}

		// set the scenario status as started
		started = true;

		// Start scenario in its own thread
		ScenarioThread thread = new ScenarioThread() {
			public void run() {
				execute();
			}
		};

		thread.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isReady() {
		return true;
	}

	protected Object execute() {

		if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(texts[6]);
			controller.reportConfigurationFault(85);
			return true;
		}

		// Create the scenario.
		scenarioId = connection.createScenario();

		BtsMessage msg;

		ConfigMessage configMessage = new ConfigMessage(scenarioId, antennaNumber, mode, power, this.target);
		connection.sendToBTS(configMessage);

		// Wait until the response is received
		msg = connection.receiveFromBTS(scenarioId, 60000L);
		// Check what kind of message was received.
		if (msg instanceof ResponseMessage) {
			// check the return value if failure
			if (!((ResponseMessage) msg).isSuccessful()) {
				log.debug(texts[5] + ((ResponseMessage) msg).getFaultCode());
				controller.reportConfigurationFault((((ResponseMessage) msg).getFaultCode()));
				return false;
			}
			log.debug(texts[8]);
			controller.reportConfigurationSuccess();
			return false;
		} else if (msg instanceof AckMessage) {

			log.debug(texts[9]);
			controller.reportConfigurationFault(40);
			return false;

		} else if (msg instanceof ErrorMessage) {

			// Otherwise return false
			log.debug(texts[10]);
			controller.reportConfigurationFault(68);
			return false;
		} else {
			// Otherwise return false
			log.debug(texts[7]);
			controller.reportConfigurationFault(28);
			return false;
		}

	}

	/**
	 * Gets the MessageTarget for the BtsMessage.
	 * 
	 * @return the MessageTarget
	 */
	public BtsMessage.MessageTarget getTarget() {
		return this.target;
	}

	/**
	 * Sets the MessageTarget for the BtsMessage.
	 * 
	 * @param target
	 *            MessageTarget
	 */
	public void setTarget(final BtsMessage.MessageTarget target) {
		this.target = target;
	}
}
