/*
 * Runs one scenario over a BtsConnection on a background task and reports its status to a
 * StatusSink. start() sets the running flag and launches a ScenarioTask, whose execute() calls
 * back into execute() here. That method sends a create request under a fresh scenario id and maps
 * the first reply to initial and current status. After an acknowledgement it keeps polling for
 * progress until cancel() or the task's finish() clears the flag, which is shared across threads
 * through synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.ScenarioAckMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgressMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.DeleteScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.bts.coreasset.CoreAssetFactory;

import org.apache.log4j.Logger;

public class TechLogScenario5 implements Scenario {

	// log texts, stored XOR-encoded and decoded once at class load
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	Logger log = Logger.getLogger(this.getClass());

	private boolean running = false;
	/**
	 * Passed as the wait for each progress receive, so the polling loop rechecks the running flag
	 * between receives.
	 */
	private final int pollTimeout = 5000;
	int scenarioId;
	BtsConnection connection;
	private StatusSink listener;
	private MessageTarget mode = MessageTarget.BTS;

	/**
	 * Adapter that runs the owner's execute() on its own thread; finish() clears the owner's flag
	 * and deletes the owner's scenario id on the connection.
	 */
	private static class ScenarioTask extends ScenarioThread {

		// log text, stored XOR-encoded and decoded once at class load
		private static final String TEXT = decode("");

		private final TechLogScenario5 owner;

		ScenarioTask(TechLogScenario5 owner) {
			super();
			this.owner = owner;
		}

		protected Object execute() {
			return owner.execute();
		}

		@Override
		protected void finish() {
			owner.log.debug(TEXT);
			owner.setRunning(false);
			owner.connection.deleteScenario(owner.scenarioId);

		}

		/**
		 * XORs each character with one of five keys picked by index mod 5; for example, index 7
		 * gives 7 % 5 = 2, so key 101 applies. The result is interned.
		 */
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 32;
						break;
					case 1:
						key = 70;
						break;
					case 2:
						key = 101;
						break;
					case 3:
						key = 8;
						break;
					default:
						key = 30;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

	}

	public TechLogScenario5(BtsConnection connection, StatusSink listener) {
		this.connection = connection;
		this.listener = listener;
	}

	public TechLogScenario5(BtsConnection connection, StatusSink listener, MessageTarget mode) {
		this(connection, listener);
		this.mode = mode;
	}

	@Override
	public void start() {
		log.trace(MESSAGES[9]);
		// A second start() while running throws instead of launching another task.
		if (isRunning()) {
			log.debug(MESSAGES[10]);
			throw new IllegalStateException(MESSAGES[8]);
		}
		setRunning(true);
		new ScenarioTask(this).start();
	}

	protected Object execute() {
		log.debug(MESSAGES[5]);
		// In snapshot mode the fixed status 85 is reported without contacting the connection.
		if(CoreAssetFactory.isSnapshotMode()) {
			log.debug(MESSAGES[4]);
			listener.setInitialStatus(85);
			listener.setStatus(85);
			return true;
		}

		// The id is obtained before sending so the reply can be received by that same id, waiting
		// up to 60000 ms.
		scenarioId = connection.createScenario();

		connection.sendToBTS(new CreateScenarioMessage(scenarioId, mode));

		BtsMessage ret = connection.receiveFromBTS(scenarioId, 60000L);

		if (ret instanceof ScenarioAckMessage) {
			ScenarioAckMessage msg = (ScenarioAckMessage) ret;
			log.debug(MESSAGES[1]);
			listener.setInitialStatus(msg.getStartStatus());
			listener.setStatus(msg.getStatus());

			//close thread when stop cancel is called
			while (isRunning()) {
				ret = connection.receiveFromBTS(scenarioId, pollTimeout);
				if (ret instanceof ScenarioProgressMessage) {
					ScenarioProgressMessage pmsg = (ScenarioProgressMessage) ret;
					listener.setStatus(pmsg.getStatus());
				}
			}
		} else if (ret instanceof ResponseMessage) {
			log.debug(MESSAGES[7]);
			listener.setInitialStatus(((ResponseMessage) ret).getStatus());
			listener.setStatus(((ResponseMessage) ret).getStatus());
		} else if (ret instanceof ErrorMessage) {
			log.debug(MESSAGES[3]);
			listener.setInitialStatus(68);
			listener.setStatus(68);
		} else {
			log.debug(MESSAGES[6]);
			listener.setInitialStatus(28);
			listener.setStatus(28);
		}

		log.debug(MESSAGES[2]);
		return true;

	}

	@Override
	public boolean cancel() {
		// The flag is cleared first so the polling loop in execute() stops at its next check.
		setRunning(false);
		log.debug(MESSAGES[0]);
		connection.sendToBTS(new DeleteScenarioMessage(scenarioId));
		return true;
	}

	private synchronized void setRunning(boolean b) {
		running = b;
	}

	protected synchronized boolean isRunning() {
		return running;
	}

	/**
	 * execute() reads the mode when it builds the create message, so changes after that point do
	 * not affect a scenario already sent.
	 */
	public MessageTarget getMode() {
		return mode;
	}

	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}

	/**
	 * Same scheme as the task's decoder but with different keys; MESSAGES is built from it during
	 * class initialisation.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
