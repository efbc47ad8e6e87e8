/*
 * Streams tech log samples from a BTS until stopped. start sets the running flag, throwing if it
 * is already set, and launches a StreamCleanupTask that runs execute in the background. execute
 * creates a scenario and sends the create message with the configured source. On a
 * TechLogFilesMessage2 reply it reports records and thresholds, then polls for
 * TechLogFilesMessage3 sample updates until running is cleared. stop clears running and sends a
 * stop message; the task's cleanup clears running and deletes the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage3;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class TechLogStreamScenario implements Scenario {

	BtsConnection connection; 
	private TechLogListener listener;

	/**
	 * The background poll loop and callers of stop both use this flag, so it is read and written
	 * only through the synchronized accessors.
	 */
	private boolean running = false;
	
    public TechLogStreamScenario(final BtsConnection connection, 
			final TechLogListener listener) {
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.listener = listener;
	}
	
    public TechLogStreamScenario(final BtsConnection connection, 
			final TechLogListener listener, MessageOrigin source) {
		this(connection, listener);
		this.source = source;
		
	}
    
	Logger logger;
	/**
	 * Wait passed to each receive inside the streaming loop; a cleared running flag is seen once
	 * the current receive returns.
	 */
	private final int pollTimeoutMs = 5000;

	int scenarioId;

	/**
	 * Sent in CreateScenarioMessage4. Defaults to MessageOrigin.BTS unless the three-argument
	 * constructor or setSource changes it.
	 */
	private MessageOrigin source  = MessageOrigin.BTS;

	// Log and exception texts, stored XOR-encoded
	private static final String[] TEXTS = {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
	};

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			final int key;
			switch (index % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 51;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 28;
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
		
		if (isRunning()) {
			logger.debug(TEXTS[7]);
			throw new IllegalStateException(TEXTS[8]);
		}

		setRunning(true);
		
		new StreamCleanupTask(this).start();
	}

	protected Object execute() {
		logger.debug(TEXTS[6]);

		// When tech logging is disabled, status and code both get RESULT_CANCELLED and no scenario
		// is created. running stays set until stop or the task's cleanup clears it.
		if (CoreAsset.isTechLogDisabled()) {
			logger.debug(TEXTS[5]);
			listener.setStatus(TechLogListener.RESULT_CANCELLED);
			listener.setCode(TechLogListener.RESULT_CANCELLED);
			return true;
		}
		
		scenarioId = connection.createScenario();
		connection.sendToBTS(new CreateScenarioMessage4(scenarioId, this.source));

		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);

		if (reply instanceof TechLogFilesMessage2) {
			final TechLogFilesMessage2 techLogEntriesMsg = (TechLogFilesMessage2) reply;
			logger.debug(TEXTS[0]);
			listener.setRecords(techLogEntriesMsg.getTechLogFiles());
			// The thresholds from the first reply go through setSamples before any streamed
			// updates.
			listener.setSamples(techLogEntriesMsg.getThresholds());
			// Loops until stop or StreamCleanupTask clears running; replies that are not
			// TechLogFilesMessage3 are read and dropped.
			while (isRunning()) {
				reply = connection.receiveFromBTS(scenarioId, pollTimeoutMs);
				if (reply instanceof TechLogFilesMessage3) {
					final TechLogFilesMessage3 techLogSamplesMsg = (TechLogFilesMessage3) reply;
					listener.setSamples(techLogSamplesMsg.getEntries());
				}
			}
		}
		else if (reply instanceof ErrorMessage) {
			logger.debug(TEXTS[2]);
			final ErrorMessage errMsg = (ErrorMessage) reply;
			listener.setStatus(errMsg.getErrorCode());
			// Each failure branch sends the same value to both setStatus and setCode.
			listener.setCode(errMsg.getErrorCode());
		}
		else if (reply instanceof FailureMessage) {
			logger.debug(TEXTS[1]);
			listener.setStatus(TechLogListener.RESULT_TIMEOUT);
			listener.setCode(TechLogListener.RESULT_TIMEOUT);
		}
		else {
			logger.debug(TEXTS[4]);
			listener.setStatus(TechLogListener.RESULT_ERROR);
			listener.setCode(TechLogListener.RESULT_ERROR);
		}

		logger.debug(TEXTS[3]);

		return true;
	}

	@Override
	public boolean stop() {
		// Clearing the flag before sending the stop message lets the poll loop exit after its
		// current receive.
		setRunning(false);
		logger.debug(TEXTS[10]);
		connection.sendToBTS(new StopScenarioMessage(scenarioId));
		return true;
	}
	
	/*
	 * Synchronized because the background task polls the flag while stop() may clear it.
	 */
	synchronized private void setRunning(boolean running) {
		this.running = running;
	}
	synchronized protected boolean isRunning() {
		return running;
	}

	public MessageOrigin getSource() {
		return source;
	}

	public void setSource(final MessageOrigin source) {
		this.source = source;
	}

	/**
	 * Background task that runs the stream scenario's execute and, in cleanup, clears running and
	 * deletes the scenario by its stored id.
	 */
	static class StreamCleanupTask extends BackgroundTask {

		final TechLogStreamScenario scenario;

		// Log text, stored XOR-encoded
		private static final String TEXT = decode("");

		private static String decode(final String encoded) {
			final char[] chars = encoded.toCharArray();
			int index = 0;
			do {
				final int key;
				switch (index % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 26;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			return new String(chars).intern();
		}

		StreamCleanupTask(final TechLogStreamScenario scenario) {
			this.scenario = scenario;
		}

		protected Object execute() {
			return this.scenario.execute();
		}

		@Override
		protected void cleanup() {
			scenario.logger.debug(TEXT);
			// Clearing running here ends the poll loop's condition and lets a later start pass its
			// isRunning check.
			scenario.setRunning(false);
			scenario.connection.deleteScenario(scenario.scenarioId);
		}
	}
	
}
