/*
 * Runs CellActivationScenario.deactivate on a background task, so stop can return at once while
 * the request waits for the BTS reply.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DeactivateTask extends BackgroundTask {

    final CellActivationScenario owner;

    DeactivateTask(CellActivationScenario owner) {
        super();
        this.owner = owner;
    }

    protected Object doInBackground() {
        return owner.deactivate();
    }
}
