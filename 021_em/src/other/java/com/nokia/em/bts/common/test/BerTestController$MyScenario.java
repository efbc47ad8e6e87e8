/*
 * Pairs a Scenario with a repeat count starting at 1 and a link to its owning BerTestController,
 * passing execute and abort straight to the scenario.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.coreasset.scenario.Scenario;

final class BerTestController$MyScenario {
  private Scenario scenario;
  private int repeatCount;

  BerTestController$MyScenario(BerTestController controller, Scenario scenario) {
    this.controller = controller;
    this.scenario = scenario;
    repeatCount = 1;
  }

  /**
   * Leaves scenario null, so execute and abort need the other constructor.
   */
  BerTestController$MyScenario(BerTestController controller) {
    this.controller = controller;
    repeatCount = 1;
  }

  final void execute() {
    scenario.execute();
  }

  final void abort() {
    scenario.abort();
  }

  final int getRepeatCount() {
    return repeatCount;
  }

  /**
   * The value is stored without any range check.
   */
  final void setRepeatCount(int repeatCount) {
    this.repeatCount = repeatCount;
  }
  final BerTestController controller;
}
