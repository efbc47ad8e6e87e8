/*
 * Holds the cell id, connection, handler and destination for one antenna data update request and
 * runs it on a background UpdateTask. The fields are package-visible because UpdateTask reads them
 * to build the message, report through the handler and log, and it clears running when it
 * finishes.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import org.apache.log4j.Logger;

public class AntennaUpdateScenario implements Scenario {

	BtsConnection connection;

	ScenarioHandler handler;

	int cellId ;

	Destination target = Destination.BTS; //By default, update message is sent to BTS

	public AntennaUpdateScenario(BtsConnection connection, ScenarioHandler handler, int cellId) {
		super();
		this.connection = connection;
		this.handler = handler;
		this.cellId = cellId;
	}

	public AntennaUpdateScenario(BtsConnection connection, ScenarioHandler handler, int cellId, Destination target) {
		this(connection, handler, cellId);
		this.target = target;
	}

	/**
	 * Set by start and reset only by UpdateTask.onFinished, so calling start again before the
	 * earlier task has finished throws.
	 */
	boolean running = false;

	Logger logger = Logger.getLogger(this.getClass());

	@Override
	public void start() {
		if(running) {
			throw new IllegalStateException(strings);
		}
		running = true;
		new UpdateTask(this).start();
	}	

	@Override
	public boolean isReady() {
		// Always true; no state is checked.
		return true;		
	}

	private static final String strings;

	// The text is stored XOR-masked with a five-value key and unmasked here
	static {
		char[] carrF = "".toCharArray();
		int pos = 0;
		do {
			int mask4;
			switch (pos % 5) {
			case 0:
				mask4 = 55;
				break;
			case 1:
				mask4 = 51;
				break;
			case 2:
				mask4 = 120;
				break;
			case 3:
				mask4 = 86;
				break;
			default:
				mask4 = 110;
			}
			carrF[pos] = (char) (carrF[pos] ^ mask4);
			pos++;
		} while (pos < carrF.length);
		strings = new String(carrF).intern();
	}

	public Destination getTarget() {
		return target;
	}

	public void setTarget(Destination target) {
		this.target = target;
	}
}
