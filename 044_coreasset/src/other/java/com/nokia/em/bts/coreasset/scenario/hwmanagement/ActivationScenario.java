/*
 * Runs one activate or deactivate request against the base station on a worker thread and reports
 * the outcome as an integer on a HwScenarioQueue. start marks the scenario busy and hands it to an
 * ActivationTask, which calls createMessage, waits for the reply and passes status codes to
 * handleResultFor. stop sets interrupted and interrupts the run on the connection. The started,
 * interrupted and scenarioId fields are shared with that task.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.message.ActivateMessage;
import com.nokia.em.bts.coreasset.message.DeactivateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ActivationScenario implements Scenario {
	Logger logger = Logger.getLogger(this.getClass());

	HwScenarioQueue queue;
	private HwScenarioQueue.ScenarioInput input;
	private HwScenarioQueue.ScenarioEvent event;
	BtsConnection connection;
	private int requestId;
	private int priority;
	boolean interrupted;
	/**
	 * Copied into every message that createMessage builds; the seven-argument constructor or
	 * setTarget can replace it.
	 */
	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	int scenarioId;
	boolean started;
	private static final int TIMEOUT_MS = 60000;
	// String is stored XOR-encoded and decoded on class load.
	private static final String TEXT = decode("");

	/**
	 * XORs each character with one of five keys chosen by its index modulo 5, then interns the
	 * result.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 53;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ActivationScenario(BtsConnection connection, HwScenarioQueue queue,
			HwScenarioQueue.ScenarioInput input, int requestId, int priority,
			HwScenarioQueue.ScenarioEvent event) {
		this.connection = connection;
		this.queue = queue;
		this.input = input;
		this.requestId = requestId;
		this.priority = priority;
		this.event = event;
		started = false;
	}

	public ActivationScenario(BtsConnection connection, HwScenarioQueue queue,
			HwScenarioQueue.ScenarioInput input, int requestId, int priority,
			HwScenarioQueue.ScenarioEvent event,
			BtsMessage.MessageTarget target) {
		this(connection, queue, input, requestId, priority, event);
		this.target = target;
	}

	/**
	 * Allocates a new connection scenario id on each call and keeps it in scenarioId for the later
	 * receive, interrupt and delete. INPUT with ON_ENABLE gives ActivateMessage code 48, any other
	 * INPUT gives 49, ON_ENABLE alone gives DeactivateMessage 44, and anything else gives 45.
	 */
	final BtsMessage createMessage() {
		scenarioId = connection.createScenario();

		if ((this.input == HwScenarioQueue.ScenarioInput.INPUT)
				&& (this.event == HwScenarioQueue.ScenarioEvent.ON_ENABLE)) {
			return new ActivateMessage(scenarioId, requestId, 48, priority,
					target);
		}
		if (this.input == HwScenarioQueue.ScenarioInput.INPUT) {
			return new ActivateMessage(scenarioId, requestId, 49, priority,
					target);
		}
		if (this.event == HwScenarioQueue.ScenarioEvent.ON_ENABLE) {
			return new DeactivateMessage(scenarioId, requestId, 44, priority,
					target);
		}
		return new DeactivateMessage(scenarioId, requestId, 45, priority,
				target);
	}

	/**
	 * Maps a reply status onto the queue: -1 becomes 28, 34 calls the no-argument enqueue, and any
	 * other value, for example 7, is enqueued unchanged.
	 */
	void handleResultFor(int result) {
		switch (result) {
		case -1:
			queue.enqueue(28);
			break;
		case 34:
			queue.enqueue();
			break;
		default:
			queue.enqueue(result);
		}
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(TEXT);
		}
		started = true;
		// Cleared so that a stop from an earlier run cannot mark this run as interrupted.
		interrupted = false;
		(new ActivationTask(this)).start();
	}

	@Override
	public boolean stop() {
		if (started) {
			// Set before the interrupt so the worker sees it once its receive returns.
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	public BtsMessage.MessageTarget getTarget() {
		return this.target;
	}

	public void setTarget(BtsMessage.MessageTarget target) {
		this.target = target;
	}
}
