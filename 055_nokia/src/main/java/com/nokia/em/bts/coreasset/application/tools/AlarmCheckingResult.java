/*
 * Result of an alarm check: the inherited status fields plus the list of alarms that were
 * collected.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.rp.master.alarm.Alarm;

import java.util.List;

/**
 * Alarm status information.
 *
 */
public class AlarmCheckingResult extends OperationResult {
	
	private List<Alarm> myAlarmList;
	
	public boolean isOK() {
		return myOK;
	}
	
	public List<Alarm> getAlarmList() {
		return myAlarmList;
	}
	
	/**
	 * Keeps the given list itself, so later changes to that list show in this result.
	 */
	public void setAlarmList(List<Alarm> alarmList) {
		myAlarmList = alarmList;
	}

}
