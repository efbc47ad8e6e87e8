package com.nokia.em.bts.gui.common.hwmodel;

import java.util.List;

/**
 * Interface for alarm container
 * 
 */
public interface AlarmContainer
{
	/**
	 * Adds alarm to container.
	 * @param alarmModel
	 */
	public void addAlarm( AlarmModel alarmModel );
	
	/**
	 * Removes alarm from container.
	 * @param alarmModel
	 */
	public void removeAlarm( AlarmModel alarmModel );
	
	/**
	 * Returns alarm model by alarm entry key.
	 * @param alarmEntryKey
	 * @return alarm model
	 */
	public AlarmModel getAlarm (String alarmEntryKey);
	
	/**
	 * @return The alarms contained in this alarm container.
	 */
	public List<AlarmModel> getAlarms();
	
	/**
	 * Checks whether this alarm container contains the requested alarm or not.
	 * @param alarmEntryKey The entry key for the requested alarm model.
	 * @return True if the container contains the requested alarm, false otherwise.
	 */
	public boolean hasAlarm(String alarmEntryKey);
}
