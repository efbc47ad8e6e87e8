package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDCloseViewAction;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDImportViewAction;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDSaveViewAction;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableModel;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableValidity;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableView;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableViewMediator;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.buttons.PButton;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Abstract base class for the view mediators of the Set RnD parameters dialog
 */
public abstract class SetRNDViewMediator {
    private static final String BUTTON_IMPORT = "import";
    private static final String BUTTON_SAVE = "save";
    private static final String BUTTON_SET = "set";
    private static final String BUTTON_GET = "get";
    private static final String BUTTON_RESTORE = "restore";
    private static final String BUTTON_RESTORE_ALL = "restore all";
    protected SetRNDView myView;
    protected SetRNDTableViewMediator myTableViewMediator;
    protected SetRNDController myController;
    /**
     * Bundle is looked up by the runtime class, so a subclass gets its own bundle, not the one for
     * this base class.
     */
    protected ResourceBundle myRB = RBProvider.getRB(getClass());
    /**
     * Empty until saveButtonStates runs; hiddenDialogCleanup falls back to the initial state while
     * it stays empty.
     */
    protected Map<String, Boolean> myLastSuccessfulOperationButtonState = new HashMap<String, Boolean>();

    /**
     * Subclass overrides run from this constructor before the subclass's own field initializers,
     * so they may only use myView, myController and inherited fields.
     */
    public SetRNDViewMediator(SetRNDController controller, SetRNDView view) {
        myController = controller;
        myView = view;
        // Must come before the listeners are added and before any button-state method is called,
        // since those use myTableViewMediator.
        createTableViewMediator();
        addActionListenersToView();
    }

    protected abstract void createTableViewMediator();

    private void addActionListenersToView() {
        addCloseButtonActionListener();
        addImportButtonActionListener();
        addSaveButtonActionListener();
        addGetButtonActionListener();
        addSetButtonActionListener();
        addRestoreButtonActionListener();
        addRestoreAllButtonActionListener();
    }

    /**
     * adds ActionListener to the Close Button. Removes all existing listeners and exclusively adds
     * SetRNDCloseViewAction
     */
    protected void addCloseButtonActionListener() {
        // Close is reset to exactly one listener, so calling this again does not stack close
        // actions.
        ActionListener[] actionListeners = myView.getCloseButton().getActionListeners();
        // If the button reports null, no close action is installed at all.
        if (actionListeners == null) {
            return;
        }
        for (ActionListener al : actionListeners) {
            myView.getCloseButton().removeActionListener(al);
        }
        myView.getCloseButton().addActionListener(new SetRNDCloseViewAction(myController));
    }

    /**
     * sets SetRNDImportViewAction as the action of the Import Button
     */
    protected void addImportButtonActionListener() {
        // setAction replaces any earlier action, so repeated calls leave one import action, unlike
        // the addActionListener calls in subclasses.
        myView.getImportButton().setAction(new SetRNDImportViewAction(myController));
    }

    /**
     * sets SetRNDSaveViewAction as the action of the Save Button
     */
    protected void addSaveButtonActionListener() {
        myView.getSaveButton().setAction(new SetRNDSaveViewAction(myController));
    }

    /**
     * abstract method to add ActionListener to the Get Button
     */
    protected abstract void addGetButtonActionListener();

    /**
     * abstract method to add ActionListener to the Set Button
     */
    protected abstract void addSetButtonActionListener();

    /**
     * abstract method to add ActionListener to the Restore Button
     */
    protected abstract void addRestoreButtonActionListener();

    /**
     * abstract method to add ActionListener to the Restore all Button
     */
    protected abstract void addRestoreAllButtonActionListener();

    /**
     * closes the view and cleans up the hidden dialog
     * 
     * @see SetRNDCloseViewAction
     */
    public void handleClose() {
        myView.closeDialog();
        hiddenDialogCleanup();
    }

    /**
     * method to set TableView Mediator
     * 
     * @param tableMediator
     *            - SetRnDTableViewMediator
     */
    public void setTableViewMediator(SetRNDTableViewMediator tableMediator) {
        myTableViewMediator = tableMediator;
    }

    /**
     * method to get View of the MVM structure
     * 
     * @return SetRNDView - View to be handled by this Mediator
     */
    public SetRNDView getView() {
        return myView;
    }

    /**
     * method to get TableView Mediator
     * 
     * @return SetRNDTableViewMediator - TableView Mediator used by this Mediator
     */
    public SetRNDTableViewMediator getTableViewMediator() {
        return myTableViewMediator;
    }

