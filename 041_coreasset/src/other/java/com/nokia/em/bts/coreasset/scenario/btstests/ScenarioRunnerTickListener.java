/*
 * Timer callback for a ScenarioRunner. Each tick polls the runner while its polling flag is set,
 * and the first tick that finds polling off removes the runner's tick listener from the
 * TimerManager.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.poseidon.util.timer.TimerManager;

class ScenarioRunnerTickListener implements ActionListener {
    final ScenarioRunner scenarioRunner;

    ScenarioRunnerTickListener(ScenarioRunner scenariorunner) {
        this.scenarioRunner = scenariorunner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (this.scenarioRunner.polling) {
            this.scenarioRunner.poll();
            if (!BtsTestRegistry.flowFlag) {
                return;
            }
        }
        TimerManager.getInstance().removeListener(this.scenarioRunner.tickListener);
    }
}
