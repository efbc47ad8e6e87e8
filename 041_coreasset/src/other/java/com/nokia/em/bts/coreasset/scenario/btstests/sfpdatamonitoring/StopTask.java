package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * {@link AsyncTask} implementation that stops the {@link SfpDataMonitor}.
 */
class StopTask extends AsyncTask {
  final SfpDataMonitor monitor;

  StopTask(SfpDataMonitor monitor) {
    super();
    this.monitor = monitor;
  }

  /** {@inheritDoc} */
  @Override
  protected Object doInBackground() {
    monitor.stopMonitoring();
    return true;
  }
}
