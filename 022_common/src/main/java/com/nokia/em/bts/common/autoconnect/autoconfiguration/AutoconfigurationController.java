/*
 * Connects the autoconfiguration view to its service. View events (enable, disable,
 * clear-and-restart, close) become service requests. Service callbacks refresh the view from the
 * service's model. When a request throws OperationNotSupportedException, the snapshot-mode error
 * is shown and the affected control is reset from the unchanged state. Both
 * setAutoconfigurationView and setService must be called before any event arrives, because the
 * handlers dereference both fields without null checks.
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

import java.io.File;

import javax.naming.OperationNotSupportedException;

import org.apache.log4j.Logger;

public class AutoconfigurationController extends ControllerBase implements BTSExecutable, AutoconfigurationViewListener,
        AutoconfigurationServiceListener {

    private AutoconfigurationView myAutoconfigurationView;
    private AutoconfigurationService myService;
    private Logger myLogger = Logger.getLogger(this.getClass());

    @Override
    public void destroy() {
        super.destroy();
        // Clears the view held by the base controller after base teardown. The typed
        // myAutoconfigurationView field is left as it is.
        setView(null);
    }

    @Override
    public void execute() {
        // Goes through the overridden setVisible, so the service is also told to stop showing
        // connection-interrupt notices. Then the "autodiscon" setting is stored as false.
        setVisible(true);
        PSettings.getInstance().set("autodiscon", false);
    }

    /**
     * Keeps a typed reference for view-specific calls and hands the same object to the base
     * controller, so both refer to one view.
     */
    public void setAutoconfigurationView(AutoconfigurationView view) {
        myAutoconfigurationView = view;
        super.setView(view);
    }

    /**
     * Returns true when mkdir creates the directory or the path already exists. It returns false
     * only if creation fails and nothing is there. Being static synchronized, concurrent callers
     * are serialized on the class lock.
     */
    public static synchronized boolean makeDirForAutoconfiguration(File dir) {
        return dir.mkdir() || dir.exists();
    }

    public void setService(AutoconfigurationService service) {
        myService = service;
    }

    @Override
    public void onEnabled() {
        try {
            myService.enableConfigurationStatus();
        } catch (OperationNotSupportedException e) {
            // The service rejected the request, so the status is set back to disabled to match the
            // state that did not change.
            myAutoconfigurationView.showSnapshotModeErrorDialog();
            myAutoconfigurationView.setDisabledStatus();
        }
    }

    @Override
    public void onDisabled() {
        try {
            myService.disableConfigurationStatus();
        } catch (OperationNotSupportedException e) {
            // Mirrors onEnabled: on rejection the status reverts to enabled.
            myAutoconfigurationView.showSnapshotModeErrorDialog();
            myAutoconfigurationView.setEnabledStatus();
        }
    }

    @Override
    public void onClosed() {
        // Double dispatch: accept calls back the visit overload for the concrete state. Only the
        // clearing state asks whether to close or continue; every other visited state closes the
        // dialog.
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
     * Order is status first, then the disable button, then the clear-and-restart button. Each
     * reads the model again from the service.
     */
    private void refreshView() {
        refreshAutoconfigurationStatus();
        setDisableButtonStateAndTooltip();
        setClearAndRestartButtonStateAndTooltip();
    }
    
    /**
     * Once autoconnection is ready, clear-and-restart is marked unsupported. Otherwise the view
     * sets the normal button state.
     */
    private void setClearAndRestartButtonStateAndTooltip() {
        if (myService.getModel().isAutoconnectionReady()) {
            myAutoconfigurationView.setClearAndRestartButtonUnsupported();
        } else {
            myAutoconfigurationView.setClearAndRestartButtonState();
        }
    }

    /**
     * Re-enables the buttons that onClearAndRestartPending disabled and closes the progress
     * message after showing the failure.
     */
    @Override
    public void onAutoconnParamsClearFailed(int failedReason) {
        refreshView();
        myAutoconfigurationView.showClearAndRestartFailedDialog();
        myAutoconfigurationView.enableButtonsOnClearAndRestartDone();
        myAutoconfigurationView.closeMessageOnOperationFinished();
    }

    /**
     * There is no else branch: when autoconnection is not ready, the disable button keeps whatever
     * state the view last gave it.
     */
    private void setDisableButtonStateAndTooltip() {
        if (myService.getModel().isAutoconnectionReady()) {
            myAutoconfigurationView.setDisableButtonUnsupported();
        }
    }

    @Override
    public void onAutoconnParamsClearSuccess() {
        // A successful clear is handled as a full data update, so the view is refreshed and
        // updated from the model.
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
        // The confirmation dialog appears only when all three hold: the view is hidden, the state
        // is not commissioned, and the model reports the update-source change.
        if (!myAutoconfigurationView.isVisible() && !model.isOperationalStateCommissioned()
                && model.isConfUpdateSourceChangedFromNetActToNone()) {
            myAutoconfigurationView.showConfirmationDialog();
        }
        // Clear-and-restart no longer applies once autoconnection is ready, so any open dialog for
        // it is closed.
        if (model.isAutoconnectionReady()) {
            myAutoconfigurationView.closeClearAndRestartDialog();
        }
    }

    private void refreshAutoconfigurationStatus() {
        // A missing configuration status is shown the same way as enabled.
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
        // Unlike onEnablingPending, disabling also pushes the current model into the view.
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
        try {
            myService.clearAndRestartRequest(isSiteIdSelected, isSecuritySelected, isACNonOpBackhaulParamsSelected,
                    isAC8021XConfParamsSelected);
        } catch (OperationNotSupportedException e) {
            myAutoconfigurationView.showSnapshotModeErrorDialog();
            // After a rejection, the button state is recomputed from the model instead of being
            // left as the view had it.
            setClearAndRestartButtonStateAndTooltip();
        }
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
     * Reached from onClosed while clearing is in progress, so the user chooses whether to close or
     * continue.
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
        // Visible means the service should suppress connection-interrupt notices; hiding the view
        // turns them back on. The service is updated before the base visibility changes.
        myService.setShouldShowConnectionInterrupt(!isVisible);
        super.setVisible(isVisible);
    }

}