    /**
     * method pushing current button state to invalid table state. In this state Save, Set, Get and Restore are
     * disabled
     * 
     * @see #changeButtonStateInitialState()
     * @see #changeButtonStateValidDomainTable()
     * @see #changeButtonStateValidDomainParamTable()
     * @see #changeButtonStateValidDomainParamValueTable()
     * @see #changeButtonStateValidDomainParamValueValidityTable()
     */
    public void changeButtonStateInvalidTable() {
        // Import and Restore All are left untouched, so whatever an earlier state set for them
        // carries over.
        myView.getSaveButton().setEnabled(false);
        setSetButtonEnabled(false);
        setGetButtonEnabled(false);
        setRestoreButtonEnabled(false);
    }

    /**
     * method pushing current button state to valid Domain table state In this state Get button is enabled, Set, Save and
     * Restore are disabled
     * 
     * @see #changeButtonStateInitialState()
     * @see #changeButtonStateInvalidTable()
     * @see #changeButtonStateValidDomainParamTable()
     * @see #changeButtonStateValidDomainParamValueTable()
     * @see #changeButtonStateValidDomainParamValueValidityTable()
     */
    private void changeButtonStateValidDomainTable() {
        // Used only from updateButtonStates for DOMAIN validity: Get is possible but nothing is
        // there yet to save, set or restore.
        myView.getSaveButton().setEnabled(false);
        setSetButtonEnabled(false);
        setGetButtonEnabled(true);
        setRestoreButtonEnabled(false);
    }

    /**
     * method pushing current button state to valid Domain param table state
     * 
     * @see #changeButtonStateInitialState()
     * @see #changeButtonStateInvalidTable()
     * @see #changeButtonStateValidDomainTable()
     * @see #changeButtonStateValidDomainParamValueTable()
     * @see #changeButtonStateValidDomainParamValueValidityTable()
     */
    public void changeButtonStateValidDomainParamTable() {
        myView.getSaveButton().setEnabled(false);
        setSetButtonEnabled(false);
        setGetButtonEnabled(true);
        setRestoreButtonEnabled(true);
    }

    /**
     * method pushing current button state to valid Domain Param Value table state
     * 
     * @see #changeButtonStateInitialState()
     * @see #changeButtonStateInvalidTable()
     * @see #changeButtonStateValidDomainParamTable()
     * @see #changeButtonStateValidDomainTable()
     * @see #changeButtonStateValidDomainParamValueValidityTable()
     */
    public void changeButtonStateValidDomainParamValueTable() {
        // Save is enabled once values are present; Set also needs validity, see the next state.
        myView.getSaveButton().setEnabled(true);
        setSetButtonEnabled(false);
        setGetButtonEnabled(true);
        setRestoreButtonEnabled(true);
    }

    /**
     * method pushing current button state to valid Domain Param Value Validity table state. In this state Save, Set,
     * Get and Restore are enabled
     * 
     * @see #changeButtonStateInitialState()
     * @see #changeButtonStateInvalidTable()
     * @see #changeButtonStateValidDomainParamTable()
     * @see #changeButtonStateValidDomainTable()
     * @see #changeButtonStateValidDomainParamValueTable()
     */
    public void changeButtonStateValidDomainParamValueValidityTable() {
        myView.getSaveButton().setEnabled(true);
        setSetButtonEnabled(true);
        setGetButtonEnabled(true);
        setRestoreButtonEnabled(true);
    }

    /**
     * method disabling all buttons of the view
     */
    protected void disableAllButtons() {
        // Close is disabled too, so during an import the dialog can only be left once an end
        // callback re-enables it.
        myView.getImportButton().setEnabled(false);
        myView.getSaveButton().setEnabled(false);
        setGetButtonEnabled(false);
        setSetButtonEnabled(false);
        setRestoreButtonEnabled(false);
        myView.getCloseButton().setEnabled(false);
        myView.getRestoreAllButton().setEnabled(false);
    }

    /**
     * method pushing current button state to initial state
     * 
     * @see #changeButtonStateInvalidTable()
     * @see #changeButtonStateValidDomainParamTable()
     * @see #changeButtonStateValidDomainTable()
     * @see #changeButtonStateValidDomainParamValueTable()
     * @see #changeButtonStateValidDomainParamValueValidityTable()
     */
    private void changeButtonStateInitialState() {
        // Import and Restore All are the only actions open; Close keeps its current state.
        myView.getImportButton().setEnabled(true);
        myView.getSaveButton().setEnabled(false);
        setRestoreButtonEnabled(false);
        setSetButtonEnabled(false);
        setGetButtonEnabled(false);
        myView.getRestoreAllButton().setEnabled(true);
    }

