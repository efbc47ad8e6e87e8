/*
 * Timeout callback for a ScenarioTest: it reports the timeout to the test and then removes the
 * test's timerListener from the TimerManager.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.poseidon.util.timer.TimerManager;

class ScenarioTestListener implements ActionListener {
    final ScenarioTest scenarioTest;

    ScenarioTestListener(ScenarioTest scenariotest) {
        this.scenarioTest = scenariotest;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        this.scenarioTest.onTimeout();
        TimerManager.getInstance().removeListener(this.scenarioTest.timerListener);
    }
}
