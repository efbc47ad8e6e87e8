package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.quicklychange.raml.ParameterQuicklyChangeRAMLEditPanel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditPanel;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditValidator;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlInfoTip;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionMessageFactory;
import com.nokia.em.sitemgr.gui.commission.pages.Flags;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.Configuration;
import com.nokia.em.sitemgr.services.commission.EntryState;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.progress.views.ProgressBarUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Quickly change dialog view.
 * 
 */
public class ParameterQuicklyChangeView extends ManagerDialogView implements  ModelObserver {

    /**
     * Initialize serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /** Minimum height of the dialog */
    private static final int MIN_DIALOG_HEIGHT = 680;


    /** Minimum width of the dialog */
    private static final int MIN_DIALOG_WIDTH = 1020;

    /** Quickly change dialog controller. */
    private ParameterQuicklyChangeController myQuicklyChangeController;

    /** Quickly change dialog model. */
    private ParameterQuicklyChangeModel myModel;

    /** Resource bundle. */
    private ResourceBundle myRB;

    /** Send button. */
    private PButton mySendButton;

    /** Save button. */
    private PButton mySaveButton;

    /** Panel containing the progress bar and the progress label. */ 
    private PPanel myProgressPanel;

    /** Label displaying the progress status. */
    private PLabel myProgressLabel;

    /** Panel containing the Tree component. */
    private ParameterQuicklyChangeRAMLEditPanel myEditPanel;

    /** A bar controller for progress bar initializing and updating. */
    private ProgressController myProgressBarController;

    /** A bar view for shows the progress inside a progress bar. */
    private AbstractProgressUI myProgressBarView;

    /** A bar model for progress bar initializing and updating. */
    private ProgressBarModel myProgressBarModel;

    /** Is connection interrupted. */
    private boolean myIsConnectionInterrupted = false;

    /**
     * Constructor.
     * 
     * @param quicklyChangeController Dialog's controller.
     * @param model                   Dialog's model.
     */
    public ParameterQuicklyChangeView(final ParameterQuicklyChangeController quicklyChangeController,
            final ParameterQuicklyChangeModel model) {

        super(quicklyChangeController, "");
        myQuicklyChangeController = quicklyChangeController;
        myModel = model;
        // The observer is registered before the UI exists, which is why modelUpdated checks the
        // edit panel for null.
        myModel.addObserver(this);
        myRB = I18n.getI18n().getBundle(getClass());

        setTitle(myRB.getString("ParameterQuicklyChangeDialog_Title_Text"));
        setResizable(true);
        setModal(true);
        buildUI();

        setMinimumSize(new Dimension(MIN_DIALOG_WIDTH, MIN_DIALOG_HEIGHT));
        // Localisation runs after buildUI so that every created component is covered, and before
        // pack so the sizes reflect the localized texts.
        localise(this);
        pack();

        // Centering after pack uses the final packed size.
        setLocation(Tools.getCenterLocation(this));

    }

    /**
     * Update buttons states like close and send button.
     */
    public void updateButtons() {
        updateButtons(true);
    }

    /**
     * Update buttons states like close and send button.
     * 
     * @param valueAllowed true when validation is passed
     * 
     */
    public void updateButtons(final boolean valueAllowed) {

        boolean isEditing = isEditing();

        // Send needs all four conditions: a passing value, at least one pending edit, no send in
        // progress and a live connection. A failed validation therefore disables Send even while
        // edits are pending.
        mySendButton.setEnabled(valueAllowed && isEditing && !myProgressBarController.isStarted() 
                &&  !myIsConnectionInterrupted);

        // Enter triggers Send only when it is actually usable; in every other state Enter falls
        // back to Close.
        if (isEditing && mySendButton.isEnabled()) {
            setDefaultButton(mySendButton);
        } else {
            setDefaultButton(closeButton);
        }
    }

    /**
     * Close the closeDialog when editing finished and user clicks 'Close' button.
     */
    @Override
    protected void closeButton_actionPerformed() {

        // While a send is running, closing needs the user to confirm it. Only without a running
        // send are unsent edits guarded by the discard dialog, and that dialog is skipped while a
        // snapshot is being opened.
        if (myProgressBarController.isStarted()) {
            if (!getUserConfirmationAndHide()) {
                return;
            }
        } else if (isEditing() && !ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            final String[] buttons = new String[] { "DiscardAndCloseButton", "CancelButton" };
            String title = TextUtils.format("ClosingTitleBar_Text", getTitle());
            String content = TextUtils.format("CloseAndDiscardUnsentContent_Text", getTitle());
            String headline = myRB.getString("CloseAndDiscardHeadline_Text");

            // Anything other than the discard button, including dismissing the dialog, keeps the
            // dialog open with its edits.
            if (!"DiscardAndCloseButton".equals(StaticDialogs.getConfirmationDialog(this, title, headline, content,
                    buttons, 1, null, this))) {
                return;
            }

        }
        // The PDDB browser is hidden and the static controller on RamlInfoTip is reset before
        // closing, so the shared info tip does not keep a reference into this closed dialog.
        myEditPanel.hidePddbBrowser();
        RamlInfoTip.setPddbBrowserController(null);

        super.closeButton_actionPerformed();
    }
    /**
     * Asks the user whether to close while sending is in progress.
     * 
     * @return true if closing should continue.
     */

