/*
 * Shared controller logic for a log settings window: it sits between a view and a service, passing
 * user actions to the service and turning the service's start, success, failure, timeout and
 * no-snapshot callbacks into view updates. Opening the window fetches fault trigger info, then
 * hands the rest of the fetch to the initialization handler, and each fault trigger fetch outcome
 * chains into a log data level fetch. Closing is gated by which operation the service reports as
 * running, and a flag remembers a close made during sending so that the next open skips
 * refetching. Subclasses supply the send, restore and save snapshot actions.
 */
package com.nokia.em.bts.common.faultlog.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.faultlog.controller.initializationhandler.BTSLogSettingsInitializationHandler;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsService;
import com.nokia.em.bts.common.faultlog.service.BTSLogSettingsServiceListener;
import com.nokia.em.bts.common.faultlog.service.FaultTriggerModel;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.common.faultlog.view.BTSLogSettingsView;
import com.nokia.em.bts.common.faultlog.view.BTSLogSettingsViewListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class BTSLogSettingsAbstractController extends  ControllerBase
                                implements BTSExecutable, BTSLogSettingsServiceListener, BTSLogSettingsViewListener {

    private boolean myIsWindowOpened;
    /**
     * Gates the logging categories fetch in fetchDataFromBTSUponOpening; while it is false that
     * fetch is not scheduled.
     */
    private static boolean IS_LOGGING_CATEGORIES_TAB_SUPPORTED = false;
    private BTSLogSettingsInitializationHandler myInitializationHandler;
    protected BTSLogSettingsView myLogSettingsView;
    protected BTSLogSettingsService myLogSettingsService;
    /**
     * Each get() call looks up the log4j logger for this class, so the lookup happens only when a
     * caller asks for it.
     */
    protected Supplier<Logger> myLogger = getLogger();
    /**
     * Set to true only when the window is closed while a send is running; while true, reopening
     * skips the panel reset and refetch, and each of the other close paths sets it back to false.
     */
    protected boolean myViewIsClosedWhileSending;

    public BTSLogSettingsAbstractController( BTSLogSettingsService logSettingsService,
                                     BTSLogSettingsInitializationHandler initHandler) {
        myLogSettingsService = logSettingsService;
        myInitializationHandler = initHandler;
    }

    private static Supplier<Logger> getLogger() {
        return () -> Logger.getLogger(BTSLogSettingsAbstractController.class);
    }

    public void setView(BTSLogSettingsView logSettingsView) {
        myLogSettingsView = logSettingsView;
        super.setView(logSettingsView);
    }

    /**
     * If a send or restore is running, or the window was closed during a send, the view keeps its
     * current panel contents and no fetch starts.
     */
    protected void fetchDataIfNotVisibleAndNotSendingInProgress() {
        if(!myLogSettingsService.isSendingInProgress() && !myLogSettingsService.isRestoringInProgress()
                && !myViewIsClosedWhileSending) {
            myLogSettingsView.resetPanelDefaults();
            fetchDataFromBTSUponOpening();
        }
    }

    public boolean isWindowOpened() {
        return myIsWindowOpened;
    }

    public void setWindowOpened(boolean windowOpened) {
        myIsWindowOpened = windowOpened;
    }

    private void fetchDataFromBTSUponOpening() {

        // first process Fault Trigger Log Info

        if (myLogSettingsService.updateLogInfo()) {
            myLogSettingsView.updateLogTriggerInfo(myLogSettingsService.getFaultTriggerModel());
        }
        myInitializationHandler.fetchData(myLogSettingsService);
        if (IS_LOGGING_CATEGORIES_TAB_SUPPORTED) {
            // invokeLater queues the categories fetch on the Swing event thread to run after the
            // current event has been processed.
            SwingUtilities.invokeLater(() -> myLogSettingsService.fetchFromBTSLoggingCategories());
        }

    }

    /**
     * Listener operations
     */
    public void onFetchLogDataLevelStart() {
        myLogSettingsView.logDataLevelFetchstart();
    }

    /**
     * Failure dialogs appear only while the view is visible; the snapshot mode controller does not
     * show its view until the log data level fetch succeeds.
     */
    public void onFetchLogDataLevelFailure() {
        if (myLogSettingsView.isVisible()) {
            myLogSettingsView.logDataLevelFetchFailure();
        }
    }

    public void onFetchLogDataLevelTimeoutFailure() {
        if (myLogSettingsView.isVisible()) {
            myLogSettingsView.logDataLevelFetchTimeoutFailure();
        }
    }

    public void onSendLogDataLevelStart() {
        myLogSettingsView.logDataLevelSendStart();
    }

    public void onSendLogDataLevelSuccess() {
        myLogSettingsView.logDataLevelSendSuccessful();
    }

    public void onFetchFaultTriggerStart(FaultTriggerModel faultTriggerModel) {
        myLogSettingsView.faultTriggerFetchStart(faultTriggerModel);
    }

    /**
     * Every fault trigger fetch outcome (success, failure, invalid data, timeout) calls
     * fetchFromBTSDataLogLevel, so the log data level fetch runs after the trigger fetch has
     * finished.
     */
    public void onFetchFaultTriggerSuccess(FaultTriggerModel triggerModel) {
        myLogSettingsView.faultTriggerFetchSuccessful(triggerModel);
        myLogSettingsService.fetchFromBTSDataLogLevel();
    }

    public void onFetchFaultTriggerFailure() {

        if (myLogSettingsView.isVisible()) {
            myLogSettingsView.faultTriggerFetchFailure();
        }
        myLogSettingsService.fetchFromBTSDataLogLevel();
    }
    /**
     * Invalid data is shown to the user as an ordinary fetch failure, and the model is not passed
     * to the view.
     */
    public void onFetchFaultTriggerSuccessWithInvalidData(FaultTriggerModel triggerModel){
        if (myLogSettingsView.isVisible()) {
            myLogSettingsView.faultTriggerFetchFailure();
        }
        myLogSettingsService.fetchFromBTSDataLogLevel();
    }

    public void onFetchFaultTriggerTimeoutFailure() {

        if (myLogSettingsView.isVisible()) {
            myLogSettingsView.faultTriggerFetchTimeOutFailure();
        }
        myLogSettingsService.fetchFromBTSDataLogLevel();		//fetch log data level even Fault trigger fetch fails
    }

    /**
     Fault Trigger Sending Listener operations
     */
    public void onSendFaultTriggerStart() {
        myLogSettingsView.faultTriggerSendStart();
    }

    public void onSendFaultTriggerSuccess() {
        myLogSettingsView.faultTriggerSendSuccessful();
    }

    public void onSendFaultTriggerFailure() {
        myLogSettingsView.faultTriggerSendFailure();
    }

    public void onSendFaultTriggerTimeoutFailure() {
        myLogSettingsView.faultTriggerSendTimeOutFailure();
    }

    /**
     * Restore default operations
     */
    public void onRestoreDefaultStart() {
        myLogSettingsView.restoreDefaultStart();
    }

    /**
     * What a successful restore does to the view is left to the initialization handler, which
     * receives both the view and the service.
     */
    public void onRestoreDefaultSuccess() {
        myInitializationHandler.restoreSuccess(myLogSettingsView, myLogSettingsService);
    }

    public void onRestoreDefaultFailure() {
        myLogSettingsView.restoreDefaultFailure();
    }
    public void onRestoreDefaultTimeOutFailure() {
        myLogSettingsView.restoreDefaultTimeOutFailure();
    }


    /**
     Log Data Level Sending Listener operations
     */
    public void onSendLogDataLevelFailure() {
        myLogSettingsView.logDataLevelSendFailure();
    }

    public void onSendLogDataLevelTimeoutFailure() {
        myLogSettingsView.logDataLevelSendingTimeout();
    }

    /**
     Connection Interrupt Listener operation
     */
    public void onConnectionInterrupt(ConnectionProgressNotifier progressNotifier) {
        myLogSettingsView.closeErrorDialogs();
        myLogSettingsView.closeWarningDialogHandler();
    }

    /**
     No Snapshot Data Listener operations
     */
    public void onFetchLogDataNoSnapshotData() {
        myLogSettingsView.logDataLevelNoSnapShot();
    }
    public void onFetchFaultTriggerNoSnapshotData() {
        myLogSettingsView.faultTriggerNoSnapshot();
    }
    public void onSendLogCategoriesTimeoutFailure() {
    }
    public void onFetchLogCategoriesTimeoutFailure() {
    }
    public void onFetchLogCategoriesStart() {
    }
    public void onFetchLogCategoriesSuccess(){

    }

    public void onFetchLogCategoriesFailure(){

    }

    public void onSendLogCategoriesStart(){}

    public void onSendLogCategoriesSuccess(List<LoggingCategory> newCategoryStates) {
    }

    public void onSendLogCategoriesFailure(){}

    public void onSnapshotDataMissing() {
    }


    /**
     * Listener and Observer operations
     */

    public void onPropertyChange(FaultTriggerModel faultTriggerModel) {

        if (!myLogSettingsView.updateLogTriggerInfo(faultTriggerModel)) {
            return;
        }

        if ((!myLogSettingsService.isFetchingInProgress() && !myLogSettingsService.isSendingInProgress())) {

            myLogSettingsView.displayNewLogAvailable();
            myLogSettingsView.displayNewLogAvailableBalloon();
            myLogSettingsView.updateSaveSnapshotButtonStatus();
        }
    }

    public void onSnapshotWindowSaveButtonClick() {
        myLogSettingsView.closeViewPanelsWithReset();
    }
    public void onStateChanged() {
        myLogSettingsView.closeVisibleBalloons();
    }
    /**
     * Any window state change marks the window as opened.
     */
    public void onWindowStateChange() {
        setWindowOpened(true);
    }

    /**
     Log Level View Listener operations
     */

    public void onCloseButtonClick() {
        if (myLogSettingsService.isFetchingInProgress()) {
            closeViewWithFetchingState();
        } else if (myLogSettingsService.isRestoringInProgress()) {
            closeViewWithRestoringState();
        } else if (myLogSettingsService.isSendingInProgress()) {
            closeViewWithSendingState();
        } else {
            closeViewWithIdleState();
        }
    }

    /**
     * Closing when idle resets the panels and clears the closed-while-sending flag, but only after
     * confirmation if a panel was modified.
     */
    private void closeViewWithIdleState() {
        if (isAllowedToClose()) {
            myLogSettingsView.closeViewPanelsWithReset();
            myViewIsClosedWhileSending = false;
        }
    }

    /**
     * The view asks whether to close and let the operation continue; on yes, the view's manager
     * dialog handles the close, and the flag makes the next open skip the refetch.
     */
    private void closeViewWithSendingState() {
        if (myLogSettingsView.getCloseMessageAndContinueRequested()) {
            myLogSettingsView.closeButtonHandledByManagerDialog();
            myViewIsClosedWhileSending = true;
        }
    }

    /**
     * Clearing the flag here does not cause a refetch during the restore, because
     * fetchDataIfNotVisibleAndNotSendingInProgress also checks isRestoringInProgress.
     */
    private void closeViewWithRestoringState() {
        if (myLogSettingsView.getCloseMessageAndContinueRequested()) {
            myLogSettingsView.closeButtonHandledByManagerDialog();
            myViewIsClosedWhileSending = false;
        }
    }

    /**
     * Unmodified panels close without asking; once the user confirms, the fetch scenario is
     * aborted first and then the panels are reset.
     */
    private void closeViewWithFetchingState() {
        if (isAllowedToClose()) {
            myLogSettingsService.abortFetchingScenario(); //aborting fetch scenario if in progress and close view immediately
            myLogSettingsView.closeViewPanelsWithReset();
            myViewIsClosedWhileSending = false;
        }
    }

    /**
     * Returns true when no panel was modified; otherwise the user's answer to the confirmation
     * dialog decides, so a declined confirmation leaves the window open.
     */
    protected boolean isAllowedToClose() {
        if (myLogSettingsView.arePanelsModified()) {
            return myLogSettingsView.askCloseConfirmation();
        }
        return true;
    }

    /**
     * Each subclass decides how the send, restore and save snapshot buttons behave.
     */
    public abstract void onLogDataLevelSendButtonClick(LogDataLevelModel.Loglevel logLevel, LogDataLevelModel.Validity validity);
    public abstract void onFaultTriggerSendButton(boolean isPermanentSelected, Map<Long, Long> radParams);
    public abstract void onLogCategoriesSendButtonClick();
    public abstract void onRestoreDefaultButtonClick();
    public abstract void onSaveSnapshotButtonClick();

}