    /**
     * method updating button state in dependence to TableValidityType
     */
    public void updateButtonStates() {
        SetRNDTableView tableView = myView.getTableView();
        SetRNDTableModel model = tableView.getModel();
        SetRNDTableValidity tableValidityType = model.getTableValidity();
        // Any other validity value, null included, leaves every button as it is.
        if (tableValidityType == SetRNDTableValidity.INVALID) {
            changeButtonStateInvalidTable();
        } else if (tableValidityType == SetRNDTableValidity.DOMAIN) {
            changeButtonStateValidDomainTable();
        } else if (tableValidityType == SetRNDTableValidity.DOMAIN_PARAM) {
            changeButtonStateValidDomainParamTable();
        } else if (tableValidityType == SetRNDTableValidity.DOMAIN_PARAM_VALUE) {
            changeButtonStateValidDomainParamValueTable();
        } else if (tableValidityType == SetRNDTableValidity.DOMAIN_PARAM_VALUE_VALIDITY) {
            changeButtonStateValidDomainParamValueValidityTable();
        }
    }

    /**
     * Snapshot taken by subclasses after a successful operation; hiddenDialogCleanup restores from
     * it when the dialog is hidden.
     */
    protected void saveButtonStates() {
        myLastSuccessfulOperationButtonState.put(BUTTON_RESTORE_ALL,
                Boolean.valueOf(myView.getRestoreAllButton().isEnabled()));
        myLastSuccessfulOperationButtonState.put(BUTTON_RESTORE,
                Boolean.valueOf(myView.getRestoreButton().isEnabled()));
        myLastSuccessfulOperationButtonState.put(BUTTON_GET, Boolean.valueOf(myView.getGetButton().isEnabled()));
        myLastSuccessfulOperationButtonState.put(BUTTON_SET, Boolean.valueOf(myView.getSetButton().isEnabled()));
        myLastSuccessfulOperationButtonState.put(BUTTON_SAVE, Boolean.valueOf(myView.getSaveButton().isEnabled()));
        myLastSuccessfulOperationButtonState.put(BUTTON_IMPORT, Boolean.valueOf(myView.getImportButton().isEnabled()));
    }

    private void setRestoreButtonEnabled(boolean isEnabled) {
        PButton restoreButton = myView.getRestoreButton();
        restoreButton.setEnabled(isEnabled);
        // The explanatory tooltip is shown only when the button is disabled and the progress state
        // is not 0; otherwise any old tooltip is cleared.
        if (!isEnabled && myView.getProgressModel().getProgressState() != 0) {
            restoreButton.setToolTipText(myRB.getString("SetRnDParameters.view.RestoreDefaultsButton_disabledToolTip"));
        } else {
            restoreButton.setToolTipText(null);
        }
    }

    private void setGetButtonEnabled(boolean isEnabled) {
        PButton getButton = myView.getGetButton();
        getButton.setEnabled(isEnabled);
        if (!isEnabled && myView.getProgressModel().getProgressState() != 0) {
            getButton.setToolTipText(myRB.getString("SetRnDParameters.view.GetValuesButton_disabledToolTip"));
        } else {
            getButton.setToolTipText(null);
        }
    }

    private void setSetButtonEnabled(boolean isEnabled) {
        PButton setButton = myView.getSetButton();
        setButton.setEnabled(isEnabled);
        if (!isEnabled && myView.getProgressModel().getProgressState() != 0) {
            setButton.setToolTipText(myRB.getString("SetRnDParameters.view.SetValuesButton_disabledToolTip"));
        } else {
            setButton.setToolTipText(null);
        }
    }

    /**
     * shows or hides the view, restoring the last data snapshot when shown and cleaning up when hidden
     */
    public void setVisible(boolean visible) {
        // Order matters: the snapshot is restored before updateButtonStates, which reads validity
        // from the table model.
        if (visible) {
            myTableViewMediator.closeBalloonMessage();
            myTableViewMediator.restoreLastDataSnapshot();
            updateButtonStates();
        } else {
            hiddenDialogCleanup();
        }
        // The view is shown only after it holds restored data and button states, and hidden only
        // after cleanup.
        myView.setVisible(visible);
    }

