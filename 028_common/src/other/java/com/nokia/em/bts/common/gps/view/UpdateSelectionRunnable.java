/*
 * Wraps the report's updateSelection in a Runnable so that it can be queued and run later.
 */
package com.nokia.em.bts.common.gps.view;

class UpdateSelectionRunnable
  implements Runnable
{
  private final FileAutoConfReport report;

  UpdateSelectionRunnable(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public void run()
  {
    this.report.updateSelection();
  }
}
