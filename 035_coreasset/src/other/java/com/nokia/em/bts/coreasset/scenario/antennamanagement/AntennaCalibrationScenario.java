package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CalibrationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * Scenario for calibrating antennas (tilt, azimuth, offset and calibration
 * data).
 * 
 */
public class AntennaCalibrationScenario implements Scenario {

	private ScenarioController controller;

	BtsConnection connection;

	private Logger log;

	private int antennaNumber;
	private float tilt;
	private float azimuth;
	private Float offset = null;
	private Byte[] calibrationData = null;

	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	// Identifies this scenario in communication
	int scenarioId;

	boolean started = false;

	// Encoded log and exception texts, decoded when the class is loaded
	private static final String[] texts;

	static {
		String[] encoded = { "", "", "", "", "", "" };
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
				key = 60;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 104;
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
	 *            Antenna unit of which the calibration data is set
	 * 
	 */
	private AntennaCalibrationScenario(final BtsConnection connection, final ScenarioController controller,
			final int antennaNumber) {

		this.log = Logger.getLogger(this.getClass());

		// Set the connection on which the scenario will run
		this.connection = connection;

		// Set ScenarioController which handles CMM communication
		this.controller = controller;

		this.antennaNumber = antennaNumber;
	}

	/**
	 * Constructs a Scenario on the specified connection.
	 * 
	 * @param connection
	 *            Connection on which to run the scenario
	 * @param controller
	 *            Scenario controller
	 * @param antennaNumber
	 *            Antenna unit of which the calibration data is set
	 * @param tilt
	 *            Tilt
	 * @param azimuth
	 *            Azimuth
	 */
	public AntennaCalibrationScenario(final BtsConnection connection, final ScenarioController controller,
			final int antennaNumber, final float tilt, final float azimuth) {

		this(connection, controller, antennaNumber);

		this.tilt = tilt;
		this.azimuth = azimuth;
	}

	/**
	 * Constructs a Scenario on the specified connection, where new target is
	 * added
	 * 
	 * @param connection
	 *            Connection on which to run the scenario
	 * @param controller
	 *            Scenario controller
	 * @param antennaNumber
	 *            Antenna unit of which the calibration data is set
	 * @param tilt
	 *            Tilt
	 * @param azimuth
	 *            Azimuth
	 * @param target
	 *            the MessageTarget for the message.
	 */
	public AntennaCalibrationScenario(final BtsConnection connection, final ScenarioController controller,
			final int antennaNumber, final float tilt, final float azimuth,
			final BtsMessage.MessageTarget target) {

		this(connection, controller, antennaNumber, tilt, azimuth);

		this.target = target;
	}

	/**
	 * Constructs a Scenario on the specified connection, with an offset and
	 * calibration data
	 * 
	 * @param connection
	 *            Connection on which to run the scenario
	 * @param controller
	 *            Scenario controller
	 * @param antennaNumber
	 *            Antenna unit of which the calibration data is set
	 * @param offset
	 *            Offset
	 * @param calibrationData
	 *            Calibration data
	 */
	public AntennaCalibrationScenario(final BtsConnection connection, final ScenarioController controller,
			final int antennaNumber, final Float offset, final Byte[] calibrationData) {

		this(connection, controller, antennaNumber);

		this.offset = offset;
		this.calibrationData = calibrationData;
	}

	/**
	 * Constructs a Scenario on the specified connection, with an offset and
	 * calibration data
	 * 
	 * @param connection
	 *            Connection on which to run the scenario
	 * @param controller
	 *            Scenario controller
	 * @param antennaNumber
	 *            Antenna unit of which the calibration data is set
	 * @param offset
	 *            Offset
	 * @param calibrationData
	 *            Calibration data
	 * @param target
	 *            the MessageTarget for the message
	 */
	public AntennaCalibrationScenario(final BtsConnection connection, final ScenarioController controller,
			final int antennaNumber, final Float offset, final Byte[] calibrationData,
			final BtsMessage.MessageTarget target) {

		this(connection, controller, antennaNumber, offset, calibrationData);

		this.offset = offset;
		this.target = target;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start() {

		if (started) {
			throw new IllegalStateException(texts[5]);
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

	protected Object execute() {

		if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(texts[4]);
			controller.reportCalibrationStatus(85);
			return true;
		}

		// Create the scenario.
		scenarioId = connection.createScenario();

		BtsMessage msg;
		CalibrationMessage calibrationMessage = new CalibrationMessage(scenarioId, antennaNumber, offset,
				calibrationData, tilt, azimuth);
		connection.sendToBTS(calibrationMessage);

		// Wait until the response is received
		msg = connection.receiveFromBTS(scenarioId, 60000L);
		// Check what kind of message was received.
		if (msg instanceof ResponseMessage) {
			// check the return value if failure
			if (!((ResponseMessage) msg).isSuccessful()) {
				log.debug(texts[3] + ((ResponseMessage) msg).getFaultReason());
				controller.reportCalibrationFault((((ResponseMessage) msg).getFaultCode()));
				return false;
			}
			log.debug(texts[2]);
			controller.reportCalibrationSuccess();
			return false;
		} else if (msg instanceof ErrorMessage) {
			// Otherwise return false
			log.debug(texts[1]);
			controller.reportCalibrationFault(68);
			return false;
		} else {
			// Otherwise return false
			log.debug(texts[0]);
			controller.reportCalibrationFault(28);
			return false;
		}
	}

	@Override
	public boolean isReady() {
		return true;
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
