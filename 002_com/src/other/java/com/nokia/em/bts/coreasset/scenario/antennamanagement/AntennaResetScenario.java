/*
 * Asks the base station to set one antenna to a chosen mode and power, and reports the outcome
 * through a ScenarioCallback. The constructor fixes the antenna id, mode and power. start checks
 * that the instance has not been started and that the mode is one of two accepted values, then
 * hands the scenario to a ResetTask. sendReset opens a session, sends one AntennaSetMessage, waits
 * for one reply and turns it into exactly one success or failure report. The sessionId field links
 * the session it creates to the reply it receives.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.AntennaRejectMessage;
import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.TargetType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class AntennaResetScenario implements Scenario {

	private ScenarioCallback callback;
	BtsConnection connection;
	boolean running = false;

	/**
	 * The static block below builds these constants once at class load, before any instance field
	 * initializer such as the one for mode reads STRINGS.
	 */
	private static final String[] STRINGS;
	private static final String modeProgrammed;
	private static final String modeTest;

	static {
		modeTest = decode("");
		modeProgrammed = decode("");
		STRINGS = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };
	}

	/**
	 * Decodes a string literal that is stored XOR-encoded in the class.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int position = 0;
		do {
			final int key;
			// Five keys cycle by position, so character 7 is XORed with the key for 7 % 5 = 2.
			switch (position % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 124;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
			position++;
		} while (position < chars.length);
		// Interning lets each rebuilt text share one instance with any equal interned string in
		// the JVM.
		return new String(chars).intern();
	}

	/**
	 * Default mode, kept when the constructor receives a modeValue other than 0 or 1.
	 */
	private String mode = STRINGS[6];

	private int antennaId;
	private float power;

	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * Set by sendReset from createScenario and then used to select this exchange's reply.
	 */
	int sessionId;
	private TargetType targetType = TargetType.BTS;

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            BTS connection.
	 * @param callback
	 *            Callback responsible of scenario reporting.
	 */
	public AntennaResetScenario(final BtsConnection connection,
			final ScenarioCallback callback, final int antennaId,
			final int modeValue, final float power) {

		this.connection = connection;
		this.callback = callback;

		this.antennaId = antennaId;

		// Only 1 and 0 replace the mode; any other value, for example 5, keeps the field default,
		// which start may then reject.
		if (modeValue == 1) {
			mode = STRINGS[7];
		}
		if (modeValue == 0) {
			mode = STRINGS[5];
		}
		this.power = power;
	}

	public AntennaResetScenario(final BtsConnection connection,
			final ScenarioCallback callback, final int antennaId,
			final int modeValue, final float power, final TargetType targetType) {
		this(connection, callback, antennaId, modeValue, power);

		this.targetType = targetType;
	}

	@Override
	public void start() {

		// running is never cleared, so a second start on the same instance always throws.
		if (running) {
			throw new IllegalStateException(STRINGS[2]);
		}

		// The mode must equal one of two accepted texts; the check runs before running is set, so
		// a rejected start leaves the flag false.
		if (!STRINGS[0].equals(this.mode)) {
			if (!STRINGS[3].equals(this.mode)) {
				this.log
						.warn(STRINGS[1]);
				throw new IllegalStateException(STRINGS[4]);
			}
		}

		running = true;
		final ResetTask t = new ResetTask(this);
		t.start();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	protected Object sendReset() {

		// When sending is blocked, no session is opened and failure 85 is reported; this is the
		// only path that returns TRUE.
		if (CoreAssetUtil.isSendingBlocked()) {
			this.log.debug(STRINGS[11]);
			callback.reportResetFailure(85);
			return Boolean.TRUE;
		}
		sessionId = connection.createScenario();

		final AntennaSetMessage message = new AntennaSetMessage(sessionId,
				this.antennaId, mode, power, targetType);

		// Send request; timeout in 60 sec's
		connection.sendToBTS(message);
		// Blocks for up to 60000 ms waiting for a reply with this session id.
		final BtsMessage response = connection.receiveFromBTS(sessionId, 60000L);
		// An ErrorMessage carries both outcomes: isSuccessful chooses between a success report and
		// a failure carrying the message's own error code.
		if (response instanceof ErrorMessage) {
			final ErrorMessage errorMessage = (ErrorMessage) response;

			if (errorMessage.isSuccessful()) {
				this.log.debug(STRINGS[10]);
				callback.reportResetSuccess(); // Reporting as success.
			}
			// Failed.
			else {
				this.log.debug(STRINGS[9]
						+ errorMessage.getErrorCode());
				callback.reportResetFailure(errorMessage.getErrorCode()); // Reporting as
				// failed.
				return Boolean.FALSE;
			}

		}

		else if (response instanceof AntennaRejectMessage) {
			// A rejection reply is reported with the fixed code 40.
			this.log.debug(STRINGS[12]);
			callback.reportResetFailure(40);
			// Reporting as failed.
		}

		else if (response instanceof ErrorMessage2) {
			// An ErrorMessage2 reply is reported with the fixed code 68.
			this.log.debug(STRINGS[8]);
			callback.reportResetFailure(68);
			return Boolean.FALSE;
		} else {
			// Any other reply, including null because instanceof is false for null, is reported
			// with code 28.
			this.log.debug(STRINGS[13]);
			callback.reportResetFailure(28);
			// Reporting as failed.
		}

		// Every path after the blocked check returns FALSE whatever was reported, so only the
		// callback distinguishes success from failure.
		return Boolean.FALSE;
	}

	public TargetType getTargetType() {
		return targetType;
	}

	public void setTargetType(TargetType targetType) {
		this.targetType = targetType;
	}

}
