/*
 * A Runnable that hands one master alarm to FileAutoConfReport.processAlarm and logs any Throwable
 * together with a thread dump, so no failure propagates out of run.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

class ProcessAlarmTask implements Runnable
{
  
  ProcessAlarmTask(FileAutoConfReport paramFileAutoConfReport, MasterAlarm paramMasterAlarm) {
    owner = paramFileAutoConfReport;
    alarm = paramMasterAlarm;
  }
  
  @Override
  public void run() {
    try {
      FileAutoConfReport.processAlarm(owner, alarm);
    } catch (Throwable localThrowable) {
      FileAutoConfReport.logger.error(SitemgrExceptionHandler.generateThreadDump(), localThrowable);
    }
  }
  
  final FileAutoConfReport owner;
  final MasterAlarm alarm;
}
