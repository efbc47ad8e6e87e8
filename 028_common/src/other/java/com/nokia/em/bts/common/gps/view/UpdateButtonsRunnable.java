/*
 * Wraps the report's updateButtons in a Runnable so that it can be queued and run later.
 */
package com.nokia.em.bts.common.gps.view;

class UpdateButtonsRunnable
  implements Runnable
{
  private final FileAutoConfReport report;

  UpdateButtonsRunnable(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public void run()
  {
    this.report.updateButtons();
  }
}
