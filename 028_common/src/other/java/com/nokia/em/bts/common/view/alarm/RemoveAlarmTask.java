/*
 * A Runnable that removes one alarm through its owner's alarm manager; the owner and alarm are
 * fixed at construction.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

class RemoveAlarmTask implements Runnable
{
  
  RemoveAlarmTask(FileAutoConfReport paramFileAutoConfReport, Alarm paramAlarm) {
    owner = paramFileAutoConfReport;
    alarm = paramAlarm;
  }
  
  @Override
  public void run() {
    owner.alarmManager.removeAlarm(alarm);
  }
  
  final FileAutoConfReport owner;
  final Alarm alarm;
}
