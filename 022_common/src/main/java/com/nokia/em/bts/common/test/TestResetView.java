package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.Box;

import org.apache.log4j.Logger;

/**
 * Reset view shows progress of test state entering, exiting and reboots with steps, complete time and remaining time.
 *
 */
public class TestResetView extends ManagerDialogView {
    private String myDefaultOptionDialogResult;

    private ProgressController progressCtrlr;

    private StepProgressUI myStepProgressView;

    private StepProgressModel myStepProgressModel;

    private StepProgressTask download;

    private StepProgressTask reset;

    private StepProgressTask completed;

    private static final String TASKSTEP_ID_INITIALISING = "initialising";

    private static final String TASKSTEP_ID_RESET = "reset";

    private static final String TASKSTEP_ID_COMPLETED = "completed";

    private final Logger myLogger = Logger.getLogger(getClass());

    private OptionDialogHandler myOptionDialogHandler;

    /**
     * Creates a new ResetView.
     *
     * @param ctrlr the controller
     */
    public TestResetView(TestResetController ctrlr) {
        // The dialog cannot be dismissed by the window frame; only the close button path, with its
        // state checks, ends it.
        super(ctrlr, "BTS_EnteringBTStoteststate"); //$NON-NLS-1$
        // do nothing on close
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // A failure while building the UI is only logged, so the dialog can still be constructed
        // with step fields left null, and later step calls would then fail.
        try {
            buildUI();
        } catch (Exception e) {
            myLogger.error(e);
        }
    }

    /**
     * Reset to initial state.
     */
    public final void resetToInitialState() {
        // Elapsed time is zeroed before the timer restarts so a reused dialog does not carry time
        // over from the previous run.
        myStepProgressModel.setElapsedTime(0);
        myStepProgressModel.startElapsedTimeTimer();
        myStepProgressModel.resetStepStatuses();
        // TODO: Figure out a way how to avoid text to change with states listener
        download.setDescription(getString("EnterTestState_StepInit"));
        reset.setDescription(getString("EnterTestState_Reset"));
        completed.setDescription(getString("EnterTestState_Completed"));
        // Stopping before starting restarts the progress controller even when it is still running
        // from an earlier run.
        progressCtrlr.stop();
        progressCtrlr.start();
        // The close button stays disabled until finishEnterTestState or finishExitTestState
        // enables it again.
        closeButton.setEnabled(false);
    }

    /**
     * Closes all dialogs opened from testing dialog
     */
    public void closeAllPopupDialogs() {
        Window[] windowList = Window.getWindows();
        for (Window window : windowList) {
            // Only windows owned by a visible ManagerDialogView are hidden and disposed; windows
            // with any other owner, or with a hidden owner, are left open.
            if (window.getOwner() instanceof ManagerDialogView) {
                if (window.getOwner().isVisible()) {
                    window.setVisible(false);
                    window.dispose();
                }
            }
        }

    }

    /**
     * Dialog can not be closed if test state entering is in progress.
     * @return true is dialog closing is denied
     */
    public boolean isDialogClosingDenied() {
        // Always true, so closing is denied whatever the current state is.
        return true;
    }

