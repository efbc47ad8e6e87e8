/*
 * Runs an AntennaStateScenario as a BackgroundTask: execute delegates to the scenario, and cleanup
 * deletes its scenario id on the connection and clears started so it may start again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class AntennaStateTask extends BackgroundTask {
  final AntennaStateScenario scenario;

  AntennaStateTask(AntennaStateScenario scenario) {
    this.scenario = scenario;
  }

  protected Object execute() {
    return this.scenario.execute();
  }

  @Override
  protected void cleanup() {
    this.scenario.connection.deleteScenario(this.scenario.scenarioId);
    this.scenario.started = false;
  }
}
