/*
 * Wraps the report's refreshState in a Runnable so that it can be queued and run later.
 */
package com.nokia.em.bts.common.gps.view;

class RefreshStateRunnable
  implements Runnable
{
  private final FileAutoConfReport report;

  RefreshStateRunnable(FileAutoConfReport paramFileAutoConfReport)
  {
    this.report = paramFileAutoConfReport;
  }
  
  @Override
  public void run()
  {
    this.report.refreshState();
  }
}
