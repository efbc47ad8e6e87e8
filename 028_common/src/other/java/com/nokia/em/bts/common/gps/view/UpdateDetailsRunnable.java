/*
 * Wraps the report's updateDetails in a Runnable so that it can be queued and run later.
 */
package com.nokia.em.bts.common.gps.view;

class UpdateDetailsRunnable
  implements Runnable
{
  private final FileAutoConfReport report;

  UpdateDetailsRunnable(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public void run()
  {
    this.report.updateDetails();
  }
}
