/*
 * Base for scenarios that talk to a BTS over a BtsConnection under one scenarioId; subclasses
 * supply createHandle and isFinished. The start method hands the scenario to a
 * ScenarioCleanupTask. The methods awaitResponse and handleMessage and the cleanup task coordinate
 * through the shared lock and the receiving and awaitingReply flags: one caller receives while
 * others wait on lock. terminate tears down the connection scenario, the sender, any tracked
 * worker and the timer listener.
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
import com.nokia.em.poseidon.util.timer.TimerService;

public abstract class TechLogFileScenario implements Scenario {
protected BtsConnection connection;
protected int scenarioId;
protected String label;
protected String address;
protected boolean stopped;
protected boolean running = false;
protected BtsSender btsSender;
protected static final int DEFAULT_PRIORITY = 1;
protected static final int WAIT_TIMEOUT = 30000;
protected static final int MAX_WAIT_TIMEOUT = 1250000;
protected static final int LONG_WAIT_TIMEOUT = 120000;
protected int counter = 0;
protected int responseTimeout = 10000;
protected Worker worker;
/**
 * Keyed by Integer scenario id; terminate casts the values to WeakReference<TransferThread>.
 */
protected Map referenceMap = Collections.synchronizedMap(new HashMap());
protected ActionListener timerListener = null;
protected ActionListener pollTimerListener = null;
protected Object lock = new Object();
protected boolean awaitingReply;
protected boolean receiving;
protected Logger logger;
protected BtsMessage.MessageTarget destination = BtsMessage.MessageTarget.BTS;
protected List<String> names;
protected abstract Object createHandle();
/**
 * While this is zero, dispatchMessage and awaitResponse return right after their handled case; any
 * other value lets execution fall through to the next step.
 */
public static int suppressFlag=0;
private static final String[] STRINGS;

static {
	// message texts are stored encoded and decoded once at class load
	String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
	STRINGS = new String[encoded.length];
	for (int index = 0; index < encoded.length; index++) {
		STRINGS[index] = decode(encoded[index]);
	}
}

/**
 * Uses the same five-position XOR scheme as ScenarioCleanupTask.decode, with its own key cycle.
 */
private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int position = 0; position < chars.length; position++) {
		int key;
		switch (position % 5) {
		case 0:
			key = 9;
			break;
		case 1:
			key = 80;
			break;
		case 2:
			key = 80;
			break;
		case 3:
			key = 116;
			break;
		default:
			key = 105;
			break;
		}
		chars[position] = (char) (chars[position] ^ key);
	}
	return new String(chars).intern();
}

protected void setResponseTimeout(int timeout) {
	responseTimeout = timeout;
}

/**
 * Joining makes the worker finish before its map entry goes; the entry for id is removed even when
 * worker is null or the join is interrupted.
 */
protected void stopWorker(TransferThread worker, boolean normalCompletion, int id) {
	try {
		if (worker != null) {
			if (!worker.isDone()) {
				worker.cancel();
			}
			worker.requestStop(normalCompletion);
			worker.join();
		}
	} catch (InterruptedException ie) {
		logger.debug(STRINGS[1], ie);
	}
	referenceMap.remove(Integer.valueOf(id));
}

@Override
public void start() {
	if (running) {
		throw new IllegalStateException(STRINGS[0]);
	}
	// Work runs on a new thread, so start returns without waiting for it.
	new ScenarioCleanupTask(this).start();
}

protected void terminate() {
	connection.interruptScenario(scenarioId);
	connection.deleteScenario(scenarioId);
	btsSender.clear();
	// destroy the worker thread if needed
	WeakReference<TransferThread> workerReference =
	 (WeakReference<TransferThread>) referenceMap.get(Integer.valueOf(scenarioId));
	// The referent may already be collected, so both the reference and its target are checked
	// before stopping with normalCompletion false.
	if (workerReference != null) {
		TransferThread worker = workerReference.get();
		if (worker != null) {
			stopWorker(worker, false, scenarioId);
		}
	}
	if (timerListener != null) {
		TimerService.getInstance().removeListener(timerListener);
	}
}

@Override
public abstract boolean isFinished();

protected void dispatchMessage(BtsMessage response) {
	if (response == null) {
		logger.debug(STRINGS[3]);
		if (suppressFlag == 0) {
			return;
		}
	}
	if (response instanceof ErrorMessage) {
		btsSender.send(68);
		logger.debug(STRINGS[5]);
		if (suppressFlag == 0) {
			return;
		}
	}
	btsSender.send(28);
	logger.debug(STRINGS[4] + response.getClass() + STRINGS[2]);
}

protected boolean handleMessage(BtsMessage response) {
	if (response == null) {
		logger.debug(STRINGS[9]);
		return false;
	} else if (response instanceof ResponseMessage && awaitingReply) {
		synchronized (lock) {
			lock.notify();
		}
		return true;
	} else {
		btsSender.send(28);
		logger.error(STRINGS[8] + response.getClass() + STRINGS[7]);
		return false;
	}
}

protected void awaitResponse() {
	if (pollTimerListener != null) {
		TimerService.getInstance().removeListener(pollTimerListener);
	}
	// The first caller becomes the receiver: it blocks in receiveFromBTS for up to WAIT_TIMEOUT,
	// then wakes one waiter and clears the flag.
	if (!receiving) {
		receiving = true;
		connection.receiveFromBTS(scenarioId, WAIT_TIMEOUT);
		synchronized (lock) {
			lock.notify();
		}
		receiving = false;
		if (suppressFlag == 0) {
			return;
		}
	}
	// another call is receiving; wait until it signals the lock
	synchronized (lock) {
		try {
			// Any exception here, interruption included, is only logged.
			lock.wait(WAIT_TIMEOUT);
		} catch (Exception e) {
			logger.debug(STRINGS[6], e);
		}
	}
}
}
