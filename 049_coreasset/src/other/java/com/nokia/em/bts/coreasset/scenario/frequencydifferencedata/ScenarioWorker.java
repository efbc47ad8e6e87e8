/*
 * Runs fetchFrequencyData(true) off the caller's thread for FrequencyDifferenceDataScenario.start,
 * and clears the scenario's running flag when the task finishes so start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioWorker extends AsyncTask
{
  final FrequencyDifferenceDataScenario scenario;

  ScenarioWorker(FrequencyDifferenceDataScenario freqDiffDataScenario)
  {
    this.scenario = freqDiffDataScenario;
  }

  protected Object runTask()
  {
    return this.scenario.fetchFrequencyData(true);
  }

  @Override
  protected void onFinish()
  {
    this.scenario.running = false;
  }
}
