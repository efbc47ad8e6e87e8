/*
 * Sends one antenna configuration to the base station and reports the result through a
 * ScenarioCallback. The public constructors set either elevation and azimuth or an offset with
 * calibration data, and all chain to a private constructor that stores the connection, callback
 * and antenna id, so the pair not given keeps its default: null for offset and data, 0.0 for the
 * angles. start guards against a second start and hands the scenario to an UpdateTask. sendConfig
 * opens a session, sends one AntennaConfigMessage carrying all four values, waits for one reply
 * and maps it to a single report.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class AntennaUpdateScenario implements Scenario {

	/**
	 * Boxed types let offset and calibration data stay null when an angle constructor is used;
	 * they are passed to the message as they are.
	 */
	private Float offset = null;
	private Byte[] calibrationData = null;
	private float elevation;
	private float azimuth;

	BtsConnection connection;
	private ScenarioCallback callback;

	boolean running = false;
	private Logger log = Logger.getLogger(this.getClass());
	private int antennaId;

	/**
	 * Set by sendConfig from createScenario and then used to select this exchange's reply.
	 */
	int sessionId;
	private TargetType targetType = TargetType.BTS;

	private static final String[] STRINGS;

	static {
		STRINGS = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes a string literal that is stored XOR-encoded in the class.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int position = 0;
		do {
			final int key;
			// Five keys cycle by position, so character 6 is XORed with the key for 6 % 5 = 1.
			switch (position % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 117;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while (position < chars.length);
		return new String(chars).intern();
	}

	/**
	 * The common base for every public constructor; it is private, so each public path also sets
	 * either the angles or the offset data.
	 */
	private AntennaUpdateScenario(final BtsConnection connection,
			final ScenarioCallback callback, final int antennaId) {

		this.connection = connection;
		this.callback = callback;
		this.antennaId = antennaId;
	}

	public AntennaUpdateScenario(final BtsConnection connection,
			final ScenarioCallback callback, final int antennaId,
			final float elevation, final float azimuth) {
		this(connection, callback, antennaId);
		this.elevation = elevation;
		this.azimuth = azimuth;
	}

	/**
	 * Same as the angle constructor, but it replaces the default BTS target type.
	 */
	public AntennaUpdateScenario(final BtsConnection connection,
			final ScenarioCallback callback, final int antennaId,
			final float elevation, final float azimuth,
			final TargetType targetType) {
		this(connection, callback, antennaId, elevation, azimuth);
		this.targetType = targetType;
	}

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            BTS connection.
	 * @param callback
	 *            Callback responsible of scenario reporting.
	 */
	public AntennaUpdateScenario(final BtsConnection connection,
			final ScenarioCallback callback, final int antennaId,
			final Float offset, final Byte[] calibrationData) {
		this(connection, callback, antennaId);
		this.offset = offset;
		this.calibrationData = calibrationData;
	}

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            BTS connection.
	 * @param callback
	 *            Callback responsible of scenario reporting.
	 */
	public AntennaUpdateScenario(final BtsConnection connection,
			final ScenarioCallback callback, final int antennaId,
			final Float offset, final Byte[] calibrationData,
			final TargetType targetType) {
		this(connection, callback, antennaId, offset, calibrationData);
		this.offset = offset;
		this.targetType = targetType;
	}

	@Override
	public void start() {

		// running is never reset, so a second start on the same instance always throws.
		if (!this.running) {
			this.running = true;
			UpdateTask t = new UpdateTask(this);
			t.start();

		} else {
			throw new IllegalStateException(STRINGS[5]);
		}
	}

	/**
	 * Send CONFIG.
	 */
	protected Object sendConfig() {

		// Blocked sending is reported as a rejection with code 85 rather than a failure; this is
		// the only path that returns TRUE.
		if (CoreAssetUtil.isSendingBlocked()) {
			this.log.debug(STRINGS[2]);
			callback.reportUpdateRejected(85);
			return Boolean.TRUE;
		}

		sessionId = connection.createScenario();

		final AntennaConfigMessage message = new AntennaConfigMessage(
				sessionId, antennaId, offset, calibrationData, elevation,
				azimuth, targetType);

		// Send request; timeout in 60 sec's

		connection.sendToBTS(message);
		// Blocks for up to 60000 ms waiting for a reply with this session id.
		final BtsMessage response = connection.receiveFromBTS(sessionId, 60000L);

		if (response instanceof ErrorMessage) {
			final ErrorMessage errorMessage = (ErrorMessage) response;

			if (errorMessage.isSuccessful()) {
				this.log.debug(STRINGS[3]);
				callback.reportUpdateSuccess(); // Reporting as success.
			} else {
				// The log shows the error detail, while the callback receives the numeric error
				// code.
				this.log.debug(STRINGS[4]
						+ errorMessage.getErrorDetail());
				callback.reportUpdateFailure(errorMessage.getErrorCode()); // Reporting as failed.
				return Boolean.FALSE;
			}
		}
		else if (response instanceof ErrorMessage2) {
			// An ErrorMessage2 reply is reported with the fixed code 68.
			this.log.debug(STRINGS[0]);
			callback.reportUpdateFailure(68);
			return Boolean.FALSE;
		} else {
			// Any other reply, including null because instanceof is false for null, is reported
			// with code 28.
			this.log.debug(STRINGS[1]);
			callback.reportUpdateFailure(28);
			return Boolean.FALSE;
		}
		// Reached only after a success report, yet it returns FALSE like every failure path, so
		// callers must rely on the callback.
		return Boolean.FALSE;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	public TargetType getTargetType() {
		return targetType;
	}

	public void setTargetType(TargetType targetType) {
		this.targetType = targetType;
	}
}
