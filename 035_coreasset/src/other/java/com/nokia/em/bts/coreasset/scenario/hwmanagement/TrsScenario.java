package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.StatusMessage;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a reset request to the TRS and reports the responses.
 */
public class TrsScenario implements Scenario {
	private Logger logger = Logger.getLogger(getClass());
	BtsConnection connection;
	private ScenarioHandler handler;
	private String destination;
	boolean running = false;
	int scenarioId;

	/** The destination of Reset Messages **/
	private MessageTarget messageType = MessageTarget.TRS;

	/** Encoded string constants. */
	private static final String[] STRINGS;

	static {
		STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 48;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 127;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Constructor.
	 *
	 * @param connection connection to BTS
	 * @param handler handler of notifications
	 * @param destination destination passed to the reset request
	 */
	public TrsScenario(final BtsConnection connection, final ScenarioHandler handler, final String destination) {
		this.connection = connection;
		this.handler = handler;
		this.destination = destination;
	}

	/**
	 * Constructor.
	 *
	 * @param connection connection to BTS
	 * @param handler handler of notifications
	 * @param destination destination passed to the reset request
	 * @param messageType destination of Reset Messages
	 */
	public TrsScenario(final BtsConnection connection, final ScenarioHandler handler, final String destination, final MessageTarget messageType) {
		this(connection, handler, destination);
		this.messageType = messageType;
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(STRINGS[3]);
		}
		running = true;
		new TrsScenarioThread(this).start();
	}

	/**
	 * Sends the reset request and forwards the responses to the handler
	 * until the scenario is finished.
	 */
	protected Object execute() {
		boolean res = true;

		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(STRINGS[7]);
			handler.handle(85);
			return res;
		}

		scenarioId = connection.createScenario();

		// Create appropriate message to send
		ResetRequest msg = new ResetRequest(scenarioId, destination, MessageTarget.TRS);


		connection.sendToBTS(msg);

		// Wait for messages and forward them to the registered handler until
		// the final message is found, which denotes the end of scenario
		do {
			BtsMessage received = connection.receiveFromBTS(scenarioId, 1 * 60 * 1000);
			boolean stop = false;
			if (received instanceof StatusMessage) {
				StatusMessage statusMessage = (StatusMessage) received;
				stop = statusMessage.isComplete();
				logger.debug(STRINGS[4]);
				handler.handle(statusMessage);
			} else if (received instanceof ErrorMessage) {
				logger.debug(STRINGS[5]);
				handler.handle(68);
				stop = true;
			} else {
				logger.debug(STRINGS[6]);
				handler.handle(28);
				stop = true;
			}
			if (stop) {
				break;
			}
		} while (true);
		return res;
	}

	/**
	 * Stop the scenario.
	 *
	 * @return true, if successful
	 */
	@Override
	public boolean stop() {
		logger.debug(STRINGS[2]);
		if (connection != null) {
			logger.debug(STRINGS[1]);
			connection.interruptScenario(scenarioId);
		}
		running = false;
		logger.debug(STRINGS[0]);
		return true;
	}

	/**
	 * Gets the message target we are currently sending the message.
	 *
	 * @return the message target
	 */
	public MessageTarget getMessageType() {
		return messageType;
	}

	/**
	 * Sets the message target we are currently interested to send the messages.
	 *
	 * @param messageType the new message target
	 */
	public void setMessageType(final MessageTarget messageType) {
		this.messageType = messageType;
	}
}
