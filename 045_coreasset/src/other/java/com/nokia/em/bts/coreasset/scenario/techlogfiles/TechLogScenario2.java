/*
 * Runs a one-shot tech log file request over a BTS connection. start sets the started flag,
 * throwing if it is already set, and launches a CleanupTask that calls execute in the background.
 * execute creates a scenario id, sends a create message, reads one reply and reports either
 * records or a status code to the handler. The task's cleanup deletes the scenario and clears
 * started.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import org.apache.log4j.Logger;

public class TechLogScenario2 implements Scenario {

	BtsConnection connection; 
	private TechLogEventHandler handler;
	
	public TechLogScenario2(final BtsConnection connection, 
			final TechLogEventHandler handler) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.handler = handler;
	}
	
	public TechLogScenario2(final BtsConnection connection, 
			final TechLogEventHandler handler, 
			MessageOrigin source) {
		this(connection, handler);
		this.source = source;
	}
	
	/**
	 * Set by start and cleared only by CleanupTask.cleanup, so it stays set after execute returns
	 * until cleanup runs.
	 */
	boolean started = false;
	
	Logger logger;

	private MessageOrigin source  = MessageOrigin.BTS;

	/**
	 * Written by execute and read by CleanupTask.cleanup to delete the same scenario.
	 */
	int scenarioId;

	// Log and exception texts, stored XOR-encoded
	private static final String[] TEXTS = {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
	};

	/**
	 * Same position-keyed XOR as CleanupTask.decode, with its own five keys chosen by index % 5.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			final int key;
			switch (index % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 124;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void start() {
		logger.trace(TEXTS[9]);

		if (started) {
			logger.debug(TEXTS[8]);
			throw new IllegalStateException(TEXTS[10]);
		}

		started = true;

		new CleanupTask(this).start();
	}

	public Object execute() {
		logger.debug(TEXTS[5]);

		// When tech logging is disabled the handler gets RESULT_CANCELLED and no scenario is
		// created on the connection.
		if (CoreAsset.isTechLogDisabled()) {
			logger.debug(TEXTS[3]);
			handler.setStatus(TechLogListener.RESULT_CANCELLED);
			return true;
		}
	
		scenarioId = connection.createScenario();
		connection.sendToBTS(new CreateScenarioMessage4(scenarioId));

		// Only one reply is read; its type picks exactly one of the four branches below.
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);


		if (reply instanceof TechLogFilesMessage2) {
			final TechLogFilesMessage2 techLogEntriesMsg = (TechLogFilesMessage2) reply;
			logger.debug(TEXTS[2]);
			handler.setRecords(techLogEntriesMsg.getTechLogFiles());
		}
		else if (reply instanceof ErrorMessage) {
			logger.debug(TEXTS[1]);
			final ErrorMessage errMsg = (ErrorMessage) reply;
			// The BTS error code is passed through as the status; the other branches use the
			// listener constants instead.
			handler.setStatus(errMsg.getErrorCode());
		}
		else if (reply instanceof FailureMessage) {
			logger.debug(TEXTS[4]);
			handler.setStatus(TechLogListener.RESULT_TIMEOUT);
		}
		else {
			logger.debug(TEXTS[7]);
			handler.setStatus(TechLogListener.RESULT_ERROR);
		}

		logger.debug(TEXTS[6]);
	
		return true;
	}

	/**
	 * stop only logs and returns true; scenario deletion happens in CleanupTask.cleanup.
	 */
	@Override
	public boolean stop() {
		logger.debug(TEXTS[0]);
		return true;
	}

	public MessageOrigin getSource() {
		return source;
	}

	public void setSource(final MessageOrigin source) {
		this.source = source;
	}

}
