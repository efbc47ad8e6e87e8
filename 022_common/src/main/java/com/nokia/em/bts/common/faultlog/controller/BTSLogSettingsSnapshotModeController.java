/*
 * Controller for snapshot mode, where settings are only read: each send, restore and save snapshot
 * button answers with a not-supported message and makes no service call. execute does not show the
 * window; it becomes visible when the log data level fetch succeeds, which the base class starts
 * after the fault trigger fetch finishes.
 */
package com.nokia.em.bts.common.faultlog.controller;

import com.nokia.em.bts.common.faultlog.controller.initializationhandler.BTSLogSettingsInitializationHandler;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsService;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;

import java.util.Map;

public class BTSLogSettingsSnapshotModeController extends BTSLogSettingsAbstractController {

    /**
     * Unlike the online controller, execute only starts the fetch and leaves the view hidden.
     */
    public void execute() {
        fetchDataIfNotVisibleAndNotSendingInProgress();
    }

    public BTSLogSettingsSnapshotModeController( BTSLogSettingsService logSettingsService,
                                                 BTSLogSettingsInitializationHandler initHandler) {
        super(logSettingsService, initHandler);
    }

    public void onFaultTriggerSendButton(boolean isPermanentSelected, Map<Long, Long> radParams) {
        myLogSettingsView.displayOperationNotSupportedForSnapshotMode();
    }

    public void onRestoreDefaultButtonClick() {
        myLogSettingsView.displayOperationNotSupportedForSnapshotMode();
    }

    public void onLogCategoriesSendButtonClick() {
        myLogSettingsView.displayOperationNotSupportedForSnapshotMode();
    }

    public void onLogDataLevelSendButtonClick(LogDataLevelModel.Loglevel logLevel, LogDataLevelModel.Validity validity) {
        myLogSettingsView.displayOperationNotSupportedForSnapshotMode();
    }

    public void onSaveSnapshotButtonClick() {
        myLogSettingsView.displayOperationNotSupportedForSnapshotMode();
    }

    /**
     * The view is shown only here, so a failed log data level fetch leaves it hidden unless it was
     * already visible, and the base class's visibility checks then suppress the failure dialogs.
     */
    public void onFetchLogDataLevelSuccess(LogDataLevelModel logLevelModel) {
        myLogSettingsView.logDataLevelFetchsuccessful(logLevelModel);
        myLogSettingsView.setVisible(true);
    }

    public void onFetchLogCategoriesNoSnapshotData() {
    }
}
