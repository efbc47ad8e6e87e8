package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.pm.PMService;

/**
 * Simple helper class that aggregates updates of PM time zone.
 */
final class PmTimeZoneTask implements Runnable {
    final PMService pmController;

    PmTimeZoneTask(PMService pmController) {
        this.pmController = pmController;
    }

    @Override
    public void run() {
        pmController.updateTimeZone(CoreDefaults.getTimeZone());
    }
}
