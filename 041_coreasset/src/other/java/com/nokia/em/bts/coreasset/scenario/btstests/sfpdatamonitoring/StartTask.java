package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * {@link AsyncTask} implementation that starts the {@link SfpDataMonitor}.
 */
class StartTask extends AsyncTask {
  final SfpDataMonitor monitor;

  StartTask(SfpDataMonitor monitor) {
    super();
    this.monitor = monitor;
  }

  /** {@inheritDoc} */
  @Override
  protected Object doInBackground() {
    monitor.startMonitoring();
    return true;
  }
}
