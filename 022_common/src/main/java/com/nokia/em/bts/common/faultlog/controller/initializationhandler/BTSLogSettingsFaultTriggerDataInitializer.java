/*
 * Handles fault trigger initialization. fetchData reads the triggers and their validity through
 * the service. restoreSuccess resets both UI panes, reports both restores as successful and, only
 * for a visible view, re-reads the triggers once after a delay.
 */
package com.nokia.em.bts.common.faultlog.controller.initializationhandler;

import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsService;
import com.nokia.em.bts.common.faultlog.view.BTSLogSettingsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class BTSLogSettingsFaultTriggerDataInitializer implements BTSLogSettingsInitializationHandler {

    @Override
    public void fetchData(final BTSLogSettingsService service) {
        service.fetchFromBTSFaultTriggerAndValidity();
    }

    @Override
    public void restoreSuccess(final BTSLogSettingsView view, final BTSLogSettingsService service) {

        view.closeMessages();
        // reset UI to default values after snapshot and set to site
        view.resetFaultTriggerUI();
        view.resetLogDataUI();

        view.logDataLevelRestoreDefaultSuccess();
        view.faultTriggerRestoreDefaultSuccessful();

        // if window not visible, skip fetch
        if (!view.isVisible()) {
            return;
        }

        // One-shot Swing timer: the re-read fires 1000 ms later on the event dispatch thread, and
        // setRepeats(false) keeps it from repeating every second.
        final Timer timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                service.fetchFromBTSFaultTriggerAndValidity();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

}
