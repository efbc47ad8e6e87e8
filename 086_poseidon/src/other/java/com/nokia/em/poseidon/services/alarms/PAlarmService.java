package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.List;

/**
 * Service for managing all alarms in Poseidon.
 *
 *
 */
public interface PAlarmService {
	/**
	 * Requests the service to raise a single an alarm.
	 *
	 * @param alarm the alarm to be raised
	 */
	public void raiseAlarm(PAlarmEntry alarm);
	/**
	 * Requests the service to raise multiple alarms.
	 *
	 * @param alarms the alarms to be raised
	 */
	public void raiseAlarms(List<PAlarmEntry> alarms);
	/**
	 * Requests the service to clear a single alarm.
	 *
	 * @param alarm the alarm to be cleared
	 */
	public void clearAlarm(PAlarmEntry alarm);
	/**
	 * Requests the service to clear multiple alarms.
	 *
	 * @param alarms the alarms to be cleared
	 */
	public void clearAlarms(List<PAlarmEntry> alarms);
	/**
	 * Requests the service to clear all alarms originating from a specified application.
	 *
	 * @param source the application originating the alarms to be cleared
	 */
	public void clearAlarms(PApplication source);
	/**
	 * Requests the service to clear all alarms originating from a specified category from a specified application.
	 *
	 * @param category the category to look for alarms.
	 * @param source the application originating the alarms to be cleared.
	 */
	public void clearAlarms(PApplication source, String category);
	/**
	 * Requests the service to remove a single an alarm.
	 *
	 * @param alarm the alarm to be removed
	 */
	public void removeAlarm(PAlarmEntry alarm);
	/**
	 * Requests the service to remove all alarms originating from a specified application.
	 *
	 * @param source the application originating the alarms to be removed
	 */
	public void removeAlarms(PApplication source);
	/**
	 * Requests the service to remove all alarms originating from a specified category from a specified application.
	 *
	 * @param category the category to look for alarms.
	 * @param source the application originating the alarms to be removed.
	 */
	public void removeAlarms(PApplication source, String category);

	/**
	 * Used for registering a PAlarmBroadcastListener with the AlarmService.
	 * The broadcast listeners can listen for events that are broadcast
	 * using the broadcastAlarms() method of AlarmService.
	 *
	 * @param newListener the broadcast listener to be added
	 */
	public void addAlarmBroadcastListener(PAlarmBroadcastListener newListener);
	/**
	 * Used for removing a PAlarmBroadcastListener from the AlarmService.
	 *
	 * @param toBeRemoved the broadcast listener to be removed
	 */
	public void removeAlarmBroadcastListener(PAlarmBroadcastListener toBeRemoved);
	/**
	 * Used for registering a PAlarmChangeListener with the AlarmService.
	 * Each time an alarm is added or modified, the alarm change listener gets to know about.
	 *
	 * @param newListener the change listener to be added
	 */
	public void addAlarmChangeListener(PAlarmChangeListener newListener);
	/**
	 * Used for removing a PAlarmChangeListener from the AlarmService.
	 *
	 * @param toBeRemoved the change listener to be removed
	 */
	public void removeAlarmChangeListener(PAlarmChangeListener toBeRemoved);
	/**
	 * Lets any other listener broadcast an alarm, even if the alarm doesn't
	 * get added.
	 *
	 * @param alarm the alarm to be broadcast
	 */
	public void broadcastAlarm(Object alarm);
	/**
	 * Lets any other listener broadcast multiple alarms, even if the alarm
	 * doesn't get added.
	 *
	 * @param alarms the alarms to be broadcast
	 */
	public void broadcastAlarms(List<PAlarmEntry> alarms);
	/**
	 * Gets all alarms currently with status as raised or cleared.
	 * The alarms that got removed don't show up here.
	 *
	 * @return a list of all alarms with status as raised or cleared
	 */
	public List<PAlarmEntry> getAllActiveAlarms();
	/**
	 * Gets all alarms currently managed by the application.
	 *
	 * @return a list of all alarms
	 */
	public List<PAlarmEntry> getAllAlarms();
}
