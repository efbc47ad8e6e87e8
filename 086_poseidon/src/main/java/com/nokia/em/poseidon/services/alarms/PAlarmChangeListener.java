package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.List;

/**
 * Event listener that can register itself with Alarm Service for notification
 * of any change in alarm collection. See PAlarmService for details on how to use.
 *
 */
public interface PAlarmChangeListener {
	/**
	 * Called when a single alarm has been raised.
	 *
	 * @param alarm the alarm that was raised.
	 */
	public void alarmReceived(PAlarmEntry alarm);
	/**
	 * Called when multiple alarms have been raised.
	 *
	 * @param alarms the alarms that was raised.
	 */
	public void alarmsReceived(List<PAlarmEntry> alarms);
	/**
	 * Called when a single alarm has been cleared.
	 *
	 * @param alarm the alarm that was cleared.
	 */
	public void alarmCleared(PAlarmEntry alarm);
	/**
	 * Called when multiple alarms have been cleared.
	 *
	 * @param alarms the alarms that were cleared.
	 */
	public void alarmsCleared(List<PAlarmEntry> alarms);
	/**
	 * Called when a single alarm has been removed.
	 *
	 * @param alarm the alarm that was removed.
	 */
	public void alarmRemoved(PAlarmEntry alarm);
	/**
	 * Called when multiple alarms have been removed.
	 *
	 * @param alarms the alarms that were removed.
	 */
	public void alarmsRemoved(List<PAlarmEntry> alarms);

}
