/*
 * Log data level counterpart of the fault trigger handler. fetchData reads the data log level.
 * restoreSuccess closes open messages, reports the restore and, for a visible view, schedules one
 * read 1000 ms later.
 */
package com.nokia.em.bts.common.faultlog.controller.initializationhandler;

import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsService;
import com.nokia.em.bts.common.faultlog.view.BTSLogSettingsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class BTSLogSettingsLogDataInitializer implements BTSLogSettingsInitializationHandler {

    @Override
    public void fetchData(final BTSLogSettingsService service) {
        service.fetchFromBTSDataLogLevel();
    }

    @Override
    public void restoreSuccess(final BTSLogSettingsView view, final BTSLogSettingsService service) {
        view.closeMessages();
        view.logDataLevelRestoreDefaultSuccess();

        // if window not visible, skip fetch
        if (!view.isVisible()) {
            return;
        }

        // Non-repeating Swing timer, so the delayed read runs once on the event dispatch thread.
        final Timer timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                service.fetchFromBTSDataLogLevel();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

}
