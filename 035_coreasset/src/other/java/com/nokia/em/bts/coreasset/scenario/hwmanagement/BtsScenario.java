package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ClearStateMessage;
import com.nokia.em.bts.coreasset.message.SetStateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioController.Event;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioController.Mode;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a state request to the BTS and forwards the result to the controller.
 */
public class BtsScenario implements Scenario {
	BtsConnection connection;
	ScenarioController controller;
	boolean running;
	private Mode mode;
	private Event event;
	private int channel;
	private int slot;
	boolean interrupted;
	int scenarioId;
	Logger logger;
	private static final int TIMEOUT_MS = 60000;

	/** The message target. */
	private MessageTarget messageType = MessageTarget.BTS;

	/** Encoded string constant. */
	private static final String TEXT;

	static {
		TEXT = decode("");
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
					key = 65;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 118;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 *
	 * @param connection established connection with BTS instance
	 * @param controller handler for outgoing events
	 * @param mode scenario mode
	 * @param event event enabling scenario execution
	 */
	public BtsScenario(final BtsConnection connection, final ScenarioController controller, final Mode mode,
			final int channel, final int slot, final Event event) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.controller = controller;
		this.mode = mode;
		this.channel = channel;
		this.slot = slot;
		this.event = event;
		this.running = false;
	}

	/**
	 * Constructor.
	 *
	 * @param connection established connection with BTS instance
	 * @param controller handler for outgoing events
	 * @param mode scenario mode
	 * @param event event enabling scenario execution
	 * @param messageType destination of the messages
	 */
	public BtsScenario(final BtsConnection connection, final ScenarioController controller, final Mode mode,
			final int channel, final int slot, final Event event, final MessageTarget messageType) {
		this(connection, controller, mode, channel, slot, event);
		this.messageType = messageType;
	}

	final BtsMessage buildRequest() {
		scenarioId = connection.createScenario();
		if (mode == Mode.INPUT) {
			if (event == Event.ON_ENABLE) {
				return new SetStateMessage(scenarioId, channel,
						48, slot, messageType);
			} else {
				return new SetStateMessage(scenarioId, channel, 49, slot, messageType);
			}
		} else {
			if (event == Event.ON_ENABLE) {
				return new ClearStateMessage(scenarioId, channel, 44, slot, messageType);
			} else {
				return new ClearStateMessage(scenarioId, channel, 45, slot, messageType);
			}
		}
	}



	void dispatch(final int message) {
		switch (message) {
			case -1:
				controller.notifyEvent(28);
				break;
			case 34:
				controller.notifyCompleted();
				break;
			default:
				controller.notifyEvent(message);
		}
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(
					TEXT);
		}
		running = true;
		interrupted = false;
		new BtsScenarioThread(this).start();
	}

	@Override
	public boolean stop() {
		if (running) {
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/**
	 * Gets the destination point representing the interesting target.
	 *
	 * @return the destination
	 */
	public MessageTarget getMessageType() {
		return messageType;
	}

	/**
	 * Sets the destination message for example BTS or TRS, representing the interesting target.
	 *
	 * @param messageType the new message target
	 */
	public void setMessageType(final MessageTarget messageType) {
		this.messageType = messageType;
	}
}