    private void hiddenDialogCleanup() {
        // Both a data snapshot and saved button states are needed; otherwise the table is cleared
        // and buttons go back to the initial state.
        if (myTableViewMediator.isWithDataSnapshot() && !myLastSuccessfulOperationButtonState.isEmpty()) {
            // Keys that are missing fall back to the initial-state values: Restore All and Import
            // on, the rest off.
            myView
                    .getRestoreAllButton()
                    .setEnabled(
                            Optional.ofNullable(myLastSuccessfulOperationButtonState.get(BUTTON_RESTORE_ALL)).orElse(
                                    true).booleanValue());
            myView.getRestoreButton().setEnabled(
                    Optional.ofNullable(myLastSuccessfulOperationButtonState.get(BUTTON_RESTORE)).orElse(false)
                            .booleanValue());
            myView.getGetButton().setEnabled(
                    Optional.ofNullable(myLastSuccessfulOperationButtonState.get(BUTTON_GET)).orElse(false)
                            .booleanValue());
            myView.getSetButton().setEnabled(
                    Optional.ofNullable(myLastSuccessfulOperationButtonState.get(BUTTON_SET)).orElse(false)
                            .booleanValue());
            myView.getSaveButton().setEnabled(
                    Optional.ofNullable(myLastSuccessfulOperationButtonState.get(BUTTON_SAVE)).orElse(false)
                            .booleanValue());
            myView.getImportButton().setEnabled(
                    Optional.ofNullable(myLastSuccessfulOperationButtonState.get(BUTTON_IMPORT)).orElse(true)
                            .booleanValue());
        } else {
            changeButtonStateInitialState();
            myTableViewMediator.clearTable();
        }
    }

    public void delegateVMStartImport() {
        // The table mediator is told first, before the buttons are disabled and progress starts.
        myTableViewMediator.delegateTVMStartOperation();
        String progressText = myRB.getString("SetRnDParameters.ImportRnDFile.ProgressText.Importing");
        myView.getProgressController().start();
        myView.getProgressModel().setProgressText(progressText);
        disableAllButtons();
    }

    public void delegateVMEndImportFail() {
        myTableViewMediator.delegateTVMEndOperation();
        String progressText = myRB.getString("SetRnDParameters.ImportRnDFile.ProgressText.Failed");
        myView.getProgressController().stop();
        myView.getProgressModel().setProgressText(progressText);
        // Failure uses progress state 3; any nonzero state makes disabled Get, Set and Restore
        // show their disabled tooltips.
        myView.getProgressModel().setProgressState(3);
        // These three were disabled by disableAllButtons and are not covered by
        // updateButtonStates, so they are re-enabled here.
        myView.getImportButton().setEnabled(true);
        myView.getCloseButton().setEnabled(true);
        myView.getRestoreAllButton().setEnabled(true);
        updateButtonStates();
        myView.invalidateDisconnectDialog();
        displayImportFailErrorMessage();
    }

    public void delegateVMEndImportSuccess(List<SetRNDDomainParamValueValidity> results) {
        myTableViewMediator.delegateTVMEndImportSuccess(results);
        String progressText = myRB.getString("SetRnDParameters.ImportRnDFile.ProgressText.Completed");
        myView.getProgressController().stop();
        myView.getProgressModel().setProgressText(progressText);
        myView.getImportButton().setEnabled(true);
        myView.getCloseButton().setEnabled(true);
        myView.getRestoreAllButton().setEnabled(true);
        updateButtonStates();
        // The info message appears only above 10 results; exactly 10 imported parameters raise no
        // message.
        if (results.size() > 10) {
            displayImportSuccessTooManyParamsInfoMessage();
        }
        myView.invalidateDisconnectDialog();
    }

    /**
     * Unlike import, saving disables no buttons and leaves the table mediator alone.
     */
    public void delegateVMStartSave() {
        String progressText = myRB.getString("SetRnDParameters.Progress.Saving_Text");
        myView.getProgressController().start();
        myView.getProgressModel().setProgressText(progressText);
    }

    public void delegateVMEndSaveFail() {
        String progressText = myRB.getString("SetRnDParameters.Progress.SavingFailed_Text");
        myView.getProgressController().stop();
        myView.getProgressModel().setProgressText(progressText);
        // Same failure state 3 as a failed import, so the same disabled tooltips apply.
        myView.getProgressModel().setProgressState(3);
        myView.invalidateDisconnectDialog();

    }

    public void delegateVMEndSaveSuccess() {
        String progressText = myRB.getString("SetRnDParameters.Progress.SavingCompleted_Text");
        myView.getProgressController().stop();
        myView.getProgressModel().setProgressText(progressText);
        myView.invalidateDisconnectDialog();
    }

    private void displayImportFailErrorMessage() {
        String header = myRB.getString("SetRnDParameters.ImportRnDFile.IncorrectFileFormat_Error.Headline");
        String message = myRB.getString("SetRnDParameters.ImportRnDFile.IncorrectFileFormat_Error.Message");
        myView.showErrorMessage(header, message);
    }

    private void displayImportSuccessTooManyParamsInfoMessage() {
        String header = myRB.getString("SetRnDParameters.ImportRnDFile.MoreThanTenParameters_Info.Headline");
        String message = myRB.getString("SetRnDParameters.ImportRnDFile.MoreThanTenParameters_Info.Message");
        myView.showInfoMessage(header, message);
    }
}
