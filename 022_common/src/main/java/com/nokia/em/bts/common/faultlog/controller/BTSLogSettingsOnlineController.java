/*
 * Controller for a live connection: opening fetches the current settings and shows the window, and
 * the send, restore and save snapshot buttons are passed on to the service or the view. Fault
 * trigger sending turns the permanent selection into a numeric validity before calling the
 * service, and the log categories button checks read-only access first.
 */
package com.nokia.em.bts.common.faultlog.controller;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.faultlog.controller.initializationhandler.BTSLogSettingsInitializationHandler;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsService;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;

import java.util.Map;

public class BTSLogSettingsOnlineController extends BTSLogSettingsAbstractController{

     public BTSLogSettingsOnlineController( BTSLogSettingsService logSettingsService,
                                          BTSLogSettingsInitializationHandler initHandler) {
         super(logSettingsService,initHandler);
     }

    /**
     * The fetch starts before the window is made visible, and the base class skips it if a send or
     * restore is still running or the window was closed during a send.
     */
    public void execute() {
        fetchDataIfNotVisibleAndNotSendingInProgress();
        myLogSettingsView.setVisible(true);
    }

    public void onRestoreDefaultButtonClick() {
        myLogSettingsView.closeVisibleBalloons();
        myLogSettingsService.restoreLogLevelFaultTriggersAndValidityToDefault();
    }

    public void onSaveSnapshotButtonClick() {
        // Modified panels need confirmation before the save snapshot view opens; declining leaves
        // the current window as it is.
        if (isAllowedToClose()) {
            myLogSettingsView.openSaveSnapshotView();
        }
    }

    public void onLogDataLevelSendButtonClick(LogDataLevelModel.Loglevel logLevel, LogDataLevelModel.Validity validity) {
        myLogSettingsService.sendToBTSDataLogLevelAndValidity(logLevel,validity);
    }

    /**
     * For example, isPermanentSelected true sends validity 3 and false sends 2, with radParams
     * passed on unchanged in both cases.
     */
    public void onFaultTriggerSendButton(boolean isPermanentSelected, Map<Long, Long> radParams) {

        // 2 = single trigger validity, 3 = permanent
        int validity = 2;
        if(isPermanentSelected) {
            validity = 3;
        }
        myLogSettingsService.sendToBTSFaultTriggerAndValidity(validity, radParams);
    }

    public void onLogCategoriesSendButtonClick() {

        if(ManagerBundle.getReadOnlyAccess()) {
            myLogSettingsView.displayReadOnlyModeError();
            return;
        }


    }
    public void onFetchLogDataLevelSuccess(LogDataLevelModel logLevelModel) {
        myLogSettingsView.logDataLevelFetchsuccessful(logLevelModel);
    }

    public void onFetchLogCategoriesNoSnapshotData() {
    }
}
