/*
 * Shows the modal progress dialog for putting the BTS into test state, with three steps
 * (initialising, reset, completed) that the controller drives through the start and stop step
 * methods. stopResetStep ends in stopCompletedStep and then finishEnterTestState, which stops the
 * animation and re-enables the close button. resetToInitialState restarts the elapsed timer and
 * progress controller and disables closing so a new run starts from default texts. Hiding the
 * dialog is intercepted in setVisible, which uses the controller's state, connection and timeout
 * flags to ask the user before disconnecting or closing mid-operation. Error and warning boxes for
 * failed entry or exit are shown through static dialog helpers.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.StepProgressModel;
import com.jalsalor.widgets.progress.models.StepProgressTask;
import com.jalsalor.widgets.progress.views.StepProgressUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;

import org.apache.log4j.Logger;

/**
 *
 * The initial Test state entering state
 */
class TestResetView extends ManagerDialogView {

    /**
     * Created in buildUI from the step model; its view sits in the upper panel, and stop followed
     * by start restarts the progress animation.
     */
    private ProgressController progressCtrlr;
    private StepProgressUI myStepProgressView;
    private StepProgressModel myStepProgressModel;
    /**
     * Tasks for the three steps, in the order added to the model; their descriptions and statuses
     * are changed directly on these objects as well as through the model by step id.
     */
    private StepProgressTask download, reset, completed;
    /**
     * Step ids shared by the task objects and by model calls such as startStep, stopStep and
     * resetStep.
     */
    private static final String TASKSTEP_ID_INITIALISING = "initialising";
    private static final String TASKSTEP_ID_RESET = "reset";
    private static final String TASKSTEP_ID_COMPLETED = "completed";

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Builds the UI. It handles progress UI and some bts related information
     *
     * @param controller
     */
    TestResetView(TestResetController controller) {
        super(controller, "BTS_EnteringBTStoteststate");
        // UI can't be closed until close button pressed
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        // If buildUI throws, the exception is only logged, and any of the model, tasks and
        // controller not yet built stay null.
        try {
            buildUI();
        } catch (Exception exception) {
            myLogger.error(exception);
        }
    }

    /**
     * Prepares a new run: elapsed time restarts from 0, step statuses and texts return to their
     * defaults, the controller is stopped then started so its animation restarts, and the close
     * button stays disabled until a finish method enables it.
     */
    public final void resetToInitialState() {
        myStepProgressModel.setElapsedTime(0);
        myStepProgressModel.startElapsedTimeTimer();
        myStepProgressModel.resetStepStatuses();

        download.setDescription(getString("EnterTestState_StepInit"));
        reset.setDescription(getString("EnterTestState_Reset"));
        completed.setDescription(getString("EnterTestState_Completed"));

        progressCtrlr.stop();
        progressCtrlr.start();
        closeButton.setEnabled(false);
    }


    /**
     * Always reports closing as denied; hiding goes through the checks in setVisible below.
     */
    @Override
    public boolean isDialogClosingDenied() {
        return true;
    }

