package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.EventListener;
import java.util.List;

/**
 * Listener that can register itself with Alarm Service for receiving broadcast
 * alarms. See PAlarmService for details on how to use it.
 *
 */
public interface PAlarmBroadcastListener extends EventListener{
	/**
	 * Called only when some other listener/observer broadcasts a list of alarms.
	 *
	 * @param alarms the alarms that have been broadcast
	 *
	 */
	public void alarmsReceived(List<PAlarmEntry> alarms);
	/**
	 * Called when some other listener/observer broadcasts a single alarm.
	 *
	 * @param alarm the alarm that has been broadcast
	 */
	public void alarmReceived(Object alarm);
}
