/*
 * Timer callback that wakes one thread waiting on the runner's lock object.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenarioRunnerWakeListener implements ActionListener {
    final ScenarioRunner scenarioRunner;

    ScenarioRunnerWakeListener(ScenarioRunner scenariorunner) {
        this.scenarioRunner = scenariorunner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // notify needs the lock's monitor to be held, or it throws IllegalMonitorStateException.
        synchronized (this.scenarioRunner.lock) {
            this.scenarioRunner.lock.notify();
        }
    }
}
