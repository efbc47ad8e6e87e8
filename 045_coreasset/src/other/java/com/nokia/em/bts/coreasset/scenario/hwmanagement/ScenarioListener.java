package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The listener which receives the result of executing a QueryScenario.
 */
public interface ScenarioListener
{
  /**
   * triggered by QueryScenario with the queried configuration.
   * 
   * @param config
   *          the configuration received from the BTS
   */
  void onResponse(HardwareListener config);

  /**
   * Called when the query yields no configuration, with the result code.
   * 
   * @param error
   *          the result code
   */
  void onErrorCode(int error);
}