    /**
     * Handles the close button.
     */
    protected void closeButton_actionPerformed() {

        // When the manager is disconnected and the reset has not timed out, the user is offered
        // continue or disconnect, and the method returns without closing the view.
        if (isConnected() == false && isResetTimedOut() == false) {
            String[] buttons;
            buttons = new String[2];
            buttons[0] = "StopAndDisconnectContinue";
            buttons[1] = "StopAndDisconnectDisconnect";

            // The first button is stored as the default result so finishEnterTestState can close
            // an open option dialog with the continue choice.
            myDefaultOptionDialogResult = buttons[0];
            String title = getString("EnterTestDedicatedState_CloseDialog_Title_Text");
            String headline = MessageFormat.format(getString("StopAndDisconnectHeadline_Text"),
                getString("EnterTestDedicatedState_CloseDialog_Action_Text"));
            String text = MessageFormat.format(getString("StopAndDisconnectText_Text"),
                TextUtils.upperFirstLetter(getString("EnterTestDedicatedState_CloseDialog_Action_Text")), getString("EnterTestDedicatedState_CloseDialog_Action_Text"),
                getString("EnterTestDedicatedState_CloseDialog_SiteType_Text"));

            String choice = StaticDialogs.getConfirmationDialog(this, title, headline, text, buttons, 0, null);
            boolean willStateServiceNotToSave = false;
            if(buttons[1].equals(choice)) {
                // Disconnect selected - hackish but simple place to make
                // sure that nothing is changed on device if user wants 
                // to disconnect from manager while transitioning
                willStateServiceNotToSave = true;
            }
            // Choosing disconnect sends a DisconnectState with saving turned off, so nothing is
            // written to the device during the transition.
            if (willStateServiceNotToSave) {
                PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
                DisconnectState desiredState = new DisconnectState();
                desiredState.setShouldSave(false);
                stateManager.notifyStateChanged(new PStateEvent(this, desiredState, StaticInfo.getBTSApplication().getCurrentSession()));
            }
            // Return here so the view stays open whichever button was chosen; disconnecting is
            // left to the state manager.
            return;
        } else if ((getCurrentState() == TestResetController.State.Initialising) || 
                   (getCurrentState() == TestResetController.State.Resetting)) {
            // Show the close message only when the state transition is WIP and user clicks close button, else close the view.
            BTSHwModelService myService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            AbstractSiteModel site = myService.getSiteModel(AbstractSiteModel.class);
            int state = site.getOperationalState();
            // The close prompt is skipped when the operational state equals 42, and in that case
            // the view closes straight away.
            if ((state != 42)) {
                boolean closeNow = myCloseMessage.closeAndContinueRequested(this, 
                    getString("TestResetTitle_Text"), 
                    getString("EnterTestDedicatedState_CloseDialog_Operation_Text"));

                // If the user declines to close now, the dialog stays open and the operation keeps
                // going.
                if (!closeNow) {
                    return;
                }
            }
        }
        // Reached when connected, when the reset has timed out, outside the Initialising and
        // Resetting states, or after the user confirms the close.
        super.closeButton_actionPerformed();
    }

    /**
     * Returns the option dialog handler.
     *
     * @return the option dialog handler
     */
    private OptionDialogHandler getOptionDialogHandler() {
        if (myOptionDialogHandler == null) {
            myOptionDialogHandler = new OptionDialogHandler();
        }
        return myOptionDialogHandler;
    }

    /**
     * Finishes test state exit.
     */
    protected void finishExitTestState() {
        progressCtrlr.stop();
        closeButton.setEnabled(true);
        closeButton.requestFocus();
    }

    /**
     * Shows message that cannot enter test state as site on air.
     */
    protected void showEnterTestStateFailedAsOnAirMsgBox() {
        StaticDialogs.getErrorDialog(this, 
            getString("TestResetTitle_Text"), 
            getString("CannotEnterTestState_Headline"),
            getString("CannotReachTestStateMsg_Text"), 
            null);
    }

    /**
     * Shows message that cannot enter because of unknown reason
     */
    protected void showEnterTestStateFailedAsOMNack(String strOMError) {
        StaticDialogs.getErrorDialog(this, 
            getString("TestResetTitle_Text"), 
            getString("CannotEnterTestState_Headline"),
            getString("CannotEnterTestState_Text") + strOMError,
            null);
    }