    protected boolean getUserConfirmationAndHide() {
        return myCloseMessage.closeAndContinueRequested(this, getTitle(), getString("ParameterQuicklyChange.Sending"));
    }

    /**
     * Adds givent node to list and adds also all child node to list.
     * 
     * @param nodeList A list to where node and child node will be added.
     * @param node SCF node.
     */
    private void addNodeToList(final List<RAMLNode> nodeList, final RAMLNode node) {

        // Depth-first, parent before children; each node appears once per visit, so a node
        // reachable twice in the tree would be added twice.
        nodeList.add(node);
        for (RAMLNode subNode : node.getChilds()) {
            addNodeToList(nodeList, subNode);
        }
    }

    /**
     * Check whether any of the node receive the user input string.
     * 
     * @return true if user input string stored.
     */
    private boolean isEditing() {

        // The whole tree is flattened first so that an edit in progress on any node, at any depth,
        // counts. If no node is being edited, pending modifications to the tree still count as
        // editing.
        List<RAMLNode> nodeList = new ArrayList<RAMLNode>();

        addNodeToList(nodeList, myModel.getScfBean());

        for (RAMLNode node : nodeList) {
            if (myModel.getRAMLTreeModel().isNodeEditing(node)) {
                return true;
            }

        }
        return myModel.getRAMLTreeModel().isModifiedTreePath();
    }

    /**
     * Show sending confirmation dialog.
     * @param isStartNeeded Boolean whether start is required to execution or not.
     *  
     * @return True, if user chooses send button, otherwise false. 
     */
    public boolean showSendingConfirmDialog(final boolean isStartNeeded) {
        String title = myRB.getString("ParameterQuicklyChangeDialog_Title_Text");
        String headline = myRB.getString("ParameterQuicklyChange.confirmSending.Headline");
        String[] buttons = new String[] { "ParameterQuicklyChange.confirmSending.SendButton", "CancelButton" };
        String text = null;
        String result = null;
        // A send that needs a start is shown as a warning, one that does not as plain information;
        // both offer the same buttons with Send as the default at index 0.
        if (isStartNeeded) {
            text = myRB.getString("ParameterQuicklyChange.confirmSending.StartRequired.Text");
            result = StaticDialogs.getWarningDialog(this, title, headline, text, buttons, 0, null);
            
        }
        else {
            text = myRB.getString("ParameterQuicklyChange.confirmSending.StartNotRequired.Text");
            result = StaticDialogs.getInformationDialog(this, title, headline, text, buttons, 0, null, this);
        }

        // Only the send button confirms. Cancel or closing the dialog without a choice leaves
        // result different from the send key and returns false.
        if ("ParameterQuicklyChange.confirmSending.SendButton".equals(result)) {
            return true;
        }
        else {
            
            return false;
        }

    }

    /**
     * Inits components before sending.
     */
    public void startSending() {

        // The editor and the button panel are disabled for the whole send, so no edits or second
        // send can happen until finishSending re-enables them.
        myEditPanel.clearSearchResult();
        myProgressBarView.setEnabled(true);
        myProgressLabel.setVisible(true);
        // The bar runs indeterminate because the number of steps is not known in advance.
        myProgressBarModel.setIndeterminated(true);
        myProgressBarController.start();
        setEnableContainer(myEditPanel, false);
        setEnableContainer(getButtonPanel(), false);
    }

    /**
     * Inits components after sending is finished.
     */
    public void finishSending() {
        myProgressBarController.stop();
        setEnableContainer(myEditPanel, true);
        setEnableContainer(getButtonPanel(), true);
        // Buttons are recomputed after the panels are re-enabled, because enabling the button
        // panel would otherwise leave Send enabled regardless of the edit and connection state.
        updateButtons();
        myCloseMessage.operationFinished(this);

        String searchFieldText = myEditPanel.getSearchBar().getSearchField2().getText();
        // With an empty search field the match navigation buttons stay disabled after re-enabling
        // the panels.
        if ((searchFieldText == null || searchFieldText.isEmpty())) {
            myEditPanel.getSearchBar().updateMatchButtons(false);
        }

        
    }

