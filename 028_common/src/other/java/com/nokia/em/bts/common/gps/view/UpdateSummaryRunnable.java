/*
 * Wraps the report's updateSummary in a Runnable so that it can be queued and run later.
 */
package com.nokia.em.bts.common.gps.view;

class UpdateSummaryRunnable
  implements Runnable
{
  private final FileAutoConfReport report;

  UpdateSummaryRunnable(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public void run()
  {
    this.report.updateSummary();
  }
}
