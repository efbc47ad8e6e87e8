/*
 * Runs one GPS scenario for a unit over a BtsConnection and reports the outcome to a GpsListener.
 * start refuses reuse and hands the instance to a GpsTask. execute creates a scenario id, sends a
 * CreateScenarioMessage and waits for the reply with that id, mapping it to onComplete or an
 * onError code. stop sets the interrupted flag before interrupting the scenario, so execute can
 * read a missing reply as a stop rather than a failure.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;

import org.apache.log4j.Logger;

public class GpsManagementScenario2 implements Scenario {

	private Logger log = Logger.getLogger(this.getClass());

	private boolean interrupted;
	private GpsListener listener;
	BtsConnection connection;
	int scenarioId;
	boolean started;

	private int unit;

	/**
	 * Counted only in test mode and shared by all instances; execute takes a snapshot of it, and
	 * each branch there returns early only when that snapshot is zero, otherwise control continues
	 * into the following checks.
	 */
	public static int __debug_instances = 0;

	
	public GpsManagementScenario2(BtsConnection connection,
			GpsListener listener, int unit) {
		this.connection = connection;
		this.listener = listener;
		this.unit = unit;
		started = false;

		if (CoreAssetFactory.testMode != 0)
			__debug_instances++;
	}

	@Override
	public void start() {
		// started is never reset, so a second start on the same instance always throws.
		if (started)
			throw new IllegalStateException(strings[6]);

		started = true;
		interrupted = false;

		new GpsTask(this).start();
	}

	protected Object execute() {
		int instances = __debug_instances;
		// In snapshot mode no scenario is created and the listener gets error 85 at once.
		if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(strings[2]);
			listener.onError(85);
			return null;
		}

		scenarioId = connection.createScenario();
		CreateScenarioMessage createMessage = new CreateScenarioMessage(
				scenarioId, unit);
		connection.sendToBTS(createMessage);

		// Waits at most 60000 ms; a null result is handled below either as a stop or as error 87.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

		if (response instanceof ResultMessage) {
			ResultMessage result = (ResultMessage) response;
			if (result.isTerminal()) {
				log.debug(strings[3]);
				listener.onComplete();
				if (instances == 0)
					return null;
			}
			int code = result.getErrorCode();
			log.debug(strings[0] + code);
			listener.onError(code);
			if (instances == 0)
				return null;
		}

		if (null == response) {
			if (interrupted) {
				log.debug(strings[1]);
				if (instances == 0)
					return null;
			}
			log.debug(strings[5]);
			listener.onError(87);
			if (instances == 0)
				return null;
		}

		// With a zero snapshot, only a reply that is neither a ResultMessage nor null gets here,
		// and it is reported as error 28.
		log.error(strings[4]);
		listener.onError(28);
		return null;
	}

	@Override
	public boolean stop() {
		if (started) {
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	// Messages are stored XOR-encoded with a five-character key
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	/**
	 * Each char is XORed with one of five keys picked by its index mod 5, so applying the routine
	 * twice restores the input; for example index 7 gives 7 % 5 = 2, key 105.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
