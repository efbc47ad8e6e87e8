/*
 * Connects the autoconfiguration dialog to its service. View actions such as enable, disable,
 * close and clear-and-restart confirmation become service calls, and service callbacks refresh
 * buttons, status and dialogs from the service model. Closing the dialog dispatches on the
 * service's current state: the visit overloads show a close-or-continue message while clearing and
 * close the dialog in every other handled state. setService and setAutoconfigurationView must both
 * be called before any callback arrives, because the handlers use both fields directly.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationClearingState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationDisablingState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationEnablingState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationIdleState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationResettingState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.services.authorization.UserProf;

import java.io.File;

import org.apache.log4j.Logger;

public class AutoconfigurationController extends ControllerBase implements BTSExecutable, AutoconfigurationViewListener, AutoconfigurationServiceListener {

    private AutoconfigurationView myAutoconfigurationView;
    private AutoconfigurationService myService;
    private Logger myLogger = Logger.getLogger(this.getClass());

    @Override
    public void destroy() {
        super.destroy();
        setView(null);
    }

    @Override
    public void execute() {
        // Showing goes through the overridden setVisible, which also tells the service not to show
        // connection-interrupt notices while the dialog is visible.
        this.setVisible(true);
        PSettings.getInstance().set("autodiscon", false);
    }

    /**
     * Keeps a typed reference for the view-specific calls below and also registers the same view
     * with the base controller.
     */
    public void setAutoconfigurationView(final AutoconfigurationView view) {
        this.myAutoconfigurationView = view;
        super.setView(view);
    }

    /**
     * mkdir returns false when the directory already exists, so the exists check makes an existing
     * directory count as success. Being synchronized, the method runs one caller at a time across
     * the class.
     */
    public static synchronized boolean makeDirForAutoconfiguration(File dir) {
        return dir.mkdir() || dir.exists();
    }

    public void setService(AutoconfigurationService service) {
        this.myService = service;
    }

    @Override
    public void onEnabled() {
        myService.enableConfigurationStatus();
    }

    @Override
    public void onDisabled() {
        myService.disableConfigurationStatus();
    }

    @Override
    public void onClosed() {
        // The state's accept is handed this controller so that the matching visit overload below
        // runs for the current state.
        AutoconfigurationState state = myService.getState();
        state.accept(this);
    }

    @Override
    public void onConnectionResetting() {
        myAutoconfigurationView.setVisible(false);
    }

    @Override
    public void onUnitAdded() {
        refreshView();
    }

    /**
     * Status goes first, then the disable and clear-and-restart buttons; each step reads the
     * current service model.
     */
    private void refreshView() {
        refreshAutoconfigurationStatus();
        setDisableButtonStateAndTooltip();
        setClearAndRestartButtonStateAndTooltip();
    }

    /**
     * Once autoconnection is ready, clear-and-restart is marked unsupported; otherwise the view
     * sets the button's normal state.
     */
    private void setClearAndRestartButtonStateAndTooltip() {
        if (myService.getModel().isAutoconnectionReady()) {
            myAutoconfigurationView.setClearAndRestartButtonUnsupported();
        } else {
            myAutoconfigurationView.setClearAndRestartButtonState();
        }
    }

    @Override
    public void onAutoconnParamsClearFailed(int failedReason) {
        // The view is refreshed before any dialog so that the buttons reflect the model. Whichever
        // dialog is shown, the buttons are then re-enabled and the progress message is closed.
        refreshView();
        // 68: the BTS did not respond
        if (failedReason == 68) {
            myAutoconfigurationView.showBtsNotRespondingError();
        } else {
            myAutoconfigurationView.showClearAndRestartFailedDialog();
        }
        myAutoconfigurationView.enableButtonsOnClearAndRestartDone();
        myAutoconfigurationView.closeMessageOnOperationFinished();
    }

    /**
     * Acts only when autoconnection is ready; otherwise the disable button keeps the state it
     * already has.
     */
    private void setDisableButtonStateAndTooltip() {
        if (myService.getModel().isAutoconnectionReady()) {
            myAutoconfigurationView.setDisableButtonUnsupported();
        }
    }

    @Override
    public void onAutoconnParamsClearSuccess() {
        // A successful clear is handled exactly as a data update.
        onDataUpdated();
    }

    @Override
    public void onAutoconnTrsParamsGetSuccess() {
        refreshView();
        myAutoconfigurationView.enableButtonsOnClearAndRestartDone();
        myAutoconfigurationView.closeMessageOnOperationFinished();
    }

    @Override
    public void onDataUpdated() {
        refreshView();
        AutoconfigurationModel model = myService.getModel();
        myAutoconfigurationView.updateView(model);
        // The confirmation dialog appears only when all three conditions hold: the dialog is
        // hidden, the site is not commissioned, and the model reports the update-source change. A
        // visible dialog, for example, never triggers it.
        if (!myAutoconfigurationView.isVisible() && !model.isOperationalStateCommissioned()
                && model.isConfUpdateSourceChangedFromNetActToNone()) {
            myAutoconfigurationView.showConfirmationDialog();
        }
        if (model.isAutoconnectionReady()) {
            myAutoconfigurationView.closeClearAndRestartDialog();
        }
    }

    private void refreshAutoconfigurationStatus() {
        // A missing configuration status is shown as enabled.
        if (myService.getModel().isConfigurationStatusEnabledOrMissing()) {
            myAutoconfigurationView.setEnabledStatus();
        } else {
            myAutoconfigurationView.setDisabledStatus();
        }
    }

    @Override
    public void onClearAndRestartPending() {
        myAutoconfigurationView.disableButtonsOnClearAndRestart();
    }

    @Override
    public void onEnablingPending() {
        myAutoconfigurationView.refreshViewOnEnabling();
    }

    @Override
    public void onDisablingPending() {
        myAutoconfigurationView.refreshViewOnDisabling();
        myAutoconfigurationView.updateView(myService.getModel());
    }

    @Override
    public void onEnablingFailed() {
        myAutoconfigurationView.refreshViewOnEnableFailed();
        myAutoconfigurationView.showEnabledErrorDialog();
    }

    @Override
    public void onDisablingFailed() {
        myAutoconfigurationView.refreshViewOnDisableFailed();
        myAutoconfigurationView.showDisabledErrorDialog();
    }

    @Override
    public void onClearAndRestartConfirmed(boolean isSiteIdSelected, boolean isSecuritySelected,
            boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
        // Without the system-administrator role, no request is sent and only the button state is
        // refreshed.
        if (!ActionExecutableMonitor.checkExecutable(new Object[]{UserProf.UserAccountRole.SYSTEM_ADMIN})) {
            setClearAndRestartButtonStateAndTooltip();
            return;
        }
        myService.clearAndRestartRequest(isSiteIdSelected, isSecuritySelected, isACNonOpBackhaulParamsSelected,
            isAC8021XConfParamsSelected);
    }

    @Override
    public void onConfigurationSuccessWhenActivation() {
       setClearAndRestartButtonStateAndTooltip();
       myAutoconfigurationView.updateView(myService.getModel());
    }

    @Override
    public void onConfigurationFailedWhenActivation() {
        myAutoconfigurationView.updateView(myService.getModel());
    }

    @Override
    public void onBTSDoesNotRespond() {
        myAutoconfigurationView.showBtsNotRespondingError();
    }

    /**
     * Clearing is the only visited state that keeps the dialog open, offering close or continue
     * while parameters are being cleared.
     */
    public void visit(AutoconfigurationClearingState clearingState) {
        myLogger.debug("Showing close or continue message during" + clearingState);
        myAutoconfigurationView.showCloseOrContinueMessage();
    }

    public void visit(AutoconfigurationResettingState resettingState) {
        myLogger.debug("close dialog during" + resettingState);
        myAutoconfigurationView.closeAutoconfDialog();
    }

    public void visit(AutoconfigurationIdleState idleState) {
        myLogger.debug("close dialog during" + idleState);
        myAutoconfigurationView.closeAutoconfDialog();
    }

    public void visit(AutoconfigurationEnablingState enablingState) {
        myLogger.debug("close dialog during" + enablingState);
        myAutoconfigurationView.closeAutoconfDialog();
    }

    public void visit(AutoconfigurationDisablingState disablingState) {
        myLogger.debug("close dialog message during" + disablingState);
        myAutoconfigurationView.closeAutoconfDialog();
    }

    @Override
    public void setVisible(boolean isVisible) {
        // The flag is the inverse of visibility: a hidden dialog means connection-interrupt
        // notices should be shown. It is set before the base class changes visibility.
        myService.setShouldShowConnectionInterrupt(!isVisible);
        super.setVisible(isVisible);
    }

}
