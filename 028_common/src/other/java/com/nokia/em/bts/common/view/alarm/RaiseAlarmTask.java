/*
 * A Runnable that raises one alarm through its owner's alarm manager; the owner and alarm are
 * fixed at construction.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

class RaiseAlarmTask implements Runnable
{
  
  RaiseAlarmTask(FileAutoConfReport paramFileAutoConfReport, Alarm paramAlarm) {
    owner = paramFileAutoConfReport;
    alarm = paramAlarm;
  }
  
  @Override
  public void run() {
    owner.alarmManager.raiseAlarm(alarm);
  }
  
  final FileAutoConfReport owner;
  final Alarm alarm;
}
