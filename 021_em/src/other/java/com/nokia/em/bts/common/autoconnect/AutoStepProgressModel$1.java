/*
 * Model observer that makes its owning AutoStepProgressModel recompute its steps on every update;
 * the notifying model is ignored.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

class AutoStepProgressModel$1 implements ModelObserver {
    final AutoStepProgressModel owner;

    AutoStepProgressModel$1(AutoStepProgressModel owner) {
        this.owner = owner;
    }

    @Override
    public void modelUpdated(Model notifier) {
        owner.updateSteps();
    }
}
