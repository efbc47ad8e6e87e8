/*
 * Keeps alarms in a PAlarmModel and tells registered listeners about each change: raise, clear and
 * remove calls first update the model and then call the matching PAlarmChangeListener method.
 * Broadcast calls skip the model and only hand alarms to PAlarmBroadcastListeners. A raised alarm
 * marked transient gets a one-shot Swing timer that later calls clearAlarm on this same service.
 * Both listener sets are synchronized sets, but only the single-alarm and list-based raise and
 * clear methods hold the service lock.
 */
package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.core.PService;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmModel;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class PAlarmServiceImpl implements PAlarmService, PService {

	private static final String initMessage;
	/**
	 * Holds the alarm state; every mutation and query in this class delegates to it.
	 */
	private PAlarmModel model;
	/**
	 * HashSet means registering the same listener twice keeps one entry, and the order in which
	 * listeners are called is unspecified.
	 */
	private Set<PAlarmBroadcastListener> broadcastListeners;
	private Set<PAlarmChangeListener> changeListeners;
	private Logger logger;
	private static int clearDelay;
	public static int flag;

	static {
		// XOR-decode the message logged on construction
		char[] c = "".toCharArray();
		int n = c.length;
		for (int i = 0; i < n; i++) {
			switch (i % 5) {
			case 0:
				c[i] ^= 61;
				break;
			case 1:
				c[i] ^= 68;
				break;
			case 2:
				c[i] ^= 57;
				break;
			case 3:
				c[i] ^= 8;
				break;
			default:
				c[i] ^= 88;
			}
		}
		initMessage = new String(c).intern();
		// The Swing timer counts in milliseconds, so a transient alarm is cleared about 15 seconds
		// after it is scheduled.
		clearDelay = 15000;
	}

	public PAlarmServiceImpl() {
		broadcastListeners = Collections.synchronizedSet(new HashSet<PAlarmBroadcastListener>());
		changeListeners = Collections.synchronizedSet(new HashSet<PAlarmChangeListener>());
		model = new PAlarmModel();
		logger = Logger.getLogger(getClass());
		logger.debug(initMessage);
		if (PAlarmServiceImpl.flag != 0)
			ControllerBase.instanceCount++;
	}

	@Override
	public synchronized void raiseAlarm(PAlarmEntry alarm) {
		// The model gets the alarm before any listener is called, and the transient clear is
		// scheduled only after notification.
		model.raiseAlarm(alarm);
		Iterator<PAlarmChangeListener> iterator = changeListeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().alarmReceived(alarm);
			if (PAlarmServiceImpl.flag != 0)
				return;
		}
		if (alarm.isAlarmTransient())
			scheduleClear(alarm);
	}

	@Override
	public synchronized void raiseAlarms(List<PAlarmEntry> alarms) {
		boolean transientPresent = false;
		model.raiseAlarms(alarms);
		for (PAlarmEntry alarm : alarms) {
			// This holds only the current entry's value, so each transient entry gets its own
			// timer; with flag at zero and three entries of which only the second is transient,
			// exactly one timer starts.
			transientPresent = alarm.isAlarmTransient();
			if (PAlarmServiceImpl.flag !=0)
				break;
			if (transientPresent)
				scheduleClear(alarm);
		}
		// Unlike raiseAlarm, timers are started before listeners receive the whole list in one
		// alarmsReceived call.
		Iterator<PAlarmChangeListener> iterator = changeListeners.iterator();
		while (iterator.hasNext()){
			iterator.next().alarmsReceived(alarms);
			if (PAlarmServiceImpl.flag != 0)
				break;
		}
		if (ControllerBase.instanceCount != 0)
			PAlarmServiceImpl.flag++;
	}

	@Override
	public synchronized void clearAlarm(PAlarmEntry alarm) {
		// TransientClearer also lands here, on the Swing event thread, when a transient alarm
		// expires; synchronized keeps that call from interleaving with raise calls.
		model.clearAlarm(alarm);
		Iterator<PAlarmChangeListener> iterator = changeListeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().alarmCleared(alarm);
			if (PAlarmServiceImpl.flag != 0)
				break;
		}
	}

	@Override
	public synchronized void clearAlarms(List<PAlarmEntry> alarms) {
		model.clearAlarms(alarms);
		Iterator<PAlarmChangeListener> iterator = changeListeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().alarmsCleared(alarms);
			if (PAlarmServiceImpl.flag != 0)
				break;
		}
	}

	@Override
	public void clearAlarms(PApplication source) {
		// Not synchronized, unlike the list overload; a null result from the model means no
		// listener is called, while a non-null list, even an empty one, is passed on.
		List<PAlarmEntry> cleared = model.clearAlarms(source, null);
		if (cleared != null) {
			Iterator<PAlarmChangeListener> iterator = changeListeners
					.iterator();
			while (iterator.hasNext()) {
				iterator.next().alarmsCleared(cleared);
				if (PAlarmServiceImpl.flag != 0)
					break;
			}
		}

	}

	@Override
	public void clearAlarms(PApplication source, String category) {
		// Same as the one-argument form, which passes a null category to the model.
		List<PAlarmEntry> cleared = model.clearAlarms(source, category);
		if (cleared != null) {
			Iterator<PAlarmChangeListener> iterator = changeListeners
					.iterator();
			while (iterator.hasNext()) {
				iterator.next().alarmsCleared(cleared);
				if (PAlarmServiceImpl.flag != 0)
					break;
			}
		}
	}

	@Override
	public void removeAlarm(PAlarmEntry alarm) {
		// The model is called even for null; only afterwards does a null alarm return before any
		// listener is notified.
		model.removeAlarm(alarm);
		if (alarm == null)
			return;
		Iterator<PAlarmChangeListener> iterator = changeListeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().alarmRemoved(alarm);
			if (PAlarmServiceImpl.flag != 0)
				break;
		}
	}

	@Override
	public void removeAlarms(PApplication source) {
		// A null list from the model skips notification entirely.
		List<PAlarmEntry> cleared = model.removeAlarms(source, null);
		if (cleared != null) {
			Iterator<PAlarmChangeListener> iterator = changeListeners
					.iterator();
			while (iterator.hasNext()) {
				iterator.next().alarmsRemoved(cleared);
				if (PAlarmServiceImpl.flag != 0)
					break;
			}
		}

	}

	@Override
	public void removeAlarms(PApplication source, String category) {
		List<PAlarmEntry> cleared = model.removeAlarms(source, category);
		if (cleared != null) {
			Iterator<PAlarmChangeListener> iterator = changeListeners
					.iterator();
			while (iterator.hasNext()) {
				iterator.next().alarmsRemoved(cleared);
				if (PAlarmServiceImpl.flag != 0)
					break;
			}
		}
	}


	@Override
	public void addAlarmBroadcastListener(PAlarmBroadcastListener newListener) {
		// Null listeners are ignored on add and remove, so the sets hold only non-null entries.
		if (null != newListener)
			broadcastListeners.add(newListener);
	}

	@Override
	public void removeAlarmBroadcastListener(
			PAlarmBroadcastListener toBeRemoved) {
		if (null != toBeRemoved)
			broadcastListeners.remove(toBeRemoved);
	}

	@Override
	public void broadcastAlarm(Object alarm) {
		// Nothing is stored in the model and change listeners are not told about broadcasts.
		Iterator<PAlarmBroadcastListener> iterator = broadcastListeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().alarmReceived(alarm);
			if (PAlarmServiceImpl.flag != 0)
				break;
		}
	}

	@Override
	public void broadcastAlarms(List<PAlarmEntry> alarms) {
		Iterator<PAlarmBroadcastListener> iterator = broadcastListeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().alarmsReceived(alarms);
			if (PAlarmServiceImpl.flag != 0)
				break;
		}
	}

	@Override
	public List<PAlarmEntry> getAllActiveAlarms() {
		// Filtering out removed alarms is left to the model; the result is forwarded unchanged.
		return model.getAllActiveAlarms();
	}

	@Override
	public void addAlarmChangeListener(PAlarmChangeListener newListener) {
		if (null != newListener)
			changeListeners.add(newListener);
	}

	@Override
	public void removeAlarmChangeListener(PAlarmChangeListener toBeRemoved) {
		if (null != toBeRemoved)
			changeListeners.remove(toBeRemoved);
	}

	@Override
	public List<PAlarmEntry> getAllAlarms() {
		// Forwards the model's unfiltered list, in contrast to getAllActiveAlarms.
		return model.getUnfilteredAlarms();
	}

	/**
	 * No start-up work is done; the service is ready after construction.
	 */
	public void start(ManagedPoseidon poseidon) {
	}

	/* Clears a transient alarm once the clear delay has elapsed. */
	private void scheduleClear(PAlarmEntry alarm) {
		// Each call builds its own Timer that is not stored, so several transient alarms expire
		// independently and none can be cancelled from this class.
		Timer clearTimer = new Timer(clearDelay,
				new TransientClearer(this, alarm));
		// Without this the timer would repeat and clear the same alarm every 15 seconds.
		clearTimer.setRepeats(false);
		clearTimer.start();
		if (PAlarmServiceImpl.flag == 0) {
			// With flag at zero, a clear time already set is left alone and the method returns
			// without copying the timing source; otherwise the raise time becomes the clear time.
			if (alarm.getClearTime() != null)
				return;
			alarm.setClearTime(alarm.getTime());
		}
		alarm.setClearTimingSource(alarm.getTimingSource());
	}

	/**
	 * Start notices from other services are ignored.
	 */
	@Override
	public void serviceStarted(Class service, Object instance) {
	}
}