    /**
     * Only hiding is checked; showing goes straight to the parent. When not connected and the
     * reset has not timed out, the user picks continue or disconnect and the dialog stays visible
     * either way; while initialising or resetting with a site operational state other than 42, the
     * user must confirm closing.
     */
    @Override
    public void setVisible(boolean visible) {
        //allow a dialog close if not visible
        if (!visible) {
            //Special handling when disconnected
            if (!isConnected() && !isResetTimedOut()) {
                // Button keys; the warning dialog returns the chosen key, which is compared below,
                // and index 0 makes Continue the default.
                String buttons[] = {"TestReset_Continue", "TestReset_Disconnect"};
                int defaultButton = 0;
                //display warning dialog
                String returnString = StaticDialogs.getWarningDialog(getString("TestResetTitle_Text"),
                        getString("TestResetWarningHeadLine1_Text"), getString("TestResetNotConnected_Text"), buttons, defaultButton, null);
                if (returnString.equals("TestReset_Disconnect")) {
                    //disconnect from site
                    PStateManager sm = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
                    DisconnectState ds = new DisconnectState();
                    ds.setShouldSave(false);
                    // Asks the state manager to move to a disconnect state with saving turned off,
                    // for the application's current session.
                    PStateEvent pStateEvent = new PStateEvent(this, ds, StaticInfo.getBTSApplication().getCurrentSession());
                    sm.notifyStateChanged(pStateEvent);
                }
                // Returning here skips super.setVisible, so the dialog remains visible even after
                // a disconnect is requested.
                return;
            }

            //special handling while initialising or resetting
            if ((getCurrentState() == TestResetController.State.Initialising
                    || getCurrentState() == TestResetController.State.Resetting)
                    //check operational state
                    && ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                            BTSHwModelService.class)).getSiteModel(SiteModel.class).getOperationalState()
                    != 42) {
                // Default index 1 makes Cancel the default, so closing needs an explicit choice of
                // Close.
                String buttons[] = {"TestReset_Close", "TestReset_Cancel"};
                int defaultButton = 1;
                //display warning dialog
                String warningresult = StaticDialogs.getWarningDialog(getString("TestResetTitle_Text"),
                        getString("TestResetWarningHeadLine1_Text"), getString("TestResetInProgress_Text"), buttons, defaultButton, null);
                // Any result other than the Cancel key falls through and hides the dialog.
                if (warningresult.equals(buttons[1])) {
                    return; //CANCEL ==> do nothing
                }
            }
        }
        super.setVisible(visible);
    }

    /**
     * Same steps as finishEnterTestState: stops the animation, then lets the user close the dialog
     * with focus on the close button.
     */
    protected void finishExitTestState() {
        progressCtrlr.stop();
        closeButton.setEnabled(true);
        closeButton.requestFocus();
    }

    protected void showEnterTestStateFailedAsOnAirMsgBox() {
        StaticDialogs.getErrorDialog(getString("TestResetTitle_Text"),
                getString("CannotEnterTestState_Headline"),
                getString("CannotReachTestStateMsg_Text"), null);
    }

    /**
     * The given message is appended directly after the localised text, with no separator added
     * here.
     */
    protected void showEnterTestStateFailedAsOMNack(String message) {
        StaticDialogs.getErrorDialog(getString("TestResetTitle_Text"),
                getString("CannotEnterTestState_Headline"),
                getString("CannotEnterTestState_Text") + message, null);
    }


    protected void finishEnterTestState() {
        progressCtrlr.stop();
        closeButton.setEnabled(true);
        closeButton.requestFocus();
    }

    protected void showSnapshotModeErrorInExitTestState() {
        StaticDialogs.showSnapshotModeError(getString("TestExitTitle_Text"));
    }

    /**
     * Marks the reset step as running in the model by its id.
     */
    protected final void startResetStep() {
        myStepProgressModel.startStep(TASKSTEP_ID_RESET);
    }

    /**
     * When no reset was needed, the step still stops with the given success flag, but its text is
     * replaced to say so. The completed step is then stopped with the same flag, so this one call
     * ends the whole run.
     */
    protected final void stopResetStep(boolean success, boolean resetRequired) {
        myStepProgressModel.stopStep(TASKSTEP_ID_RESET, success);

        if (!resetRequired) {
            //reset was not required - update only the step text
            reset.setDescription(getString("EnterTestState_ResetNotNeeded"));
        }

        stopCompletedStep(success);
    }

    /**
     * Stops the final step and sets its task to status 3 with the completed text on success, or
     * status 4 with the failed text otherwise, then finishes via finishEnterTestState.
     */
    protected final void stopCompletedStep(boolean success) {
        myStepProgressModel.stopStep(TASKSTEP_ID_COMPLETED, success);

        //change the model
        if (success) {
            completed.setStatus(3);
            completed.setDescription(getString("EnterTestState_Completed"));
        } else {
            completed.setStatus(4);
            completed.setDescription(getString("EnterTestState_Failed"));
        }

        finishEnterTestState();
    }

    //show the proper message box
    protected final void showExitTestStateFailureMsgBox() {
        //create error msg
        StringBuffer msg = new StringBuffer(70);

        //get site name
        BTSHwModelService ps = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        String siteName = ps.getSiteModel(SiteModel.class).getName();
        // The site name from the hardware model fills the localised exit-error template.
        msg.append(TextUtils.format("TestExitResetError_Text", siteName));
        //create messagebox
        StaticDialogs.getErrorDialog(getString("TestExitTitle_Text"),
                getString("TestExitFailureHeader_Text"), msg.toString(), null);
    }

    /**
     * Starts the first step and resets the other two, restoring all three default descriptions,
     * setting progress state 0 and task statuses 1, 0 and 0 in step order.
     */
    protected final void startInitializeStep() {
        //Set initial setup
        myStepProgressModel.startStep(TASKSTEP_ID_INITIALISING);
        myStepProgressModel.setStepDescription(TASKSTEP_ID_INITIALISING, getString("EnterTestState_StepInit"));
        myStepProgressModel.resetStep(TASKSTEP_ID_RESET);
        myStepProgressModel.setStepDescription(TASKSTEP_ID_RESET, getString("EnterTestState_Reset"));
        myStepProgressModel.resetStep(TASKSTEP_ID_COMPLETED);
        myStepProgressModel.setStepDescription(TASKSTEP_ID_COMPLETED, getString("EnterTestState_Completed"));
        myStepProgressModel.setProgressState(0);

        download.setStatus(1);
        reset.setStatus(0);
        completed.setStatus(0);
    }

    /**
     * moveNext runs before stopStep, and both get the same success flag.
     */
    protected final void stopInitializeStep(boolean success) {
        myStepProgressModel.moveNext(success);
        myStepProgressModel.stopStep(TASKSTEP_ID_INITIALISING, success);
    }

    /**
     * This is the place where all UI elements are built. This method is called
     * from the constructor
     *
     * @exception Exception Thrown on error
     */
    private void buildUI() throws Exception {
        // One constraints object is reused for every component; nextRow and nextColumn move its
        // grid position between adds.
        ExtendedGridBagConstraints egbc;

        PPanel upperPanel = getUpperPanel();

        // Step progress view
        upperPanel.setLayout(new GridBagLayout());

        egbc = new ExtendedGridBagConstraints();

        egbc.fillBoth();
        egbc.setRightInset(20);
        egbc.setAnchor(GridBagConstraints.LINE_START);

        //Status Header
        PLabel statusHeader = new PLabel(getString("TestResetStatusHeader_Text"));
        statusHeader.setLabelType(ClientProperties.LABEL_TITLE);

        egbc.setColumnWidth(0);
        upperPanel.add(statusHeader, egbc);
        egbc.nextRow();

        // Init model - tasks
        myStepProgressModel = new StepProgressModel();
        download = new StepProgressTask(TASKSTEP_ID_INITIALISING, getString("EnterTestState_StepInit"));
        reset = new StepProgressTask(TASKSTEP_ID_RESET, getString("EnterTestState_Reset"));
        completed = new StepProgressTask(TASKSTEP_ID_COMPLETED, getString("EnterTestState_Completed"));
        myStepProgressModel.addStep(download);
        myStepProgressModel.addStep(reset);
        myStepProgressModel.addStep(completed);

        // The factory builds the controller and view for this model; estimated duration and the
        // action button are hidden, leaving elapsed time and the animation visible.
        progressCtrlr = ProgressFactory.createStepProgressControl(myStepProgressModel);
        myStepProgressView = (StepProgressUI) progressCtrlr.getView();
        progressCtrlr.getModel().setEstimatedDurationVisible(false);
        progressCtrlr.getModel().setActionButtonVisible(false);
        myStepProgressView.getTimeLabel().setEnabled(true);
        myStepProgressView.getAnimationLabel().setVisible(true);
        upperPanel.add(myStepProgressView, egbc);
        egbc.nextColumn();

        // A weight of 1.0 gives the glue all extra horizontal space, so the progress view keeps
        // its preferred width at the line start.
        egbc.weightx = 1.0;
        upperPanel.add(Box.createGlue(), egbc);
        PLabel l = new PLabel();
        l.setLabelType(ClientProperties.LABEL_TITLE);
        l.setText(getString("TestResetStatusHeader_Text"));

        //panel buttons:
        addButtonsToButtonPanel(null);

        //inner dialog size
        pack();

        //dialog size
        int incrVal = NetLookAndFeel.getFontSizeIncrement();
        // Size grows with the look-and-feel font increment, e.g. an increment of 2 gives 270 + 10
        // = 280 pixels for each side.
        int width = 270 + (incrVal * 5);
        int height = 270 + (incrVal * 5);
        setSize(width, height);

        localise(this);

        //center
        setLocation(Tools.getCenterLocation(this));
        setTitle(getString("TestResetTitle_Text"));
        setModal(true);
        setSize(350, 250);//Set after the packing
    }

    /**
     * These three helpers cast the controller to TestResetController, which is the type the
     * constructor requires.
     */
    private TestResetController.State getCurrentState() {
        return ((TestResetController) getController()).getCurrentState();
    }

    private boolean isResetTimedOut() {
        return ((TestResetController) getController()).isResetTimedOut();
    }

    private boolean isConnected() {
        return ((TestResetController) getController()).isConnected();
    }
}
