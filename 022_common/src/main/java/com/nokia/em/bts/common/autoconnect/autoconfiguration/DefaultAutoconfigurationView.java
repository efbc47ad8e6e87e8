package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconfigurationReportAction;
import com.nokia.em.bts.common.autoconnect.AutoconfStepProgressUI;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartAction;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartDialog;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.software.SWUpdateStopper;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Contains the implementation of the interface ActionListener.
 * Initializes the GUI components and sets the actionlisteners for the buttons.
 * Displays an error message if there is a communication error between the eNodeB
 * and the element manager during the autoconfiguration process.
 */
public class DefaultAutoconfigurationView extends ManagerDialogView implements ActionListener, ClearAndRestartAction,
        AutoconfigurationView
{

    private static final long serialVersionUID = 9193333003852240220L;
    //autoconnection title label
    private PLabel myAutoconnectionTitleLabel;

    //autoconfiguration title label
    private PLabel myAutoconfigurationTitleLabel;

    //status label
    private PLabel myStatusLabel;

    private PLabel myStatusValueLabel;

    //clear and restart button
    private PButton myClearAndRestartButton;

    //enable button
    private PButton myEnableButton;

    //disable button
    private PButton myDisableButton;

    // View report button
    private PButton myViewReportButton;

    //reference created to invoke methods in Autoconfcontroller
    private AutoconfigurationViewListener myListener;

    //dialog that opens up, when the clear and restart button is pressed
    private ClearAndRestartDialog myClearAndRestartDialog;

    //model for autoconnection step progress control
    private AutoconnectionStepProgressModel myAutoconnectionStepProgressModel;

    //model for autoconfiguration step progress control
    private AutoconfigurationStepProgressModel myAutoconfigurationStepProgressModel;

    /**
     * Class constructor
     * @param controller
     *      Instance of AutoconfigurationController
     */
    public DefaultAutoconfigurationView(Controller controller)
    {
        // The key passed to the superclass is kept as it stands; initUI, setActionListeners and
        // layoutUi must run in this order because each uses the fields the one before it set.
        super(controller, "BTS_Autoconfiguration");
        initUI();
        setActionListeners();
        layoutUi();
    }

    /**
     * Initializes the components of the GUI.
     */
    public void initUI()
    {

        // Clears whatever the superclass put in the upper panel, so layoutUi starts from an empty
        // panel.
        getUpperPanel().removeAll();

        setTitle(getString("Autoconfiguration.Title_Text"));
        myAutoconnectionTitleLabel = new PLabel();
        myAutoconnectionTitleLabel.setName("Autoconfiguration.TitleLabel.Autoconnection");
        myAutoconnectionTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myAutoconfigurationTitleLabel = new PLabel();
        myAutoconfigurationTitleLabel.setName("Autoconfiguration.TitleLabel.Autoconfiguration");
        myAutoconfigurationTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // Step Progress Implementation - Autoconnection Step Progress Control initialization.
        myAutoconnectionStepProgressModel = new AutoconnectionStepProgressModel();

        // Autoconfiguration Status label and values.
        myStatusLabel = PLabel.createSystemText();
        myStatusLabel.setText(getString("Autoconfiguration.Label.Status_Text"));
        myStatusValueLabel = PLabel.createValueText(
                getString("Autoconfiguration.Label.Status.Enabled_Text"));

        myClearAndRestartButton = new PButton();
        myClearAndRestartButton.setName("AutoConnPara_ClearAndRestartButton");

        //added for enabling and disabling autoconfiguration
        myEnableButton = new PButton();
        myEnableButton.setName("Autoconfiguration.Button.Enable");
        myDisableButton = new PButton();
        myDisableButton.setName("Autoconfiguration.Button.Disable");

        // Step Progress Implementation - Autoconfig Step Progress Control initialization.
        myAutoconfigurationStepProgressModel = new AutoconfigurationStepProgressModel();

        myViewReportButton = new PButton();
        myViewReportButton.setName("Autoconfiguration.Button.ViewReport");

    }

    /**
     * Layout the GUI components.
     */
    protected void layoutUi()
    {
        // Every add below uses MigLayout constraints: "wrap" ends a row and "split 2" puts the
        // next two components in one cell.
        getUpperPanel().setLayout(new MigLayout());

        // With this flag off, the clear and restart button and the view report button are never
        // added to the dialog, but they still get their listener and action.
        if (FlagManager.isLTE1058Supported()) {
            // For LTE-1058 design update
            getUpperPanel().add(myClearAndRestartButton, "wrap");
            addButtonToButtonPanel(myViewReportButton);
        }

        getUpperPanel().add(myAutoconnectionTitleLabel, "wrap");

        // Step Progress Implementation - Adding Autoconnection Step Progress UI component.
        getUpperPanel().add(getAutoconnectionStepProgressUI(), "wrap");

        getUpperPanel().add(myAutoconfigurationTitleLabel, "wrap");

        addStatusComponents();

        // Step Progress Implementation - Adding Autoconfiguration Step Progress UI component.
        getUpperPanel().add(getAutoconfigurationStepProgressUI(), "wrap");

        // localise runs after all components are added so that it reaches each named label and
        // button; the size is computed only after localising because translated text changes the
        // preferred size.
        setDefaultFocus(closeButton);
        localise(this);
        Dimension currentPrefSize = getPreferredSize();
        // Adds 20 pixels of width to the computed preferred size, for example 400 wide becomes
        // 420, and that size also becomes the minimum.
        setPreferredSize(new Dimension(currentPrefSize.width + 20, currentPrefSize.height));
        setMinimumSize(getPreferredSize());

        setSize(getMinimumSize());
        pack();
        // The dialog is made modal before it is ever shown, so setVisible(true) blocks the caller
        // until the dialog closes.
        setModal(true);
        setResizable(false);
        setLocation(GUIHelper.getCenterLocation(this));

    }

    /**
     * Method to add Autoconnection step progress steps to the panel.
     */
    private StepProgressUI getAutoconnectionStepProgressUI()
    {
        ProgressController autoconnectionProgressController =
             ProgressFactory.createStepProgressControl(myAutoconnectionStepProgressModel);
        // Created View - AutoconnStepProgressUI which extends StepProgressUI if specified by client.
        StepProgressUI autoconnStepProgressUI = new AutoconnStepProgressUI(autoconnectionProgressController);
        autoconnectionProgressController.setView(autoconnStepProgressUI);
        // The cast holds because the view set just above is an AutoconnStepProgressUI; if setView
        // is changed to accept another type, this cast throws.
        return (StepProgressUI) autoconnectionProgressController.getView();
    }

    /**
     * Method to add Autoconfiguration step progress steps to the panel.
     */
    private StepProgressUI getAutoconfigurationStepProgressUI()
    {

        ProgressController autoconfigurationProgressController =
             ProgressFactory.createStepProgressControl(myAutoconfigurationStepProgressModel);

        // Created View - AutoconfStepProgressUI which extends StepProgressUI if specified by client.
        StepProgressUI autoconfStepProgressUI = new AutoconfStepProgressUI(autoconfigurationProgressController);

        autoconfigurationProgressController.setView(autoconfStepProgressUI);

        // The cast holds because the view set just above is an AutoconfStepProgressUI, which is a
        // StepProgressUI.
        return (StepProgressUI) autoconfigurationProgressController.getView();
    }

    /**
     * Adds ActionListeners to the clearAndRestartButton, enableButton and disableButton
     * and sets the report action on the view report button.
     */
    private void setActionListeners()
    {

        myClearAndRestartButton.addActionListener(this);
        myEnableButton.addActionListener(this);
        myDisableButton.addActionListener(this);
        // The view report button gets its action from the registry instead of this listener, so
        // actionPerformed never handles it.
        myViewReportButton.setAction((Action) ActionRegistryAccess.getBTSAction(AutoconfigurationReportAction.class));

    }

    /**
     * Adds the components in status column on the GUI.
     */
    private void addStatusComponents()
    {
        //Remove status label and buttons for LTE-1996J.
        if (!FlagManager.isLTE1996JSUPPORTED()) {
            //bts status label
            getUpperPanel().add(myStatusLabel, "split 2");
            //bts status
            getUpperPanel().add(myStatusValueLabel, "wrap");
            getUpperPanel().add(myEnableButton, "split 2");
            getUpperPanel().add(myDisableButton, "wrap");
        }
    }

    /**
     * When the update is complete, a dialog prompt is displayed, prompting the user to click ok.
     */
    public void showConfirmationDialog()
    {
        // Queued on the event dispatch thread so this can be called from the controller's own
        // threads.
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                String title = getString("Autoconfiguration.Inform.UpdateComplete_Title");
                String headline = getString("Autoconfiguration.Inform.UpdateComplete_Header");
                String message = getString("Autoconfiguration.Inform.UpdateComplete_Text");

                StaticDialogs.getInformationDialog(DefaultAutoconfigurationView.this,
                                                    title,
                                                    headline,
                                                    message, null,
                                                    DefaultAutoconfigurationView.this);

            }

        });
    }

    /**
     * Displays a BTS not responding error.
     */
    public void showBtsNotRespondingError()
    {
        // Queued on the event dispatch thread; the dialog's parent is the controller's view, not
        // this dialog.
        SwingUtilities.invokeLater(this::displayBtsNotRespondingError);
    }

    private void displayBtsNotRespondingError()
    {
        StaticDialogs.showBTSNotRespondError((Component) myController.getView(), getTitle());
    }

    /**
     * Shows an error dialog prompt
     * that is  displayed  when we
     * try to enable an autoconfiguration
     * that is already enabled.
     */
    public void showEnabledErrorDialog()
    {
        SwingUtilities.invokeLater(this::displayEnabledErrorDialog);
    }

    private void displayEnabledErrorDialog()
    {
        String headline = getString("Autoconfiguration.Error.CannotEnable_Header");
        // The enable and disable error dialogs differ only in their headline; both use the same
        // message text.
        String message = getString("Autoconfiguration.Error.CannotEnableDisable_Text");
        StaticDialogs.getErrorDialog((Component) myController.getView(), 
                                          getTitle(),
                                          headline,
                                          message, null);
    }

    /**
     * Shows an error dialog prompt
     * that is  displayed  when we
     * try to disable an
     * autoconfiguration that is already
     * disabled.
     */
    public void showDisabledErrorDialog()
    {
        SwingUtilities.invokeLater(this::displayDisabledErrorDialog);
    }

    private void displayDisabledErrorDialog()
    {

        String headline = getString("Autoconfiguration.Error.CannotDisable_Header");
        String message = getString("Autoconfiguration.Error.CannotEnableDisable_Text");

        StaticDialogs.getErrorDialog((Component) myController.getView(),
                                          getTitle(),
                                          headline,
                                          message, null);

    }

    /**
     * When the update fails, a dialog prompt is displayed .
     */
    @Override
    public void showClearAndRestartFailedDialog()
    {
        // Queued on the event dispatch thread; this dialog is both the parent and the last
        // argument, as in showConfirmationDialog.
        SwingUtilities.invokeLater(() -> {
            String title = getString("AutoconnectionTrsParameters_Title");
            String headline = getString("AutoconnectionTrsParameters_FailedClearMessage_Headline");
            String text = getString("AutoconnectionTrsParameters_FailedClearMessage_Text");

            StaticDialogs.getErrorDialog(this, title, headline, text, null, this);
        });
    }

    /**
     *
     * @return true if the dialog is not to be closed.
     */
    @Override
    public boolean isDialogClosingDenied()
    {
        // Closing dialog by cross icon should not be allowed.
        return true;
    }

    /**
     * Sets the visibility of the dialog.
     *
     * @param visible
     *            True for visible and false for invisible
     */
    @Override
    public void setVisible(boolean visible)
    {
        //set focus on close button
        if (visible)
        {
            // Focus is requested before super.setVisible because a modal dialog blocks inside that
            // call until it is closed.
            closeButton.requestFocus();
        }
        // The autoconfiguration flag follows the visibility: true while shown, false when hidden.
        SWUpdateStopper.setIsAutoconfiguration(visible);
        super.setVisible(visible);
        // Runs on every call, whether showing or hiding; with a modal dialog it runs only after
        // the dialog has closed.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    /**
     * The controller adds the Autoconfview listener to this view, so that the
     * methods in the controller can be activated.
     * @param listener  listener for the view
     */
    public void addListener(AutoconfigurationViewListener listener)
    {
        this.myListener = listener;
    }

    /**
     * Notifies the listener that the dialog is being closed.
     */
    @Override
    protected void closeButton_actionPerformed()
    {
        // Throws a NullPointerException if addListener was never called; closing the dialog is
        // left to the listener.
        myListener.onClosed();
    }

    /**
     * Handles clicks on the view report, clearAndRestart(ClearAndRestartDialog),
     * enable and disable buttons.
     * Invokes methods from Controller,depending on the clicked action.
     * @param e
     *          Corresponding action event
     *
     */
    public void actionPerformed(final ActionEvent e)
    {
        Object button = e.getSource();

        // The view report button has no listener from this class, so this branch runs only if the
        // class is added to it elsewhere.
        if (button == myViewReportButton) {
            myViewReportButton.setEnabled(false);
            return;
        }

        if (button == myClearAndRestartButton)
        {
            // Disabled until clickCancelButton re-enables it or a later state update sets it
            // again.
            myClearAndRestartButton.setEnabled(false);
            myClearAndRestartDialog = new ClearAndRestartDialog(this);
            myClearAndRestartDialog.showDialog();
        }

        else if (button == myEnableButton)
        {
            // Each button is disabled at once so that a second click cannot send a duplicate
            // request while the listener works; a later status update turns it back on.
            myEnableButton.setEnabled(false);
            myListener.onEnabled();
        }

        else if (button == myDisableButton)
        {
            myDisableButton.setEnabled(false);
            myListener.onDisabled();
        }
    }

    /**
     * Used for disabling the enableButton and enabling the disableButton and
     * for setting the status as Enabled when the user selects the Enable button
     */
    public void setEnabledStatus()
    {
        SwingUtilities.invokeLater(() -> {

            myStatusValueLabel.setText(getString("Autoconfiguration.Label.Status.Enabled_Text"));
            myEnableButton.setEnabled(false);
            myDisableButton.setEnabled(true);
        });
    }

    /**
     * Used for disabling the disableButton and enabling the enableButton
     * and for setting the status as Disabled when the user selects the Disable button
     */
    public void setDisabledStatus()
    {
        SwingUtilities.invokeLater(() -> {
            myStatusValueLabel.setText(getString("Autoconfiguration.Label.Status.Disabled_Text"));
            myDisableButton.setEnabled(false);
            myEnableButton.setEnabled(true);
        });
    }

    /**
     * This will be invoked when the user clicks on the cancel button in the
     * clearandRestartDialog.
     * This will enable back the ClearAndRestart button present in the modal.
     */
    public void clickCancelButton()
    {
        // Called without invokeLater, so the caller must already be on the event dispatch thread.
        myClearAndRestartButton.setEnabled(true);
        myClearAndRestartButton.requestFocus();
    }

    /**
     * This will be invoked when the user clicks on the clearandRestart button
     * in opened clearandRestartDialog.
     *
     * @param isSiteIdSelected
     *         a boolean indicating if we are to clear site id
     * @param isSecuritySelected
     *         a boolean indicating if we are to clear security
     * @param isACNonOpBackhaulParamsSelected
     *         a boolean indicating if we are to clear AC non op backhaul parameters
     */
    public void clickClearAndRestartButton(boolean isSiteIdSelected, boolean isSecuritySelected,
                                              boolean isACNonOpBackhaulParamsSelected,
                                              boolean isAC8021XConfParamsSelected)
    {

        // Added isACNonOpBackhaulParamsSelected in LTE-1058 design implementation.
        myListener.onClearAndRestartConfirmed(isSiteIdSelected, isSecuritySelected,
                                              isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);
    }

    /**
     * Disabling the enable and the disable button and clearAndRestart button on the
     * modal before this gets refreshed without finishing the request already
     * sent to BTS
     */
    public void refreshViewOnEnabling()
    {
        disableButtonsOnPendingOperation();
    }

    /**
     * Disabling the enable and the disable button and clearAndRestart button on the
     * modal before this gets refreshed without finishing the request already
     * sent to BTS
     */
    public void refreshViewOnDisabling()
    {
        disableButtonsOnPendingOperation();
    }

    /**
     * When enabling has failed, the disabled status is restored and
     * the clearAndRestart button is enabled.
     */
    public void refreshViewOnEnableFailed()
    {
        // Only the clear and restart button is re-enabled here, without checking the release; the
        // disable failure path goes through setClearAndRestartButtonState.
        setDisabledStatus();
        myClearAndRestartButton.setEnabled(true);
    }

    /**
     * When disabling has failed, the enabled status is restored and
     * the clearAndRestart button state is updated.
     */
    public void refreshViewOnDisableFailed()
    {
        setEnabledStatus();
        setClearAndRestartButtonState();
    }

    /**
     * Disabling the enable and the disable and Clear and restart button on the modal
     */
    public void disableButtonsOnPendingOperation()
    {
        // Runs on the calling thread, unlike the status setters, which queue on the event dispatch
        // thread.
        myEnableButton.setEnabled(false);
        myDisableButton.setEnabled(false);
        myClearAndRestartButton.setEnabled(false);
    }

    /**
     * Disable the !close! and the enable and the disable button as we wait for a
     * respond from system after clear and restart.
     */
    public void disableButtonsOnClearAndRestart()
    {
        // Unlike disableButtonsOnPendingOperation, this disables the close button and leaves the
        // clear and restart button alone.
        closeButton.setEnabled(false);
        myEnableButton.setEnabled(false);
        myDisableButton.setEnabled(false);
    }

    /**
     * Enable the !close! button and update the clearAndRestart button state.
     */
    public void enableButtonsOnClearAndRestartDone()
    {
        SwingUtilities.invokeLater(() -> {
            closeButton.setEnabled(true);
            // setClearAndRestartButtonState queues its own task, so the button may still be
            // disabled when focus is requested on the next line.
            setClearAndRestartButtonState();
            myClearAndRestartButton.requestFocus();
        });
    }

    public void setDisableButtonUnsupported()
    {
        SwingUtilities.invokeLater(() -> {
            // The disable button is marked unsupported only when the flag is on; when it is off,
            // this call changes nothing.
            if (FlagManager.isLTE1058Supported()) {
                myDisableButton.setEnabled(false);
                myDisableButton.setToolTipText(getString("Autoconfiguration_DisableButton_disableTootip"));
            }
        });
    }

    /**
     * Closes the clear and restart dialog if it is visible.
     */
    public void closeClearAndRestartDialog()
    {
        SwingUtilities.invokeLater(() -> {
            // Null until the clear and restart button has been clicked once.
            if (myClearAndRestartDialog != null
                    && myClearAndRestartDialog.isVisible()) {
                myClearAndRestartDialog.dispose();
            }
        });
    }

    /**
     * Updates both step progress models from the given model.
     */
    public void updateView(final AutoconfigurationModel model)
    {
        // Both progress models read the same model on the event dispatch thread; the model is not
        // copied, so it is read when the task runs.
        SwingUtilities.invokeLater(() -> {
            myAutoconnectionStepProgressModel.updateBulletSteps(model);
            myAutoconfigurationStepProgressModel.updateBulletSteps(model);
        });
    }

    /**
    *Set ClearAndRestart button state in following way:
    *    - Disabled for BTS with software version < release3;
    *   - Enabled for other BTS with software version >= release3;
    */
    public void setClearAndRestartButtonState()
    {
        SwingUtilities.invokeLater(() -> {
            // Releases below release 3 always keep the button disabled, whatever operation has
            // just finished.
            if (AbstractSiteModel.isFsmReleaseSmallerThanRel3()) {
                myClearAndRestartButton.setEnabled(false);
                myClearAndRestartButton.setToolTipText(getString("ClearsAndRestartButton_disabledToolTip_smallerThanRel3"));
            } else {
                myClearAndRestartButton.setEnabled(true);
                myClearAndRestartButton.setToolTipText(getString("ClearsAndRestartButton_ToolTip"));
            }
        });
    }

    /**
    * Shows the snapshot mode error dialog.
    */
    public void showSnapshotModeErrorDialog()
    {
        // Called without invokeLater, so it must be called on the event dispatch thread.
        StaticDialogs.showSnapshotModeError(this, getTitle());
    }

    /**
     * @see com.nokia.em.bts.common.autoconnect.ClearAndRestartAction#closeMessageOnOperationFinished()
     */
    @Override
    public void closeMessageOnOperationFinished()
    {
        SwingUtilities.invokeLater(() -> {
            myCloseMessage.operationFinished(this);
        });
    }

    /**
     * @see com.nokia.em.bts.common.autoconnect.ClearAndRestartAction#showCloseOrContinueMessage
     */
    @Override
    public void showCloseOrContinueMessage()
    {
        String modePltCloseFeatureDescription = getString("AutoConnPara_ClearAndRestartAction_Text");
        // The description is lower-cased so it can be placed inside a sentence; if the call
        // returns false, the session is disconnected without saving.
        if (!myCloseMessage.stopAndDisconnectRequested(this, getTitle(), modePltCloseFeatureDescription.toLowerCase())) {
            // Disconnect without saving.
            PStateManager stateManager = PoseidonRuntime.getRuntime()
                    .getService(PStateManager.class);
            DisconnectState desiredState = new DisconnectState();
            desiredState.setShouldSave(false);
            stateManager.notifyStateChanged(new PStateEvent(this, desiredState,
                    StaticInfo.getBTSApplication().getCurrentSession()));
        }
    }

    /**
     * Close main autoconf dialog.
     */
    public void closeAutoconfDialog()
    {
        // Calls the superclass close directly and bypasses the override above, so the listener's
        // onClosed is not notified.
        super.closeButton_actionPerformed();
    }

    @Override
    public void setClearAndRestartButtonUnsupported()
    {
        SwingUtilities.invokeLater(() -> {
            myClearAndRestartButton.setEnabled(false);
            myClearAndRestartButton.setToolTipText(getString("ClearsAndRestartButton_disabledToolTip"));
        });
    }

}
