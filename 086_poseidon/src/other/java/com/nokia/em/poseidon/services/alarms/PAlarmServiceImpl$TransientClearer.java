/*
 * Swing timer callback that clears one alarm through its owning service when it fires;
 * PAlarmServiceImpl.scheduleClear builds one for each transient alarm it schedules.
 */
package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransientClearer implements ActionListener {

	public TransientClearer(PAlarmServiceImpl pAlarmServiceImpl, PAlarmEntry alarm) {
		service = pAlarmServiceImpl;
		this.entry = alarm;
	}

	final PAlarmServiceImpl service;
	PAlarmEntry entry;

	@Override
	public void actionPerformed(ActionEvent event) {
		service.clearAlarm(entry);
	}

}
