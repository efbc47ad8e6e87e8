/*
 * Shows a modal dialog for editing RAML parameters in a tree and sending them through a
 * controller, with a progress area under the editor. The constructor registers the view as a model
 * observer, builds the editor and progress panel, then the Send and Save buttons. The controller
 * drives sending by calling showConfirmDialog, startSending, updateProgressLabel, and finally
 * either showCompletedDialog or showFailedDialog followed by finishSending. Send is enabled only
 * while the tree has edits, no progress is running and the connection is not interrupted, and
 * updateButtons recomputes this after each change of state.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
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
import com.nokia.em.sitemgr.gui.commission.pages.CommissionMessageFactory;
import com.nokia.em.sitemgr.gui.commission.pages.ConclusionView;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.ProgressBarUI;

import java.awt.BorderLayout;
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

public class ParameterQuicklyChangeView extends ManagerDialogView implements
        ModelObserver {

    private static final long serialVersionUID = 1L;

    private static final String PARAMETER_QUICKLY_CHANGE_HELPID = "Quickly_Change";

    /**
     * Applied in the constructor after the UI is built, so the user cannot shrink the dialog below
     * 1020 by 600 pixels.
     */
    private static final int MIN_DIALOG_HEIGHT = 600;
    private static final int MIN_DIALOG_WIDTH = 1020;

    /**
     * Receives every user request (send and save), so this view only presents state and forwards
     * actions.
     */
    private ParameterQuicklyChangeController myQuicklyChangeController;

    /**
     * Its RAML tree model is shared with the edit panel, so edits made in the panel are what
     * isEditing inspects.
     */
    private ParameterQuicklyChangeModel myModel;

    private ResourceBundle myRB;

    private PButton mySendButton;

    private PButton mySaveButton;

    private PPanel myProgressPanel;

    private PLabel myProgressLabel;

    private ParameterQuicklyChangeRAMLEditPanel myEditPanel;

    /**
     * Besides animating the bar, isStarted on this controller tells updateButtons and the close
     * handler whether a send is in progress.
     */
    private ProgressController myProgressBarController;

    private AbstractProgressUI myProgressBarView;

    private ProgressBarModel myProgressBarModel;

    /**
     * Set in connectionInterrupted and cleared in connectionResumed, and while it is true
     * updateButtons keeps Send disabled.
     */
    private boolean myIsConnectionInterrupted = false;

    public ParameterQuicklyChangeView(
            ParameterQuicklyChangeController quickChangeControl,
            ParameterQuicklyChangeModel quickChangeModel) {

        super(quickChangeControl, PARAMETER_QUICKLY_CHANGE_HELPID);

        myQuicklyChangeController = quickChangeControl;
        myModel = quickChangeModel;
        // The observer is registered before buildUI creates the edit panel, which is why
        // modelUpdated checks the panel for null.
        quickChangeModel.addObserver(this);

        myRB = I18n.getI18n().getBundle(getClass());

        setTitle(myRB.getString("ParameterQuicklyChangeDialog_Title_Text"));

        setResizable(true);
        setModal(true);

        // buildUI must run before any call to updateButtons, because that method dereferences the
        // progress controller created here.
        buildUI();

        // make sure that the dialog do not become too small.
        setMinimumSize(new Dimension(MIN_DIALOG_WIDTH, MIN_DIALOG_HEIGHT));

        // Localising before pack lets the packed size fit the translated texts, and centering
        // comes after pack because it needs the final size.
        localise(this);
        pack();
        setLocation(Tools.getCenterLocation(this));
    }

    /**
     * Recomputes the Send button and the default button from the editing state. Example: with one
     * modified node, no progress and a live connection, Send is enabled and becomes the default
     * button. If the connection then drops, Send is disabled but stays the default button, since
     * the default depends only on editing.
     */
    public void updateButtons() {
        boolean edit = isEditing();
        mySendButton.setEnabled((edit && !myProgressBarController.isStarted()) && !myIsConnectionInterrupted);
        if (edit) {
            setDefaultButton(mySendButton);
        } else {
            setDefaultButton(closeButton);
        }
    }

    /**
     * Asks before closing when a send is running or edits exist, and returns without closing
     * unless the user picks the matching confirm option. With neither condition it closes
     * directly.
     */
    protected void closeButton_actionPerformed() {

        if (myProgressBarController.isStarted()) {

            String sendText = myRB.getString("ParameterQuicklyChange.Sending");
            String[] options = { "ContinueAndCloseButton", "CancelButton" };
            String title = TextUtils.format("ClosingTitleBar_Text", getTitle());
            String msg = TextUtils.format("CloseAndContinueContent_Text", sendText, getTitle());
            String subtitle = TextUtils.format("CloseAndContinueHeadline_Text", sendText);
            // Option index 1 is passed, so Cancel is offered as the preselected choice while a
            // send is running.
            String pressed = StaticDialogs.getWarningDialog(this, title, subtitle, msg, options, 1, this);

            if (!"ContinueAndCloseButton".equals(pressed)) {
                return;
            }
            super.closeButton_actionPerformed();

        } else if (isEditing()) {
            String[] options;
            options = new String[]{"DiscardAndCloseButton", "CancelButton"};
            String title = TextUtils.format("ClosingTitleBar_Text", getTitle());
            String msg = TextUtils.format("CloseAndDiscardContent_Text", getTitle());
            String subtitle = myRB.getString("CloseAndDiscardHeadline_Text");
            String pressed = StaticDialogs.getWarningDialog(this, title, subtitle, msg, options, -1, this);

            if (!"DiscardAndCloseButton".equals(pressed)) {
                return;
            }
            super.closeButton_actionPerformed();
        }
        super.closeButton_actionPerformed();
    }

    /**
     * Flattens the subtree rooted at nodeToAdd in depth-first pre-order, each parent before its
     * children. Example: a root with two children, each having one child, yields five nodes in the
     * order root, child1, grandchild1, child2, grandchild2.
     */
    private void addNodeToList(List<RAMLNode> list, RAMLNode nodeToAdd) {
        list.add(nodeToAdd);
        for (RAMLNode child: nodeToAdd.getChilds()) {
            addNodeToList(list, child);
        }
    }

    /**
     * Reports true as soon as any node in the tree rooted at the SCF bean is being edited.
     * Otherwise it falls back to the tree model's modified-path flag, so finished but unsent edits
     * still count.
     */
    private boolean isEditing() {
        List<RAMLNode> allNodes = new ArrayList<RAMLNode>();
        addNodeToList(allNodes, myModel.getScfBean());
        for (RAMLNode node: allNodes) {
            if (myModel.getRAMLTreeModel().isNodeEditing(node)) {
                return true;
            }
        }
        return myModel.getRAMLTreeModel().isModifiedTreePath();
    }

    /**
     * needStart picks a warning dialog instead of a plain confirmation. Both dialogs put Send at
     * index 0, and any other result, including a null from the dialog, returns false.
     */
    public boolean showConfirmDialog(boolean needStart) {

        String title = myRB.getString("ParameterQuicklyChangeDialog_Title_Text");
        String subtitle = myRB.getString("ParameterQuicklyChange.confirmSending.Headline");
        String[] options = new String[] { "ParameterQuicklyChange.confirmSending.SendButton",
                "CancelButton" };
        String msg = null;
        String pressed = null;

        if (needStart) {
            msg = myRB.getString("ParameterQuicklyChange.confirmSending.StartRequired.Text");
            pressed = StaticDialogs.getWarningDialog(this, title, subtitle, msg, options, 0,
                    this);
        } else {
            msg = myRB.getString("ParameterQuicklyChange.confirmSending.StartNotRequired.Text");
            pressed = StaticDialogs.getConfirmationDialog(this, title, subtitle, msg, options, 0,
                    null, this);
        }
        if ("ParameterQuicklyChange.confirmSending.SendButton".equals(pressed)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Switches the bar to indeterminate before starting it and disables the editor and every
     * dialog button, so no new edit, send or close can happen during the operation.
     */
    public void startSending() {

        myProgressBarView.setEnabled(true);
        myProgressLabel.setVisible(true);
        myProgressBarModel.setIndeterminated(true);
        myProgressBarController.start();
        setEnableContainer(myEditPanel, false);
        setEnableContainer(getButtonPanel(), false);
    }

    /**
     * updateButtons must follow the re-enable, because enabling the whole button panel also turns
     * Send back on, and the rule for Send has to be applied again.
     */
    public void finishSending() {

        myProgressBarController.stop();
        setEnableContainer(myEditPanel, true);
        setEnableContainer(getButtonPanel(), true);
        updateButtons();

    }

    /**
     * Matches the task's operation name against the localised task names. A sending task sets the
     * sending text, an activating task the activating text, and any name that starts with the
     * resetting text shows the resetting label. The first check is not chained to the others, but
     * a name that matched it matches neither later branch unless it also begins with the resetting
     * text.
     */
    public void updateProgressLabel(PStepProgressEvent event) {

        PStepProgressTask updatedTask = event.getUpdatedTask();

        if (updatedTask.getOperationName().equals(
                myRB.getString("SendParameters.TaskName.SendingParameters"))) {
            myProgressLabel.setText(myRB
                    .getString("ParameterQuicklyDialogView.ProgressLabel.SendingParameter"));
        }

        if (updatedTask.getOperationName().equals(
                myRB.getString("SendParameters.TaskName.ActivatingParameters"))) {
            myProgressLabel.setText(myRB
                    .getString("ParameterQuicklyDialogView.ProgressLabel.ActivatingParameter"));
        } else if (updatedTask.getOperationName().startsWith(
                myRB.getString("SendParameters.TaskName.Resetting"))) {
            myProgressLabel.setText(myRB
                    .getString("ParameterQuicklyDialogView.ProgressLabel.Resetting"));
        }
    }

    /**
     * Marks the progress label as completed, then shows the error texts chosen by errorCode: 102
     * uses the SendingFail keys, 100 the SendingFailActivation keys and 101 the
     * SendingFailResetTimeout keys. Any other code shows no dialog, and event is read only for
     * code 103.
     */
    public void showFailedDialog(int errorCode, PStepProgressErrorEvent event) {

        myProgressLabel.setText(myRB
                .getString("ParameterQuicklyDialogView.ProgressLabel.Completed"));

        String title = myRB.getString("ParameterQuicklyChangeDialog_Title_Text");

        if (errorCode == 102) {
            StaticDialogs.getErrorDialog(this, title,
                    myRB.getString("ParameterQuicklyChange.SendingFail.Headline"),
                    myRB.getString("ParameterQuicklyChange.SendingFail.Text"), null, this);
        } else if (errorCode == 100) {
            StaticDialogs.getErrorDialog(this, title,
                    myRB.getString("ParameterQuicklyChange.SendingFailActivation.Headline"),
                    myRB.getString("ParameterQuicklyChange.SendingFailActivation.Text"), null, this);
        } else if (errorCode == 101) {
            StaticDialogs
                    .getErrorDialog(
                            this,
                            title,
                            myRB.getString("ParameterQuicklyChange.SendingFailResetTimeout.Headline"),
                            myRB.getString("ParameterQuicklyChange.SendingFailResetTimeout.Text"),
                            null, this);
        } else if (errorCode == 103) {

            // For code 103 the detailed information is shown only when present, and its toString
            // text becomes the validation context message.
            Object oDetails = event.getMyProgressError().getDetailedInformation();
            if (oDetails != null) {
                // present incorrect file content message
                RAMLValidationContext context = new RAMLValidationContext(getClass().getName(),
                        oDetails.toString());
                // The entry is built with an empty name and VALID validity only to carry the
                // validation context into the shared incorrect-content message, which is anchored
                // at the Send button.
                ScfEntry scfEntry = new ScfEntry("", ScfValidity.VALID, null);
                scfEntry.setValidationContext(context);

                String[] values = new String[] { myRB.getString("ParameterQuicklyChangeDialog_Title_Text"),
                        myRB.getString("ParameterQuicklyChange.validationError.Title"),
                        myRB.getString("ParameterQuicklyChange.validationError.Text") };

                CommissionMessageFactory.showIncorrectContentErrorMessage(mySendButton, scfEntry,
                        CommissionType.TEMPLATE, myRB, values);
            }
        }
    }

    public void save() {
        myQuicklyChangeController.saveParamsRequested();
    }

    /**
     * Uses this.new because SaveAction is an inner class that reads the enclosing view's resource
     * bundle and calls its save method.
     */
    public SaveAction createSaveAction(ConclusionView.SaveActionType saveActionType) {
        return this.new SaveAction(saveActionType, "SendView.Save_Text", "SendView.Save_Action",
                "SendView.Save_Action_Mnemonic");
    }

    /**
     * Offers two actions: a save action that routes through save to the controller, and a
     * do-nothing Don't Save action. The dialog is parented on the window that contains this view.
     */
    public void showSaveParamsMessage() {
        Action[] options = new Action[] {
                createSaveAction(ConclusionView.SaveActionType.FOR_DIALOG),
                PStaticDialogs.getEmptyAction(myRB.getString("SendView.DontSave_Action"), (char) myRB
                        .getMnemonic("SendView.DontSave_Action_Mnemonic")) };

        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                myRB.getString("SendView.Save_Title"), myRB.getString("SendView.Save_Headline"),
                myRB.getString("SendView.Save_Message"), null, options);

    }

    /**
     * Sets the label to completed before the blocking information dialog, so the finished state is
     * visible behind it, and the dialog's only option is the close key.
     */
    public void showCompletedDialog() {

        myProgressLabel.setText(myRB
                .getString("ParameterQuicklyDialogView.ProgressLabel.Completed"));
        StaticDialogs
                .showInformationDialog(
                        this,
                        myRB.getString("ParameterQuicklyChangeDialog_Title_Text"),
                        myRB.getString("ParameterQuicklyChange.SendingComplete.headline"),
                        myRB.getString("ParameterQuicklyChange.SendingComplete.text"),
                        new String[] {
                                "ParameterQuicklyChange.close"
                        }, 0, null, this);
    }

    /**
     * Reports only the first invalid entry and stops at it. If every entry is valid, nothing is
     * shown.
     */
    public void displayValidity(ScfInformation scfInformation) {

        for (ScfEntry scfEntry: scfInformation.getEntries()) {
            if (!scfEntry.isValid()) {
                String[] values = new String[] { myRB.getString("ParameterQuicklyChangeDialog_Title_Text"),
                        myRB.getString("ParameterQuicklyChange.IncorrectScf.Title"),
                        myRB.getString("ParameterQuicklyChange.IncorrectScf.Text") };
                CommissionMessageFactory.showIncorrectContentErrorMessage(mySendButton, scfEntry,
                        CommissionType.TEMPLATE, myRB, values);
                break;
            }
        }
    }

    public void clearEditingIcons() {
        myEditPanel.clearEditingIcons();
    }

    /**
     * getInformationDialog only returns the dialog, so setVisible(true) is what displays it. The
     * same holds for the read-only message below.
     */
    public void showNotSnapshotFunctionMessage() {
        StaticDialogs.getInformationDialog(this,
                myRB.getString("ParameterQuicklyChangeDialog_Title_Text"),
                myRB.getString("Snapshot_OpenError_Header"),
                myRB.getString("Snapshot_OpenError_Text"), null).setVisible(true);

    }

    public void showNotReadOnlyFunctionMessage() {
        StaticDialogs.getInformationDialog(this,
                myRB.getString("ParameterQuicklyChangeDialog_Title_Text"),
                myRB.getString("ReadOnly_Warning_Header"), myRB.getString("ReadOnly_Warning_Text"),
                null).setVisible(true);
    }

    private PButton createSendButton() {

        PButton sendButton = new PButton();
        sendButton.setName("ParameterQuicklyDialogView.SendButton");

        // The anonymous action forwards the click to the controller, which decides on confirmation
        // and calls startSending.
        sendButton.setAction(new AbstractAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                myQuicklyChangeController.sendParams();
            }

        });
        return sendButton;
    }

    private PButton createSaveButton() {

        PButton saveButton = new PButton();
        saveButton.setName("ParameterQuicklyDialogView.SaveButton");

        saveButton.setAction(createSaveAction(ConclusionView.SaveActionType.FOR_DIALOG));
        return saveButton;
    }

    /**
     * The upper panel is created first so the progress controller exists before any button logic
     * runs. Send starts disabled because nothing has been edited yet, and Close is the initial
     * default button.
     */
    private void buildUI() {

        createUpperPanel();

        mySaveButton = createSaveButton();
        mySendButton = createSendButton();

        JButton[] buttons = new JButton[] { mySendButton, mySaveButton };
        addButtonsToButtonPanel(buttons);
        setDefaultButton(closeButton);
        // Send is placed before Save in the button array passed to the panel.
        mySendButton.setEnabled(false);
        helpButton.setVisible(false);
    }

    private void createUpperPanel() {

        // The second argument is false, and the validator returns null for every call, so this
        // panel adds no validation rule of its own.
        myEditPanel = new ParameterQuicklyChangeRAMLEditPanel(myModel.getRAMLTreeModel(), false,
                new RAMLEditValidator() {

                    public RAMLValidationContext validate() {
                        return null;
                    }

                }, this);
        RAMLEditPanel editPanel = myEditPanel;

        JPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new BorderLayout());
        upperPanel.add(editPanel, BorderLayout.CENTER);

        createProcessPanel();
        // The progress panel sits in the south part of the layout, under the parameter editor.
        upperPanel.add(myProgressPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Compares the label text with the resetting task-name prefix. connectionInterrupted uses it
     * to decide whether to keep the content pane partly enabled.
     */
    private boolean isResetting() { 
        return myProgressLabel != null && myProgressLabel.getText().startsWith(
                myRB.getString("SendParameters.TaskName.Resetting"));                 
    }
    
    private void createProcessPanel() {

        myProgressPanel = new PPanel();
        myProgressPanel.setLayout(new MigLayout());

        // The label starts with the sending text but stays hidden until startSending makes it
        // visible.
        myProgressLabel = PLabel.createValueText(myRB
                .getString("ParameterQuicklyDialogView.ProgressLabel.SendingParameter"));
        myProgressLabel.setVisible(false);
        myProgressPanel.add(myProgressLabel, "wrap");

        myProgressBarModel = new ProgressBarModel();
        // The bar starts determinate, with no action button, estimated duration or progress text,
        // while the elapsed time field is shown.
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
        // The progress state is set to 2 after the view is attached, the same value
        // connectionInterrupted restores when it stops the bar.
        myProgressBarModel.setProgressState(2);
    }

    private class SaveAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public SaveAction(ConclusionView.SaveActionType saveActionType, String shortDescRes,
                String nameRes, String mnemonicRes) {
            // Only the FOR_DIALOG type gets a name and mnemonic from the bundle, so actions of any
            // other type are created without them.
            if (saveActionType.equals(ConclusionView.SaveActionType.FOR_DIALOG)) {
                putValue(Action.NAME, myRB.getString(nameRes));
                putValue(Action.MNEMONIC_KEY, myRB.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(ActionEvent e) {
            save();
        }

    }

    /**
     * Always returns true, whatever the sending or editing state.
     */
    @Override
    public boolean isDialogClosingDenied() {
        return true;
    }

    /**
     * Records the interruption, then either disables only the editor and buttons while the label
     * shows a reset, or the whole content pane otherwise. The bar is stopped and marked completed
     * unless the label shows exactly the resetting text, and the method always returns true.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        super.connectionInterrupted(progressNotifier);
        myIsConnectionInterrupted = true;
        
        if (isResetting()) {
            setEnableContainer(myEditPanel, false);
            setEnableContainer(getButtonPanel(), false);
        } else {
            setEnableContainer(getContentPane(), false);
        }
        
        // Stop the progress unless a reset is in progress.
        if (!myRB.getString("ParameterQuicklyDialogView.ProgressLabel.Resetting").equals(
                myProgressLabel.getText())) {
            myProgressBarController.stop();
            myProgressBarModel.setProgressState(2);
            myProgressLabel.setText(myRB
                    .getString("ParameterQuicklyDialogView.ProgressLabel.Completed"));
            myProgressBarModel.setIndeterminated(false);
        }
        return true;
    }
    
    /**
     * The flag is cleared before the rest of the method runs so that the final updateButtons can
     * enable Send again when edits exist. Re-enabling the content pane turns on every control, and
     * updateButtons then applies the rule for Send.
     */
    @Override
    public void connectionResumed() throws Exception {
        myIsConnectionInterrupted = false;
        super.connectionResumed();
        setEnableContainer(getContentPane(), true);
        updateButtons();
    }
    
    /**
     * Reloads the parameter values shown in the panel after any model change. The null check
     * covers notifications that arrive before createUpperPanel has run.
     */
    public void modelUpdated(Model model) {
        if (myEditPanel != null) {
            myEditPanel.reloadParameterPanelValue();
        }
    }

}
