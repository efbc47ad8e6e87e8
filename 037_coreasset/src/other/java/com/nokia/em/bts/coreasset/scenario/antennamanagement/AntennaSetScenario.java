/*
 * Sets the tilt and azimuth of one antenna asynchronously. start launches an AntennaSetTask, whose
 * execute calls back into this class's execute, so the exchange runs on the background thread.
 * execute opens a scenario on the connection, sends an AntennaSetMessage with the stored values
 * and mode, waits for the reply under the same scenario id, and reports success or a failure code
 * to the controller. The task's finish hook deletes the scenario id and clears started, which the
 * next call to start checks.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaSetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class AntennaSetScenario implements Scenario {
	BtsConnection connection;
	private AntennaCallback controller ;
	private int antennaId;
	private float tilt;
	private float azimuth;
	
	public AntennaSetScenario(BtsConnection connection, AntennaCallback controller, int antennaId, float tilt, float azimuth) {
		this.connection = connection;
		this.controller = controller;
		this.antennaId = antennaId;
		this.tilt = tilt;
		this.azimuth = azimuth;
	}
	public AntennaSetScenario(BtsConnection connection, AntennaCallback controller, int antennaId, float tilt, float azimuth,BtsMessage.MessageTarget mode) {
		this(connection, controller, antennaId, tilt, azimuth);
		this.mode = mode;
	}
	boolean started = false;
	
	@Override
	public void start() {
		// Calling start again before the task's onFinish has reset started throws, rather than
		// running a second exchange alongside the first.
		if (started) throw new IllegalStateException(STRINGS[0]);
		started = true;
		(new AntennaSetTask(this)).start();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#isAsync()
	 */
	@Override
	public boolean isAsync() {
		return true;
	}

	Logger logger = Logger.getLogger(this.getClass());
	int scenarioId;
	/**
	 * This field is declared after the constructors, but it is initialised before their bodies
	 * run, so the value set by the six-argument constructor replaces the BTS default.
	 */
	private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;

	// Message texts are stored XOR-encoded and decoded when the class is loaded
	private static final String[] STRINGS = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Uses the same index-modulo-5 XOR scheme as the other classes, with its own five keys.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected Object execute() {

		
		// SnapshotMode enabled then do not send the antenna set message
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(STRINGS[3]);
			controller.antennaSetFailed(85, antennaId); 
			return true;
		}
		
		scenarioId =connection.createScenario();
		AntennaSetMessage request = new AntennaSetMessage(scenarioId, antennaId, tilt,azimuth,mode);
		connection.sendToBTS(request);
		BtsMessage response = connection.receiveFromBTS(scenarioId);

	
		if (response instanceof ResultMessage) {
			ResultMessage r = (ResultMessage) response;

			// A ResultMessage carries the outcome; on failure, its own error code is passed on to
			// the controller.
			if (r.isSuccess() ) {
				logger.debug(STRINGS[1]);
				controller.antennaSetSucceeded(antennaId);

			} else {
				logger.debug(STRINGS[2]);
				controller.antennaSetFailed(r.getErrorCode(), antennaId);
			}
		} else if (response != null) {
			logger.debug(STRINGS[6] + response.getClass() + STRINGS[4]);
			controller.antennaSetFailed( 28 ,antennaId );
		} else {
			logger.debug(STRINGS[5]);
			controller.antennaSetFailed( 28 ,antennaId );
		}
		
		return true;
		
	}
	public BtsMessage.MessageTarget getMode() {
		return mode;
	}
	public void setMode(BtsMessage.MessageTarget mode) {
		this.mode = mode;
	}
}
