/*
 * Runs CellActivationScenario.activate on a background task and hands back its result as the
 * task's result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ActivateTask extends BackgroundTask {

    final CellActivationScenario owner;

    ActivateTask(CellActivationScenario owner) {
        super();
        this.owner = owner;
    }

    protected Object doInBackground() {
        return owner.activate();
    }
}
