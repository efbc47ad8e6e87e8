/*
 * Sends a single reset request to the BTS. start() marks the scenario as running and passes it to
 * a ResetWorker thread. That worker reads the connection, handler, log, cell id and target
 * straight from this object, and it clears started when it finishes. createMessage builds the
 * request with or without a cell id, so the worker does not need to know which constructor was
 * used. Calling start() again while started is still set throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

public class ResetScenario implements Scenario {

	protected ResultHandler handler;
	/**
	 * -1 means no cell was given; createMessage then builds the message without a cell id.
	 */
	protected int cellId = -1;
	protected BtsConnection connection;
	/**
	 * Set by start() and cleared by ResetWorker.finish(). It blocks a second run of the same
	 * scenario while one is still in progress.
	 */
	protected boolean started;
	Logger log;
	protected MessageTarget source = MessageTarget.BTS;
	/**
	 * Static, so it is shared by every instance. Both workers read it to decide whether to return
	 * right after reporting a result.
	 */
	public static boolean verbose;
	private static final String[] STRINGS;

	// Log and error texts are stored XOR-masked and unmasked when the class loads
	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 123;
					break;
				default:
					mask = 89;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	public ResetScenario(BtsConnection connection,
			ResultHandler btsTestHandler) {
		log = Logger.getLogger(this.getClass());
		this.handler = btsTestHandler;
		this.connection = connection;
		started = false;
	}

	/**
	 * Delegates first and then overwrites source, because the delegated constructor leaves the BTS
	 * default in place.
	 */
	public ResetScenario(BtsConnection connection,
			ResultHandler btsTestHandler, MessageTarget target) {
		this(connection, btsTestHandler);
		this.source = target;
	}
	
	/**
	 * Does not delegate, so source keeps its BTS default unless the four-argument constructor
	 * overwrites it afterwards.
	 */
	public ResetScenario(BtsConnection connection,
			ResultHandler btsTestHandler, int cellId) {
		log = Logger.getLogger(this.getClass());
		this.handler = btsTestHandler;
		this.cellId = cellId;
		this.connection = connection;
		started = false;
		if(verbose)
			BTSCoreFactory.callCount++;
	}
	
	public ResetScenario(BtsConnection connection,
			ResultHandler btsTestHandler, int cellId, MessageTarget target) {
		this(connection, btsTestHandler, cellId);
		this.source = target;
	}

	/**
	 * With cellId 3 the cell-specific constructor is used. With the default -1 the cell id is left
	 * out of the message.
	 */
	protected ScenarioMessage createMessage(int scenarioId) {
		if (cellId == -1) {
			return new ScenarioMessage(scenarioId, source);
		} else {
			return new ScenarioMessage(scenarioId, cellId , source);
		}
	}

	@Override
	public void start() {
		if (!started) {
			started = true;
			ResetWorker resetWorker = new ResetWorker(this);
			resetWorker.start();
		} else {
			throw new IllegalStateException(STRINGS[0]);
		}
	}

	@Override
	public boolean isCancellable() {
		log.debug(STRINGS[1]);
		return false;
	}

}
