/*
 * Owns a single-thread scheduler, started in the constructor, that repeatedly runs a StatusChecker
 * for this rule. The checker sets the enabled state from the RFM update status.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This rule periodically disables the action while an RFM properties update
 * is running.
 */
public class DisableOnAlreadyOpenRule extends ActionRule {

    private ScheduledExecutorService scheduler;

    public DisableOnAlreadyOpenRule() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduleStatusCheck();
    }

    private void scheduleStatusCheck() {
        // First run has zero delay, then it repeats every 2 seconds, so a status change shows up
        // within about two seconds.
        scheduler.scheduleAtFixedRate(new StatusChecker(this), 0L, 2L, TimeUnit.SECONDS);
    }
}
