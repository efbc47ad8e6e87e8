/*
 * Wraps the report's updateStatus in a Runnable so that it can be queued and run later.
 */
package com.nokia.em.bts.common.gps.view;

class UpdateStatusRunnable
  implements Runnable
{
  private final FileAutoConfReport report;

  UpdateStatusRunnable(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public void run()
  {
    this.report.updateStatus();
  }
}
