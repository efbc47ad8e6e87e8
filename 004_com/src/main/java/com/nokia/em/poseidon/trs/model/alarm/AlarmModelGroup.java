package com.nokia.em.poseidon.trs.model.alarm;

import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.List;

/**
 * Alarm model group interface.
 */
public interface AlarmModelGroup extends ModelGroup {


	/**
	 * Returns list of active alarms.
	 * Alarm entries are of type {@link AlarmEntry}.
	 * 
	 * @return List of active alarm entries.
	 */
	List getActiveAlarms();

	/**
	 * Returns list of all alarms; active and inactive alarms.
	 * A new list is returned every time.
	 * Alarm entries are of type {@link AlarmEntry}.
	 * 
	 * @return List of alarm entries.
	 */
	List getAlarms();

	/**
	 * Returns list of inactive alarms; history of the alarms.
	 * Alarm entries are of type {@link AlarmEntry}.
	 * 
	 * @return List of inactive alarm entries.
	 */
	List getInactiveAlarms();
	
	/**
	 * Returns all active alarms having given alarm code.
	 * Alarm entries are of type {@link AlarmEntry}.
	 * 
	 * @param alarmCode Alarm code.
	 * @return List of alarm entries.
	 */
	List getActiveAlarmsByCode(long alarmCode);

	/**
	 * Returns all active alarms originated from given source object.
	 * Alarm entries are of type {@link AlarmEntry}.
	 * 
	 * @param sourceObject Source model object.
	 * @return List of active alarm entries.
	 */
	List getActiveAlarmsBySource(ModelObject sourceObject);
}