    /**
     * Update progress label.
     * 
     * @param event Step progress event where there is text information about progress.
     *  
     */
    public void updateProgressLabel(final PStepProgressEvent event) {
        
        PStepProgressTask task = event.getUpdatedTask();
  
        // The label is chosen by comparing the task's operation name with localized task names, so
        // the task names and these resource strings must come from the same bundle. Resetting is
        // matched by prefix because the operation name can carry extra text after it.
        if (task.getOperationName().equals(myRB.getString("SendParameters.TaskName.SendingParameters"))) {
            myProgressLabel.setText(myRB.getString("ParameterQuicklyDialogView.ProgressLabel.SendingParameter"));
        }           
        
        // This check is independent of the one above; a task named as sending leaves the label on
        // the sending text because it matches neither branch here.
        if (task.getOperationName().equals(myRB.getString("SendParameters.TaskName.ActivatingParameters"))) {
            myProgressLabel.setText(myRB.getString("ParameterQuicklyDialogView.ProgressLabel.ActivatingParameter"));
            
        } else if (task.getOperationName().startsWith(myRB.getString("SendParameters.TaskName.Resetting"))) {
            myProgressLabel.setText(myRB.getString("ParameterQuicklyDialogView.ProgressLabel.Resetting"));
        }
    }

    /**
     * Shows error dialog as's result of failed operation.
     * 
     * @param errorCode Error code depends of error. 100 = Activating failed, 101 = Resetting failed, 102 = Sending failed and 103 = Validation failed.
     * @param event Step progress error event where there is detailed information about the error.
     * 
     */
    public void showFailedDialog(final int errorCode, final PStepProgressErrorEvent event) {
        

        // The label reads completed for every error code, including codes that show no dialog.
        myProgressLabel.setText(myRB.getString("ParameterQuicklyDialogView.ProgressLabel.Completed"));
        String title = myRB.getString("ParameterQuicklyChangeDialog_Title_Text");

        if (errorCode == 102) {
            StaticDialogs.getErrorDialog(this, title, myRB.getString("ParameterQuicklyChange.SendingFail.Headline"),
                    myRB.getString("ParameterQuicklyChange.SendingFail.Text"), null, this);

        } else if (errorCode == 100) {
            StaticDialogs.getErrorDialog(this, title, myRB.getString("ParameterQuicklyChange.SendingFailActivation.Headline"),
                    myRB.getString("ParameterQuicklyChange.SendingFailActivation.Text"), null, this);

        } else if (errorCode == 101) {
            StaticDialogs.getErrorDialog(this, title, myRB.getString("ParameterQuicklyChange.SendingFailResetTimeout.Headline"),
                    myRB.getString("ParameterQuicklyChange.SendingFailResetTimeout.Text"), null, this);

        } else if (errorCode == 103) {
            // Validation failures show a dialog only when detailed information is present; without
            // it just the label changes.
            Object oDetails = event.getMyProgressError().getDetailedInformation();

            if (oDetails != null) {
                RAMLValidationContext context = new RAMLValidationContext(getClass().getName(), oDetails.toString());
                // A placeholder entry carries the validation context so the shared commissioning
                // message factory can display it.
                CheckResult scfEntry = new CheckResult("", EntryState.VALID, null);
                scfEntry.setRequest(context);
                CommissionMessageFactory.showIncorrectContentErrorMessage(mySendButton, scfEntry, myRB, new String[] {
                        myRB.getString("ParameterQuicklyChangeDialog_Title_Text"),
                        myRB.getString("ParameterQuicklyChange.validationError.Title"),
                        myRB.getString("ParameterQuicklyChange.validationError.Text"), });
            }
        }
    }

    /**
     * Requests saving of the parameters.
     * 
     */
    public void save() {

        myQuicklyChangeController.saveParamsRequested();

    }

    /**
     * Creates and returns save action.
     * @param type The type of conclusion view: for wizard or for dialog.
     * @return the save action.
     */
    public SaveAction createSaveAction(final Flags.PageActionMode type) {
        return new SaveAction(type, "SendView.Save_Action", "SendView.Save_Action_Mnemonic");
    }

