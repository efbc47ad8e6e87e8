/*
 * Initialization strategy for fault triggers. fetch requests triggers and validity together.
 * resetAndRefetch clears the data log level, triggers, validity and fault counters and disables
 * editing. Only when the view is visible does it schedule one delayed fetch of triggers and
 * validity.
 */
package com.nokia.em.bts.common.faultlog.controller.initializationhandler;

import com.nokia.em.bts.common.faultlog.service.FaultLogService;
import com.nokia.em.bts.common.faultlog.view.FaultLogView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import javax.swing.Timer;

public class FaultTriggerInitializationHandler implements InitializationHandler {

    public void fetch(FaultLogService service) {
        service.fetchFromBTSFaultTriggerAndValidity();
    }

    public void resetAndRefetch(FaultLogView view, FaultLogService service) {
		boolean flag = DataLogLevelInitializationHandler.handled;
        view.clearDataLogLevel();
        view.clearFaultTriggers();
        view.clearValidity();
        view.disableEditing();
        view.clearFaultCounters();
        // The sections are cleared even when the view is hidden; only a visible view gets the
        // delayed fetch.
        if (!view.isVisible()) {
            return;
        }
        // Fetch again once, one second later
        Timer timer = new Timer(1000, new FaultTriggerTimerListener(this, service));
        timer.setRepeats(false);
        timer.start();
		if (flag) {
			ScfUpdateFlags.scfUpdateFlag = !ScfUpdateFlags.scfUpdateFlag;
		}
    }
}
