package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HardwareTask extends BackgroundTask
{
  private final HardwareScenario scenario;

  /**
   * Create a new HardwareTask to execute the specified HardwareScenario.
   * 
   * @param scenario the hardware scenario to be executed
   */
  HardwareTask(HardwareScenario scenario)
  {
    this.scenario = scenario;
  }

  /**
   * Perform a hardware scenario.
   */
  protected Object execute()
  {
    return scenario.execute();
  }

  /**
   * Indicate when the hardware scenario is complete.
   */
  @Override
  protected void onFinished()
  {
    scenario.running = false;
  }
}