    /**
     * Show message.
     */
    public void showSaveParamsMessage() {

        // The save action here is the same action class used by the Save button, so choosing it
        // runs the controller's save request; the other choice does nothing.
        Action[] actions = new Action[] { createSaveAction(Flags.PageActionMode.FOR_DIALOG),
        PStaticDialogs.getEmptyAction(myRB.getString("SendView.DontSave_Action"),
                        (char) myRB.getMnemonic("SendView.DontSave_Action_Mnemonic")) };
        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this), myRB.getString("SendView.Save_Title"), myRB
                .getString("SendView.Save_Headline"), myRB.getString("SendView.Save_Message"), null, actions);

    }

    /**
     * Shows completed operation dialog.
     */
    public void showCompletedDialog() {
        
        myProgressLabel.setText(myRB.getString("ParameterQuicklyDialogView.ProgressLabel.Completed"));
        StaticDialogs.showInformationDialog(this, myRB.getString("ParameterQuicklyChangeDialog_Title_Text"), myRB
                .getString("ParameterQuicklyChange.SendingComplete.headline"), myRB
                .getString("ParameterQuicklyChange.SendingComplete.text"), new String[] { "ParameterQuicklyChange.close" }, 0, null,
                this);

    }

    /**
     * Display SCF validity.
     * 
     * @param scfInformation SCF information.
     *  
     */
    public void displayValidity(final Configuration scfInformation) {
        
        // Only the first invalid entry is reported, so the user sees one dialog at a time; when
        // all entries are valid nothing is shown.
        for (CheckResult entry : scfInformation.getEntries()) {

            if (!entry.isValid()) {
                CommissionMessageFactory.showIncorrectContentErrorMessage(mySendButton, entry, myRB, new String[] {
                        myRB.getString("ParameterQuicklyChangeDialog_Title_Text"),
                        myRB.getString("ParameterQuicklyChange.IncorrectScf.Title"),
                        myRB.getString("ParameterQuicklyChange.IncorrectScf.Text"), });
                return;
            }
        }

    }

    /**
     * Clear editing icons.
     */
    public void clearEditingIcons() {
        myEditPanel.clearEditingIcons();
    }

    /**
     * This function shows not snapshot function message.
     */
    public void showNotSnapshotFunctionMessage() {
        StaticDialogs.getInformationDialog(this, myRB.getString("ParameterQuicklyChangeDialog_Title_Text"),
                myRB.getString("Snapshot_OpenError_Header"), myRB.getString("Snapshot_OpenError_Text"), null).setVisible(true);
    }

    /**
     * This function shows not read-only function message.
     */
    public void showNotReadOnlyFunctionMessage() {
        StaticDialogs.getInformationDialog(this, myRB.getString("ParameterQuicklyChangeDialog_Title_Text"),
                myRB.getString("ReadOnly_Warning_Header"), myRB.getString("ReadOnly_Warning_Text"), null).setVisible(true);
    }

    /**
     * Creates the Send button.
     * @return the created Send button.
     */
    private PButton createSendButton() {
        PButton sendButton = new PButton();
        sendButton.setName("ParameterQuicklyDialogView.SendButton");

        Action sendAction = new AbstractAction() {
            /**
             * Initialize serial version UID.
             */
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                myQuicklyChangeController.sendParams();
            }
        };
        sendButton.setAction(sendAction);
        return sendButton;
    }

    /**
     * Creates the save button.
     * @return the created save button.
     */
    private PButton createSaveButton() {
        PButton saveButton = new PButton();
        saveButton.setName("ParameterQuicklyDialogView.SaveButton");
        Action saveAction = createSaveAction(Flags.PageActionMode.FOR_DIALOG);
        saveButton.setAction(saveAction);
        return saveButton;
    }

    /**
     * Initializes the UI.
     */
    private void buildUI() {

        createUpperPanel();

        mySaveButton = createSaveButton();
        mySendButton = createSendButton();

        JButton[] buttons = { mySendButton, mySaveButton };

        addButtonsToButtonPanel(buttons);

        setDefaultButton(closeButton);
        // Send starts disabled and is enabled only through updateButtons once an edit exists.
        mySendButton.setEnabled(false);
        helpButton.setVisible(false);

    }

    /**
     * Creates the parameter editor panel and the progress panel.
     */
    private void createUpperPanel() {
 
        // The validator accepts every value, so validation in the tree panel never blocks input;
        // validation results reach this view through showFailedDialog and displayValidity instead.
        myEditPanel = new ParameterQuicklyChangeRAMLEditPanel(myModel.getRAMLTreeModel(), false, new RAMLEditValidator() {

            /**
             * Performs no validation.
             * 
             * @return always null.
             */
            public RAMLValidationContext validate() {
                return null;
            }
        }, this);


        final RAMLEditPanel treePanel = myEditPanel;

        JPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new MigLayout("insets 12 12 12 12"));

        upperPanel.add(treePanel, "push, grow, wrap");
        createProcessPanel();
        upperPanel.add(myProgressPanel);
    }

    /**Returns true if the progress label shows that resetting is in progress.
     * 
     * @return true if resetting is in progress.
     */
    private boolean isResetting() {
        
        // Null check is needed because this can run before createProcessPanel has created the
        // label.
        return myProgressLabel != null && myProgressLabel.getText().startsWith(myRB.getString("SendParameters.TaskName.Resetting"));        
    }
    
    /**
     * Creates process panel and adds all progress labels.
     */
    private void createProcessPanel() {
        myProgressPanel = new PPanel();
        myProgressPanel.setLayout(new MigLayout());

        // Add progress label of sending.
        myProgressLabel = PLabel.createValueText(myRB.getString("ParameterQuicklyDialogView.ProgressLabel.SendingParameter"));
        // The label stays hidden until the first send starts it.
        myProgressLabel.setVisible(false);
        myProgressPanel.add(myProgressLabel, "wrap");
        
        // progress bar
        myProgressBarModel = new ProgressBarModel();
        // The bar starts determinate and idle, and is switched to indeterminate only when sending
        // starts.
        myProgressBarModel.setIndeterminated(false);
        myProgressBarModel.setActionButtonVisible(false);
        myProgressBarModel.setEstimatedDurationVisible(false);
        myProgressBarModel.setProgressTextVisibile(false);
        myProgressBarModel.setTimeFieldVisible(true);

        myProgressBarController = ProgressFactory.createProgressBarControl(myProgressBarModel);
        myProgressBarView = new ProgressBarUI(myProgressBarController);
        myProgressBarView.setMinimumSize(new Dimension(300, 50));
        myProgressBarController.setView(myProgressBarView);

        myProgressPanel.add(myProgressBarView);
        myProgressBarModel.setProgressState(2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDialogClosingDenied() {
        // Closing is always denied here, so the dialog closes only through
        // closeButton_actionPerformed and its confirmations.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) throws Exception {

        super.connectionInterrupted(progressNotifier);
        // Set before the panels are disabled so that any later updateButtons call keeps Send
        // disabled until connectionResumed clears it.
        myIsConnectionInterrupted = true;

        // Keeps resetting visible. Hides everything else
        if (isResetting()) {
            // While resetting, the dialog stays visible so the user can follow the reset, but
            // editing and all buttons are blocked until the connection resumes.
            setEnableContainer(myEditPanel, false);
            setEnableContainer(getButtonPanel(), false);
        } else {
            // When the label does not show resetting, the whole content pane is disabled and the
            // dialog is hidden, so the user cannot edit or send while the connection is down.
            setEnableContainer(getContentPane(), false);
            setVisible(false);
        }
        // Stops the progress unless the label shows resetting
        if (!myRB.getString("ParameterQuicklyDialogView.ProgressLabel.Resetting").equals(
                myProgressLabel.getText())) {
            myProgressBarController.stop();
            myProgressBarModel.setProgressState(2);
            myProgressLabel.setText(myRB.getString("ParameterQuicklyDialogView.ProgressLabel.Completed"));
            myProgressBarModel.setIndeterminated(false);
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionResumed() throws Exception {

        // Cleared before updateButtons runs below, otherwise Send would stay disabled after the
        // connection returns.
        myIsConnectionInterrupted = false;
        super.connectionResumed();
        setEnableContainer(getContentPane(), true);
        updateButtons();
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void modelUpdated(final Model model) {
        // Model updates may arrive before buildUI has created the edit panel, since the observer
        // is registered first in the constructor.
        if (myEditPanel != null) {
            myEditPanel.reloadParameterPanelValue();
        }
    }

    /**
     * Implementation for Save as... action.
     */
    private class SaveAction extends AbstractAction {
        
        /**
         * Initialize serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Constructor.
         * 
         * @param type The type of conclusion view: for wizard or for dialog.
         * @param nameRes the resource key for the action's name.
         * @param mnemonicRes the resource key for the action's mnemonic key.
         */
        public SaveAction(final Flags.PageActionMode type, final String nameRes, final String mnemonicRes) {
            // Name and mnemonic are set only for the dialog type; for any other type the action
            // has no label but still saves when triggered.
            if (type.equals(Flags.PageActionMode.FOR_DIALOG)) {
                this.putValue(Action.NAME, myRB.getString(nameRes));
                this.putValue(Action.MNEMONIC_KEY, myRB.getMnemonic(mnemonicRes));
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            save();
        }
    }
}
