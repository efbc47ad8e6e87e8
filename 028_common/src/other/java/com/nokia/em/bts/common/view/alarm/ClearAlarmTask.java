/*
 * A Runnable that clears one alarm for a FileAutoConfReport. It asks the owner's alarm manager to
 * clear the alarm, marks it inactive, then passes FactoryFlags.configure a message formatted from
 * the alarm title together with the alarm details. The details are built only after
 * setActive(false) has run.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;

class ClearAlarmTask implements Runnable
{
  private static final String CLEAR_MESSAGE_KEY = decode("");
  
  ClearAlarmTask(FileAutoConfReport paramFileAutoConfReport, Alarm paramAlarm) {
    owner = paramFileAutoConfReport;
    alarm = paramAlarm;
  }
  
  @Override
  public void run() {
    owner.alarmManager.clearAlarm(alarm);
    alarm.setActive(false);
    FactoryFlags.configure(ComponentUtils.formatText(CLEAR_MESSAGE_KEY, 
      FileAutoConfReport.formatAlarmTitle(owner, alarm)), 
      FileAutoConfReport.buildAlarmDetails(owner, alarm, false), true);
  }
  
  // Text constants are stored scrambled; each character is XOR-ed with a five-value key.
  private static String decode(String paramString) {
    int[] arrayOfInt = { 90, 60, 26, 107, 64 };
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ arrayOfInt[i % 5]);
    }
    return new String(arrayOfChar).intern();
  }
  
  /**
   * Both are set once by the constructor and read when run is called.
   */
  final FileAutoConfReport owner;
  final Alarm alarm;
}
