/*
 * Shared base for fault-log controllers. It connects a FaultLogService and an
 * InitializationHandler to a FaultLogView. It answers the service's progress callbacks by updating
 * the view, and handles cancel and close with discard and abort confirmations. setView must run
 * before any callback, because they all use view. A refresh shows cached service data and asks the
 * handler to fetch; a sent fault counter and each send or restore failure trigger a new
 * data-log-level fetch. Subclasses supply the send, settings, restore-defaults and reload actions.
 */
package com.nokia.em.bts.common.faultlog.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.controller.initializationhandler.InitializationHandler;
import com.nokia.em.bts.common.faultlog.service.FaultCounter;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.common.faultlog.service.FaultLogHandler;
import com.nokia.em.bts.common.faultlog.service.FaultLogService;
import com.nokia.em.bts.common.faultlog.view.FaultLogView;
import com.nokia.em.bts.common.faultlog.view.FaultLogViewListener;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class FaultLogController extends MvcController implements Action2, FaultLogHandler,
        FaultLogViewListener {

    /**
     * Set by markPending and read through getPending; only setPending(false) resets it.
     */
    private boolean pending;

    private static boolean fetchAfterRefresh = false;

    /**
     * Decides what an initial fetch and a reset-and-refetch mean for this controller; set once in
     * the constructor.
     */
    private InitializationHandler initializationHandler;

    /**
     * Null until setView runs, so every view callback requires setView first.
     */
    protected FaultLogView view;

    protected FaultLogService service;

    /**
     * Each get call looks the logger up by class, rather than holding a Logger instance.
     */
    protected Supplier<Logger> loggerSupplier = createLogger();

    /**
     * Set when an abort is confirmed during sending, which makes refreshIfIdle do nothing. Cleared
     * when a dialog is closed or a restore abort is confirmed.
     */
    protected boolean dialogShown;

    public static boolean toggleState;

    public FaultLogController(FaultLogService service, InitializationHandler handler) {
        this.service = service;
        initializationHandler = handler;
		if (toggleState) {
			ScfUpdateFlags.scfUpdateFlag = !ScfUpdateFlags.scfUpdateFlag;
		}
        }

        private static Supplier<Logger> createLogger() {
        Supplier<Logger> logger = () -> Logger.getLogger(FaultLogController.class);
		return logger;
            }

        public void setView(FaultLogView view) {
        this.view = view;
        // Stored in the typed field that every callback here uses, and also registered with the
        // MVC base.
        super.setView(view);
    }

    protected void refreshIfIdle() {
        // Refreshes only when no send or restore is running and no abort dialog is pending. For
        // example, after onCancel accepts an abort during sending, dialogShown stays true and
        // execute leaves the view as it is.
        if ((!service.isSendingInProgress()) && (!service.isRestoringInProgress())
                && (!dialogShown)) {
            view.resetView();
            refreshAndFetch();
        }
    }

    public boolean getPending() {
        return this.pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    private void refreshAndFetch() {
        // Cached data is shown at once, before the handler starts a new fetch.
        if (service.hasData()) {
            view.showData(service.getData());
        }
        initializationHandler.fetch(service);
        if (fetchAfterRefresh) {
            SwingUtilities.invokeLater(() -> this.service.fetchFromBTSLoggingCategories());
        }
    }

    public void onFetchStarted() {
        view.showFetchStarted();
    }

    public void onFetchFinished() {
        // Fetch results are reported only while the view is visible; start messages are shown
        // unconditionally.
        if (view.isVisible()) {
            view.showFetchFinished();
        }
    }

    public void onFetchFailed() {
        if (view.isVisible()) {
            view.showFetchFailed();
        }
    }

    public void onSendStarted() {
        view.showSendStarted();
    }

    public void onSendFinished() {
        view.showSendFinished();
    }

    public void onFaultCounterFetched(FaultCounter faultCounter) {
        view.showFaultCounter(faultCounter);
    }

    public void onFaultCounterSent(FaultCounter faultCounter) {
        view.showFaultCounterSent(faultCounter);
		// After a counter is sent, the data log level is fetched again.
		service.fetchFromBTSDataLogLevel();
    }

    public void onSendFailed() {
        if (view.isVisible()) {
            view.showSendFailed();
        }
		// The same refetch follows each send, counter-send and restore failure.
		service.fetchFromBTSDataLogLevel();
    }

    public void onFaultCounterSendFailed(FaultCounter faultCounter) {
        if (view.isVisible()) {
            view.showSendFailed();
        }
		service.fetchFromBTSDataLogLevel();
    }

    public void onRestoreFailed() {
        if (view.isVisible()) {
            view.showRestoreFailed();
        }
		service.fetchFromBTSDataLogLevel();
    }

    public void onLoggingCategoriesFetchStarted() {
        view.showLoggingCategoriesFetchStarted();
    }

    public void onLoggingCategoriesFetchFinished() {
        view.showLoggingCategoriesFetchFinished();
    }

    public void onLoggingCategoriesFetchFailed() {
        view.showLoggingCategoriesFetchFailed();
    }

    public void onLoggingCategoriesSent() {
        view.showLoggingCategoriesSent();
    }

    public void onScenarioStarted() {
        view.showScenarioStarted();
    }

    public void onResetRequested() {
        // The handler chooses which view sections to clear and what to fetch again after a delay.
        initializationHandler.resetAndRefetch(view, service);
    }

    public void onScenarioFinished() {
        view.showScenarioFinished();
    }

    public void onScenarioFailed() {
        view.showScenarioFailed();
    }

    public void onRestoreStarted() {
        view.showRestoreStarted();
    }

    public void onRestoreFinished() {
        view.showRestoreFinished();
    }

    public void onConnectionChanged(ConnectionEvent e) {
        // The status is reset before the connection state is redrawn.
        view.resetStatus();
        view.updateConnectionState();
    }

    public void onDataLogLevelFetched() {
        view.showDataLogLevel();
    }

    public void onFaultTriggersFetched() {
        view.showFaultTriggers();
    }

    /**
     * The upload, download and collection callbacks do nothing here.
     */
    public void onUploadStarted() {
    }

    public void onUploadFinished() {
    }

    public void onUploadFailed() {
    }

    public void onDownloadStarted() {
    }

    public void onTechLogFilesReceived(List<TechLogFile> techLogFiles) {
    }

    public void onDownloadFinished() {
    }

    public void onDownloadFailed() {
    }

    public void onCollectionStarted() {
    }

    public void onCollectionFinished() {
    }

    public void onFaultCounterChanged(FaultCounter faultCounter) {
        // Applies only to the counter selected in the view and only when no fetch or send is
        // running; otherwise the tables and the send button stay as they are.
        if (!view.isFaultCounterSelected(faultCounter)) {
            return;
        }
        if ((service.isFetchingInProgress()) || (service.isSendingInProgress())) {
            return;
        }
        view.updateFaultCounterTable();
        view.updateValidityTable();
        view.enableSendButton();
    }

    public void onClose() {
        view.closeDialog();
    }

    public void onCancel() {
        // Checks fetch, then restore, then send. When toggleState is false, the first running
        // operation found is the only one handled. When none is running, the close goes through
        // finishPendingDialog.
        boolean flag = toggleState;
        if (service.isFetchingInProgress()) {
            abortFetch();
			if (!flag) {
				return;
			}
        }
        if (service.isRestoringInProgress()) {
            hideRestoringDialog();
			if (!flag) {
				return;
			}
        }
        if (service.isSendingInProgress()) {
            showSendingDialog();
			if (!flag) {
				return;
			  }
        }
        finishPendingDialog();
    }

    private void finishPendingDialog() {
        // Closes only if confirmClose accepts, and clears dialogShown so that refreshIfIdle can
        // refresh again.
        if (confirmClose()) {
            view.closeDialog();
            dialogShown = false;
        }
    }

    private void showSendingDialog() {
        // Accepting only hides the progress, without calling the service. It also sets
        // dialogShown, so refreshes are skipped until a close clears it.
        if (view.confirmAbort()) {
            view.hideProgress();
            dialogShown = true;
        }
    }

    private void hideRestoringDialog() {
        // Same confirmation as for sending, but this clears dialogShown instead of setting it.
        if (view.confirmAbort()) {
            view.hideProgress();
            dialogShown = false;
        }
    }

    private void abortFetch() {
        // The fetch scenario is aborted only if the user accepts discarding unsaved changes;
        // otherwise the fetch continues and the dialog stays open.
        if (confirmClose()) {
            service.abortFetchingScenario();
            view.closeDialog();
            dialogShown = false;
        }
    }

    protected boolean confirmClose() {
        // Returns the user's answer to the discard prompt, or true when there is nothing unsaved.
        if (view.hasUnsavedChanges()) {
            return view.confirmDiscardChanges();
        }
        return true;
    }

    public void onChangesDiscarded() {
        view.clearModifiedState();
    }

    public void markPending() {
        setPending(true);
    }

    /**
     * Each subclass implements these actions, either forwarding them to the service or refusing
     * them.
     */
    public abstract void sendDataLogLevel(FaultLogEvents.EventKind paramEventKind, FaultLogEvents.EventPayload paramEventPayload);

    public abstract void sendFaultTriggers(boolean paramBoolean, Map<Long, Long> paramMap);

    public abstract void onOpenSettings();

    public abstract void onRestoreDefaults();

    public abstract void onReload();
}