    /**
     * Finishes test state entering.
     */
    protected void finishEnterTestState() {
        // Any option dialog still open is closed with the default continue result before progress
        // stops.
        getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);
        progressCtrlr.stop();
        closeButton.setEnabled(true);
        closeButton.requestFocus();
    }

    /**
     * Shows snapshot mode error on exit test state.
     */
    protected void showSnapshotModeErrorInExitTestState() {
        StaticDialogs.showSnapshotModeError(this, getString("TestExitTitle_Text"));
    }

    /**
     * Shows read only mode error on exit test state.
     */
    protected void showReadOnlyModeErrorInExitTestState() {
        StaticDialogs.showReadOnlyModeError(this, getString("TestExitTitle_Text"));
    }

    /**
     * Notifies that reset step has started.
     */
    protected final void startResetStep() {
        myStepProgressModel.startStep(TASKSTEP_ID_RESET);
    }

    /**
     * Notifies that reset step has been stopped.
     *
     * @param bSuccessfull indicates if reset step has finished with success
     * @param isResetNeeded indicates if reset has been executed
     */
    protected final void stopResetStep(boolean bSuccessfull, boolean isResetNeeded) {
        // The reset step is stopped first; when no reset was needed, its description and status
        // are then overwritten with the not-needed values.
        myStepProgressModel.stopStep(TASKSTEP_ID_RESET, bSuccessfull);
        if (!isResetNeeded) {
            reset.setDescription(getString("EnterTestState_ResetNotNeeded"));
            reset.setStatus(StepProgressTask.Status.SKIPPED);
        }
        // Stopping reset also stops the completed step, so callers do not need to call
        // stopCompletedStep separately.
        stopCompletedStep(bSuccessfull);
    }

    /**
     * Notifies that complete step has been stopped.
     *
     * @param bSuccessfull indicates if complete step has finished with success
     */
    protected final void stopCompletedStep(boolean bSuccessfull) {
        myStepProgressModel.stopStep(TASKSTEP_ID_COMPLETED, bSuccessfull);
        if (bSuccessfull) {
            completed.setStatus(StepProgressTask.Status.COMPLETED);
            completed.setDescription(getString("EnterTestState_Completed"));
        } else {
            completed.setStatus(StepProgressTask.Status.FAILED);
            completed.setDescription(getString("EnterTestState_Failed"));
        }
        // The close message is told the operation is finished before the close button is enabled
        // again.
        myCloseMessage.operationFinished(this);
        finishEnterTestState();
    }

    /**
     * Shows message box about test exit failure.
     */
    protected final void showExitTestStateFailureMsgBox() {
        StringBuffer sbMsg = new StringBuffer(70);       

        BTSHwModelService myService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel site = myService.getSiteModel(AbstractSiteModel.class);
        String siteName = site.getInstanceName();
        sbMsg.append(TextUtils.format("TestExitFailureHeader_Text", siteName));

        StaticDialogs.getErrorDialog(this, 
            getString("TestExitTitle_Text"), 
            sbMsg.toString(),
            getString("TestExitResetError_Text"),
            null);
    }

    /**
     * Notifies that initialise step has started.
     */
    protected final void startInitializeStep() {
        myStepProgressModel.startStep(TASKSTEP_ID_INITIALISING);
        myStepProgressModel.setStepDescription(TASKSTEP_ID_INITIALISING, getString("EnterTestState_StepInit"));
        // The later steps are reset together with their descriptions so a repeated run starts from
        // clean step statuses.
        myStepProgressModel.resetStep(TASKSTEP_ID_RESET);
        myStepProgressModel.setStepDescription(TASKSTEP_ID_RESET, getString("EnterTestState_Reset"));
        myStepProgressModel.resetStep(TASKSTEP_ID_COMPLETED);
        myStepProgressModel.setStepDescription(TASKSTEP_ID_COMPLETED, getString("EnterTestState_Completed"));
        myStepProgressModel.setProgressState(0);
        download.setStatus(StepProgressTask.Status.STARTED);
        reset.setStatus(StepProgressTask.Status.NOT_STARTED);
        completed.setStatus(StepProgressTask.Status.NOT_STARTED);
    }

    /**
     * Notifies that initialise step has been stopped.
     *
     * @param bSuccessfull indicates if initialise step was successfull
     */
    protected final void stopInitializeStep(boolean bSuccessfull) {
        // Advancing comes before the initialise step is stopped so progress moves on to the reset
        // step.
        myStepProgressModel.moveNext(bSuccessfull);
        myStepProgressModel.stopStep(TASKSTEP_ID_INITIALISING, bSuccessfull);
    }

    /**
     * Builds the UI.
     *
     * @throws Exception the exception
     */
    private void buildUI() throws Exception {
        PPanel mainPanel = getUpperPanel();
        mainPanel.setLayout(new GridBagLayout());
        ExtendedGridBagConstraints c = new ExtendedGridBagConstraints();
        c.fillBoth();
        c.setRightInset(20);
        c.setAnchor(GridBagConstraints.LINE_START);

        PLabel statusTitle = new PLabel(getString("TestResetStatusHeader_Text"));
        statusTitle.setLabelType(ClientProperties.LABEL_TITLE);
        // Column width 0 and the glue column with weightx 1 added later keep the progress view at
        // the line start and give the extra width to the glue.
        c.setColumnWidth(0);
        mainPanel.add(statusTitle, c);
        c.nextRow();

        // step progress based progressbar
        myStepProgressModel = new StepProgressModel();
        // Create the initialise, reset and completed steps.
        download = new StepProgressTask(TASKSTEP_ID_INITIALISING, getString("EnterTestState_StepInit"));
        reset = new StepProgressTask(TASKSTEP_ID_RESET, getString("EnterTestState_Reset"));
        completed = new StepProgressTask(TASKSTEP_ID_COMPLETED, getString("EnterTestState_Completed"));

        // Steps are added in the order initialise, reset, completed, which is the order they are
        // shown in.
        myStepProgressModel.addStep(download);
        myStepProgressModel.addStep(reset);
        myStepProgressModel.addStep(completed);
        progressCtrlr = ProgressFactory.createStepProgressControl(myStepProgressModel);
        myStepProgressView = (StepProgressUI) progressCtrlr.getView();
        // Estimated duration not shown
        progressCtrlr.getModel().setEstimatedDurationVisible(false);
        // action button not shown
        progressCtrlr.getModel().setActionButtonVisible(false);

        myStepProgressView.getTimeLabel().setEnabled(true); // Ensure that disabled label does not appear.
        myStepProgressView.getAnimationLabel().setVisible(true);
        mainPanel.add(myStepProgressView, c);
        c.nextColumn();
        c.weightx = 1;
        mainPanel.add(Box.createGlue(), c);

        PLabel statusLabel = new PLabel();
        statusLabel.setLabelType(ClientProperties.LABEL_TITLE);
        statusLabel.setText(getString("TestResetStatusHeader_Text")); //$NON-NLS-1$

        addButtonsToButtonPanel(null);
        pack();
        localise(this);
        setLocation(Tools.getCenterLocation(this));
        setTitle(getString("TestResetTitle_Text")); //$NON-NLS-1$
        setModal(true);
        int fontSizeIncrement = NetLookAndFeel.getFontSizeIncrement();
        // Size grows 5 pixels per font size increment; with an increment of 2 the dialog is 280 by
        // 280.
        setSize(270 + (fontSizeIncrement * 5), 270 + (fontSizeIncrement * 5)); 
    }

    /**
     * Returns current state.
     *
     * @return the current state
     */
    private TestResetController.State getCurrentState() {
        return ((TestResetController) getController()).getCurrentState();
    }

    /**
     * Indicates if reset is timed out
     *
     * @return true if the reset is timed out, otherwise false
     */
    private boolean isResetTimedOut() {
        return ((TestResetController) getController()).isResetTimedOut();
    }

    /**
     * Indicates if manager is connected.
     *
     * @return true if manager is connected, otherwise false
     */
    private boolean isConnected() {
        return ((TestResetController) getController()).isConnected();
    }

}
