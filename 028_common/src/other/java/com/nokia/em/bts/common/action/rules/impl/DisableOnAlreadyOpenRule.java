/*
 * Disables the action for good when the open check is turned off. Otherwise it polls through
 * AlreadyOpenCheckTask, first right away and then every two seconds, and that task sets the state
 * from whether an update is running.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.coreasset.AssetUtils;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DisableOnAlreadyOpenRule extends ActionRule {

    /**
     * Each rule instance owns its own single-thread scheduler, so the task's setDisabled calls run
     * on that thread, not on the constructing thread.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public DisableOnAlreadyOpenRule() {
        checkAlreadyOpen();
    }

    private void checkAlreadyOpen() {

        if (AssetUtils.isOpenCheckDisabled()) {
            setDisabled(true);
        } else {
            scheduler.scheduleAtFixedRate(new AlreadyOpenCheckTask(this), 0, 2, TimeUnit.SECONDS);
        }

    }


}
