/*
 * Holds the parameters of one asynchronous antenna query and starts a background AntennaQueryTask
 * that reads them directly through package-level fields. The started flag stops the same scenario
 * from being started twice. The task clears that flag in its finish hook, so a scenario can be
 * restarted only after its previous run has finished. The mode selects the message target and
 * defaults to BTS unless it is given to the constructor or to setMode.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import org.apache.log4j.Logger;

public class AntennaQueryScenario implements Scenario {
	BtsConnection connection;
	AntennaCallback controller;
	int antennaId;
	boolean started = false;
	BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;
	Logger logger = Logger.getLogger(this.getClass());

	// Message text is stored XOR-encoded and decoded when the class is loaded
	private static final String TEXT = decode("");

	/**
	 * Each character is XORed with one of five keys, chosen by its index modulo 5, so the key
	 * pattern repeats every five characters; the result is interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 71;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 98;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public AntennaQueryScenario(BtsConnection connection, AntennaCallback controller, int antennaId) {
		this.connection = connection;
		this.controller = controller;
		this.antennaId = antennaId;
	}

	public AntennaQueryScenario(BtsConnection connection, AntennaCallback controller, int antennaId,
			BtsMessage.MessageTarget mode) {
		this(connection, controller, antennaId);
		this.mode = mode;
	}

	@Override
	public void start() {
		if (started) throw new IllegalStateException(TEXT);
		started = true;
		(new AntennaQueryTask(this)).start();
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}
	public BtsMessage.MessageTarget getMode() {
		return mode;
	}
	public void setMode(BtsMessage.MessageTarget mode) {
		this.mode = mode;
	}

}
