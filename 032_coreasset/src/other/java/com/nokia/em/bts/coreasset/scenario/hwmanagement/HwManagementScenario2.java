/*
 * Sends one hardware action request to a BTS connection as an asynchronous scenario and reports
 * the outcome to a HwScenarioHandler. start marks the scenario running and launches a
 * HwManagementTask. That task calls buildMessage, which opens a connection scenario id, then sends
 * the message and passes the reply code to handleResult. The running, interrupted and scenarioId
 * fields are shared with the task: its cleanup clears running, and cancel uses scenarioId to
 * interrupt the pending exchange.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.HwActionMessage;
import com.nokia.em.bts.coreasset.message.HwActionMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioHandler.HwAction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioHandler.HwDirection;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageSource;
import org.apache.log4j.Logger;

public class HwManagementScenario2 implements Scenario {

	BtsConnection connection;
	HwScenarioHandler hwHandler;

	/**
	 * True from start until the task's cleanup, so that a second start cannot launch a parallel
	 * task.
	 */
	boolean running;

	private HwDirection mode;

	private HwAction action;

	private int unitId;
	private int slotId;
	/**
	 * Set by cancel and read by the task after the reply, where it selects report code 62.
	 */
	boolean interrupted;
	
	/**
	 * Assigned only inside buildMessage, so it identifies the current exchange once the task has
	 * built its message.
	 */
	int scenarioId;

	private static final int TIMEOUT_MS = 60000;
	/**
	 * Field initialisers run before constructor bodies, so the seven-argument constructor's value
	 * replaces this BTS default.
	 */
	private MessageSource targetType = MessageSource.BTS;

	Logger log = Logger.getLogger(this.getClass());

	private static final String messageText = decode("");

	public HwManagementScenario2(BtsConnection connection,
			HwScenarioHandler hwHandler, HwDirection mode, int unitId, int slotId,
			HwAction action) {

		this.connection = connection;
		this.hwHandler = hwHandler;
		this.mode = mode;
		this.unitId = unitId;
		this.slotId = slotId;
		this.action = action;

		this.running = false;

	}

	public HwManagementScenario2(BtsConnection connection, HwScenarioHandler hwHandler, HwDirection mode,
			int unitId, int slotId, HwAction action, MessageSource targetType) {
		this(connection, hwHandler, mode, unitId, slotId, action);
		this.targetType = targetType;
	}

	/**
	 * Each call allocates a fresh connection scenario id and stores it before building. INPUT
	 * direction gives HwActionMessage and any other direction gives HwActionMessage2, with the
	 * code chosen by ON_ENABLE. For example, INPUT with ON_ENABLE gives 48, and a non-INPUT
	 * direction with another action gives 45.
	 */
	final BtsMessage buildMessage() {

			scenarioId = connection.createScenario();

			if (mode == HwDirection.INPUT) {
				if (action == HwAction.ON_ENABLE) {
					return new HwActionMessage(scenarioId, unitId, 48, slotId, targetType);
				} else {
					return new HwActionMessage(scenarioId, unitId, 49, slotId, targetType);
				}
			} else {
				if (action == HwAction.ON_ENABLE) {
					return new HwActionMessage2(scenarioId, unitId, 44, slotId, targetType);
				} else {
					return new HwActionMessage2(scenarioId, unitId, 45, slotId, targetType);
				}
			}

	}

	/**
	 * Code 34 reports completion, -1 is reported as 28, and every other code passes through
	 * unchanged, so 12 is reported as 12.
	 */
	void handleResult(int alarmCode) {
		switch (alarmCode) {
		case 34:
			hwHandler.reportDone();
			break;
		case -1:
			hwHandler.report(28);
			break;
		default:
			hwHandler.report(alarmCode);
			break;
		}
	}

	@Override
	public void start() {

		if (running) {
			throw new IllegalStateException(messageText);
		}
		running = true;
		// Reset so that a cancel from an earlier run does not mark this run as interrupted.
		interrupted = false;

		new HwManagementTask(this).start();

	}

	@Override
	public boolean cancel() {
		// Only a running scenario is interrupted; true is returned either way.
		if (running) {
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	public MessageSource getTargetType() {
		return targetType;
	}

	public void setTargetType(MessageSource targetType) {
		this.targetType = targetType;
	}

	// Decodes an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 23;
				break;
			}
			// Each char is XORed with one of five keys picked by its index mod 5, so encoding and
			// decoding are the same operation; the result is interned.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
