/*
 * Sends one antenna tilt and gain setting to the base station and reports the outcome to an
 * AntennaHandler. start launches a ScenarioRunner thread, which calls back into execute and, in
 * its finish, deletes the scenario id that execute stored and clears started. execute returns true
 * on every path, so results reach the caller only through handler callbacks: antennaSetDone on an
 * acknowledgement, antennaSetStatus with a code otherwise. In snapshot mode nothing is sent and
 * status 85 is reported at once.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.SetAntennaMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import org.apache.log4j.Logger;

/**
 * Sets the antenna setup
 * 
 */
public class AntennaSetupScenario implements Scenario {

	private int antennaIndex;
	private float tiltValue;
	private float gainValue;

	/**
	 * The api of the connection asset.
	 */
	BtsConnection connection;

	private AntennaHandler handler;

	/**
	 * Set while the scenario is running.
	 */
	boolean started = false;

	Logger logger;
	/**
	 * Written by execute and read by ScenarioRunner.finish to delete the scenario on the
	 * connection; snapshot mode does not assign it, so it keeps its previous value (zero before
	 * any run).
	 */
	int scenarioId;

	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	public AntennaSetupScenario(BtsConnection _connection,
			AntennaHandler _handler, int _antennaIndex, float _tiltValue,
			float _gainValue) {
		logger = Logger.getLogger(this.getClass());
		connection = _connection;
		handler = _handler;
		antennaIndex = _antennaIndex;
		tiltValue = _tiltValue;
		gainValue = _gainValue;
	}

	public AntennaSetupScenario(BtsConnection _connection,
			AntennaHandler _handler, int _antennaIndex, float _tiltValue,
			float _gainValue, MessageTarget target) {
		this(_connection, _handler, _antennaIndex, _tiltValue, _gainValue);
		this.mode = target;
	}

	/**
	 * Decodes an obfuscated string literal (XOR with a five-value key).
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 51;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 30;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Starts the scenario in its own thread.
	 */
	
	@Override
	public void start() {
		if (started)
			throw new IllegalStateException(STRINGS[0]);
		started = true;
		ScenarioRunner t = new ScenarioRunner(this);
		t.start();
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	/**
	 * Placed into each SetAntennaMessage when execute builds it, so a setMode call takes effect on
	 * the next run.
	 */
	private MessageTarget mode = MessageTarget.BTS;
	
	protected Object execute() {

		// Snapshot mode skips the connection entirely and reports status 85 for this antenna
		// without a reply.
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(STRINGS[5]);
			handler.antennaSetStatus(85, antennaIndex);
			return true;
		}

		// A fresh id per run ties request and reply together: receiveFromBTS below is asked for
		// the message under this same id.
		scenarioId = connection.createScenario();
		SetAntennaMessage request = new SetAntennaMessage(scenarioId,
				antennaIndex, tiltValue, gainValue, mode);

		connection.sendToBTS(request);
		BtsMessage response = connection.receiveFromBTS(scenarioId);
		// Only a ResponseMessage carries an ack flag; any other type, or null, falls through to
		// the status 28 path below.
		if (response instanceof ResponseMessage) {
			ResponseMessage rsp = (ResponseMessage) response;
			if (rsp.isAck()) {
				logger.debug(STRINGS[2]);
				handler.antennaSetDone(antennaIndex);
			} else {
				logger.debug(STRINGS[1]);
				// A negative response forwards the base station's error code unchanged.
				handler.antennaSetStatus(rsp.getErrorCode(), antennaIndex);
			}
			return true;
		}

		if (response != null) {
			logger.debug(STRINGS[3]
					+ response.getClass() + STRINGS[4]);
		} else {
			logger.debug(STRINGS[6]);
		}
		// Status 28 covers both an unexpected message type and no message at all.
		handler.antennaSetStatus(28, antennaIndex);
		return true;
	}

	public MessageTarget getMode() {
		return mode;
	}

	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}

}
