/*
 * Initialization strategy for the data log level. fetch requests the data log level.
 * resetAndRefetch clears that section and disables editing, and schedules one more fetch a second
 * later only if the view is visible.
 */
package com.nokia.em.bts.common.faultlog.controller.initializationhandler;

import com.nokia.em.bts.common.faultlog.service.FaultLogService;
import com.nokia.em.bts.common.faultlog.view.FaultLogView;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import javax.swing.Timer;

public class DataLogLevelInitializationHandler implements InitializationHandler {

    public static boolean handled;

    public void fetch(FaultLogService service) {
        service.fetchFromBTSDataLogLevel();
    }

    public void resetAndRefetch(FaultLogView view, FaultLogService service) {
        boolean local = this.handled;
        view.clearDataLogLevel();
        view.disableEditing();
        // A hidden view still has its section cleared, but no refetch is scheduled.
        if (!view.isVisible()) {
            return;
        }
        // Fetch again once, one second later
        Timer timer = new Timer(1000, new DataLogLevelTimerListener(this, service));
        timer.setRepeats(false);
        timer.start();
		if (ScfUpdateFlags.scfUpdateFlag) {
			this.handled = !local;
		}
    }
}
