/*
 * Abstract base for BTS tech-log scenarios that coordinates a receiving thread and waiting threads
 * through one shared lock object. start launches a CleanupTask, which runs the subclass task and
 * then deletes the scenario. receiveAndWait either performs the BTS receive itself and notifies a
 * waiter, or waits on the lock. handleResponse wakes a waiter only for a ResponseMessage that
 * arrives while waiting is set. terminate interrupts and deletes the scenario, resets the handler
 * and joins the tracked LogFileTask.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

public abstract class TechLogScenario3 implements Scenario {

	protected static final int MAX_MESSAGE_SIZE = 650000;

	protected TechLogHandler handler;

	protected TechLogManager manager;

	protected static final int MAX_ATTEMPTS = 1;

	/** Max time in ms to wait for a reception from the BTS to finish */
	protected static final int WAIT_TIMEOUT_MS = 30000;

	protected static final int CONNECT_TIMEOUT_MS = 120000;

	/**
	 * True only while receiveAndWait is blocked in receiveFromBTS; CleanupTask.finish checks it to
	 * decide whether to wait before deleting the scenario.
	 */
	protected boolean receiving;

	protected BtsConnection connection;

	/**
	 * Maps boxed scenario ids to WeakReferences of LogFileTask; terminate reads an entry and
	 * closeWorker removes it.
	 */
	protected Map references = Collections.synchronizedMap(new HashMap());

	protected String name;

	protected String description;

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[10];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// every string is XOR-ed with a repeating five-value key
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 114;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	protected ActionListener waitListener = null;

	/**
	 * Static, so shared by every instance; when it is 0, receiveAndWait returns right after its
	 * own receive and handleUnexpected stops after the null or error branch.
	 */
	public static int state;

	protected abstract Object createTask();

	@Override
	public abstract boolean isFinished();

	protected int scenarioId;

	protected ActionListener timeoutListener = null;

	protected boolean ready;

	protected boolean closed = false;

	protected Logger logger;

	protected int attempts = 0;

	/**
	 * Cancels any pending wait timer first. If no receive is running, this thread does the
	 * receive, wakes one lock waiter and clears receiving. Otherwise, or when state is not 0, it
	 * waits up to WAIT_TIMEOUT_MS for a notify.
	 */
	protected void receiveAndWait() {
		if (waitListener != null) {
			TimerService.getInstance().removeListener(waitListener);
		}
		if (!receiving) {
			receiving = true;
			connection.receiveFromBTS(scenarioId, WAIT_TIMEOUT_MS);
			synchronized (lock) {
				lock.notify();
			}
			receiving = false;
			if (state == 0)
				return;
		}
		synchronized (lock) {
			try {
				lock.wait(WAIT_TIMEOUT_MS);
			} catch (Exception e) {
				logger.debug(strings[0], e);
			}
		}
	}

	/**
	 * 
	 * @param task
	 * @param mustComplete
	 *            if true - waits the completion of task even if interrupted
	 */
	protected void closeWorker(LogFileTask task, boolean mustComplete,
			int scenarioId) {
		// Cancels an unfinished task, records mustComplete, then blocks in join until the task
		// thread ends.
		try {
			if (task != null) {
				if (!task.isDone()) {
					task.cancel();
				}
				task.setMustComplete(mustComplete);
				task.join();
			}
		} catch (InterruptedException e) {
			logger.debug(strings[4], e);
		}
		// Runs even when join was interrupted or the task was null, so the id never stays mapped
		// after a close.
		references.remove(scenarioId);
	}

	protected boolean handleResponse(BtsMessage message) {
		if (message == null) {
			logger.debug(strings[3]);
			return false;
		}
		// A non-response message, or any response while no one is waiting, sets status code 28 and
		// is rejected.
		if (!(message instanceof ResponseMessage) || !waiting) {
			handler.setStatus(28);
			logger.error(strings[1] + message.getClass() + strings[2]);
			return false;
		}
		synchronized (lock) {
			// Wakes one thread blocked on the lock, either in receiveAndWait or in
			// CleanupTask.finish.
			lock.notify();
		}
		return true;
	}

	protected void setReceiveTimeout(int ms) {
		receiveTimeout = ms;
	}

	protected boolean waiting;

	protected List<String> pendingNames;

	protected Object lock = new Object();

	protected int receiveTimeout = 10000;

	protected BtsMessage.MessageTarget nodeType = BtsMessage.MessageTarget.BTS;

	@Override
	public void start() {
		// A closed scenario cannot be started; CleanupTask.finish clears closed after deleting the
		// scenario.
		if (closed) {
			throw new IllegalStateException(strings[5]);
		} else {
			((ScenarioThread) new CleanupTask(this)).start();
			return;
		}
	}

	protected void terminate() {
		// The scenario is interrupted before it is deleted, and the handler is reset before the
		// worker is closed.
		connection.interruptScenario(scenarioId);
		connection.deleteScenario(scenarioId);
		handler.reset();
		WeakReference weakreference = (WeakReference) references
				.get(scenarioId);
		if (weakreference != null) {
			LogFileTask logfiletask = (LogFileTask) weakreference.get();
			// The weak reference may already be cleared, and then no worker is joined; a live one
			// is closed with mustComplete false.
			if (logfiletask != null) {
				closeWorker(logfiletask, false, scenarioId);
			}
		}
		if (timeoutListener != null) {
			TimerService.getInstance().removeListener(timeoutListener);
		}
	}

	protected void handleUnexpected(BtsMessage message) {
		// The static state is read once, so both checks below see the same value.
		int currentState = state;
		if (message == null) {
			logger.debug(strings[9]);
			if (currentState == 0)
				return;
		}
		if (message instanceof ErrorMessage) {
			// With a non-zero state this falls through, and the status 68 is overwritten by 28.
			handler.setStatus(68);
			logger.debug(strings[6]);
			if (currentState == 0)
				return;
		}
		handler.setStatus(28);
		logger.debug(strings[8] + message.getClass() + strings[7]);
	}

}
