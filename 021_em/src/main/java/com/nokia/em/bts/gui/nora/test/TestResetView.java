/*
 * Shows the modal progress dialog for taking a BTS into test state, with three steps
 * (initialising, reset, completed) held in a StepProgressModel and drawn by a view built by
 * ProgressFactory. TestResetController drives the steps in order through startInitializeStep,
 * stopInitializeStep, startResetStep and stopResetStep, and stopResetStep always ends in
 * stopCompletedStep and finishEnterTestState, which stop the progress controller and enable the
 * close button. setVisible guards hiding: it asks the controller about connection, time-out and
 * state, and it may show a warning, start a disconnect or keep the dialog open. The step fields
 * are set only in buildUI, so the step methods rely on it having completed.
 */
package com.nokia.em.bts.gui.nora.test;

import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.GridBagLayout;

import javax.swing.Box;

import org.apache.log4j.Logger;

/**
 * Owns and provides BTS Enter Test State Progress.
 */
class TestResetView extends ManagerDialogView {
    // ----------------------------
    // Attributes
    // ----------------------------

    private ProgressController progressCtrlr;

    /**
     * View taken from progressCtrlr in buildUI and cast to StepProgressUI so that its time and
     * animation labels can be switched on.
     */
    private StepProgressUI myStepProgressView;

    /**
     * Holds the three steps; the step calls address them by the TASKSTEP_ID_* strings, which must
     * match the ids the tasks were built with.
     */
    private StepProgressModel myStepProgressModel;

    /**
     * Task for the initialising step; its description and status are also set directly, next to
     * the model calls that use its id.
     */
    private StepProgressTask download;

    /**
     * Task for the reset step; its text switches to the not-needed message when stopResetStep is
     * told that no reset was needed.
     */
    private StepProgressTask reset;

    /**
     * Task for the final step; stopCompletedStep sets its status and text to completed or failed.
     */
    private StepProgressTask completed;
    
    /**
     * These ids tie each StepProgressTask to the model calls startStep, stopStep, resetStep and
     * setStepDescription.
     */
    private final static String TASKSTEP_ID_INITIALISING = "initialising";
    
    private final static String TASKSTEP_ID_RESET = "reset";
    
    private final static String TASKSTEP_ID_COMPLETED = "completed";

    private Logger myLogger = Logger.getLogger(this.getClass());

    // ----------------------------
    // Constructors
    // ----------------------------

    TestResetView(final TestResetController controller) {
        super(controller, "BTS_EnteringBTStoteststate");
        // The window frame cannot hide the dialog, so hiding goes through setVisible(false) and
        // its checks.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        try {
            buildUI();
        } catch (Exception e) {
            // A build failure is only logged, which leaves the progress fields unset for the step
            // methods that need them.
            myLogger.error(e);
        }
    }

    // --------------------------
    // UI elements
    // --------------------------
    public final void resetToInitialState() {
    	// Restarts the run: elapsed time goes back to zero with its timer running again, step
    	// statuses are cleared and each task's default text is restored.
    	myStepProgressModel.setElapsedTime(0);
        myStepProgressModel.startElapsedTimeTimer();
        myStepProgressModel.resetStepStatuses();
        download.setDescription(getString("EnterTestState_StepInit"));
        reset.setDescription(getString("EnterTestState_Reset"));
        completed.setDescription(getString("EnterTestState_Completed"));
        // Stopping before starting restarts the progress controller even if it was already
        // running.
        progressCtrlr.stop();
        progressCtrlr.start();
        // The close button stays off until finishEnterTestState or finishExitTestState enables it.
        closeButton.setEnabled(false);
    }
    
    // Always disabled closebutton so dont allow to close the dialog
    public boolean isDialogClosingDenied() {
    	return true;
    }
    
    @Override
    public void setVisible(boolean flag) {
        // Only hiding is checked; setVisible(true) goes straight to the superclass.
        if (!flag) {
            // While connected, or once the reset has timed out, hiding is allowed unless a step is
            // still running.
            if (isConnected() || isResetTimedOut()) {
                // The warning appears only while the controller is Initialising or Resetting and
                // the site's operational state is not 0x2A; otherwise the dialog hides at once.
                if ((getCurrentState() == TestResetController.State.Initialising
                        || getCurrentState() == TestResetController.State.Resetting)
                        && PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)
                                .getSite().getOperationalState() != 0x2A) {
                    final String labels[] = { "TestReset_Close", "TestReset_Cancel" };
                    // labels.length - 1 passes index 1, so Cancel is the default choice; the
                    // dialog's result is compared against the label keys.
                    final String selectedLabel = StaticDialogs.getWarningDialog(
                            getString("TestResetTitle_Text"),
                            this.getString("TestResetWarningHeadLine1_Text"),
                            this.getString("TestResetInProgress_Text"), labels,
                            labels.length - 1, null);
                    // Cancel keeps the dialog open by returning before super.setVisible.
                    if (selectedLabel.equals(labels[1])) {
                        return;
                    }
                }
            } else {
                // Not connected and not timed out: the user may continue or disconnect, with
                // Continue (index 0) as the default.
                final String labels[] = { "TestReset_Continue", "TestReset_Disconnect" };
                final String selectedLabel = StaticDialogs.getWarningDialog(
                        getString("TestResetTitle_Text"),
                        this.getString("TestResetWarningHeadLine1_Text"),
                        this.getString("TestResetNotConnected_Text"), labels, 0, null);
                // Disconnect publishes, through PStateManager, a DisconnectState with saving
                // turned off, tagged with the current session.
                if (selectedLabel.equals(labels[1])) {
                    PStateManager pm = PoseidonRuntime.getRuntime().getService(
                            PStateManager.class);
                    DisconnectState disc = new DisconnectState();
                    disc.setShouldSave(false);
                    pm.notifyStateChanged(new PStateEvent(this, disc, StaticInfo.getBTSApplication()
                            .getCurrentSession()));
                }
                // This branch never hides the dialog itself, whichever label was chosen.
                return;
            }
        }

        super.setVisible(flag);
    }

    /**
     * Stops the progress display and enables the close button.
     */
    protected void finishExitTestState() {
        progressCtrlr.stop();
        this.closeButton.setEnabled(true);
        this.closeButton.requestFocus();
    }

	protected void showEnterTestStateFailedAsOnAirMsgBox() {
		StaticDialogs.getErrorDialog(
		        getString("TestResetTitle_Text"),
		        getString("TestResetConfigError_Text"),
		        getString("TestResetCannotReachTestStateMsg_Text"), null);
	}
    
	/**
	 * The controller's error text is formatted by TextUtils into the
	 * TestResetCannotEnterTestState_Text message.
	 */
	protected void showEnterTestStateFailedAsOMNack(final String theErrorMessage) {
		StaticDialogs.getErrorDialog(
		        getString("TestResetTitle_Text"),
		        getString("TestResetConfigError_Text"),
		        TextUtils.format("TestResetCannotEnterTestState_Text", theErrorMessage),
		        null);
	}
	
    /**
     * Called at the end of stopCompletedStep, so every finished reset step also ends the run and
     * re-enables the close button.
     */
    protected void finishEnterTestState() {
        progressCtrlr.stop();
        this.closeButton.setEnabled(true);
        this.closeButton.requestFocus();
    }
    
    protected void showSnapshotModeErrorInExitTestState() {
    	StaticDialogs.showSnapshotModeError(getString("TestExitTitle_Text"));
    }

    protected final void startResetStep() {
    	// Only the model step is started here; the reset task's own status field is not changed.
    	myStepProgressModel.startStep(TASKSTEP_ID_RESET);
    }

    /**
     * Ends both remaining steps with one result: theSuccess goes to the reset step and then to
     * stopCompletedStep, which also finishes the run.
     */
    protected final void stopResetStep(boolean theSuccess, boolean theResetNeeded) {
        myStepProgressModel.stopStep(TASKSTEP_ID_RESET, theSuccess);
        if (!theResetNeeded) {
            // When no reset was needed the step text says so, replacing the text set by
            // startInitializeStep or resetToInitialState.
            this.reset.setDescription(getString("EnterTestState_ResetNotNeeded"));
        }
        stopCompletedStep(theSuccess);
    }


    protected final void stopCompletedStep(boolean theSuccess) {
        // The model step and the task's status and text are all set from theSuccess; false gives
        // FAILED with the failed text.
        myStepProgressModel.stopStep(TASKSTEP_ID_COMPLETED, theSuccess);
        if(theSuccess) {
            this.completed.setStatus(StepProgressTask.Status.COMPLETED);
            this.completed.setDescription(getString("EnterTestState_Completed"));
        }
        else {
            this.completed.setStatus(StepProgressTask.Status.FAILED);
            this.completed.setDescription(getString("EnterTestState_Failed"));
        }
        finishEnterTestState();
    }

    protected final void showExitTestStateFailureMsgBox(final String theErrorMessage) {

        // 70 is only the starting capacity; the buffer grows as needed.
        StringBuffer buffer = new StringBuffer(70);
        buffer.append(TextUtils.format("TestExitResetError_Text", theErrorMessage));
        buffer.append(theErrorMessage);

        StaticDialogs.getErrorDialog(
                getString("TestExitTitle_Text"),
                getString("TestResetFailureHeader_Text"),
                buffer.toString(), null);
    }

    
    protected final void startInitializeStep() {
    	// Starts the first step and resets the later two, restoring every description, so that a
    	// repeated run starts from a fresh list.
    	myStepProgressModel.startStep(TASKSTEP_ID_INITIALISING);
    	myStepProgressModel.setStepDescription(TASKSTEP_ID_INITIALISING, getString("EnterTestState_StepInit"));
    	myStepProgressModel.resetStep(TASKSTEP_ID_RESET);
    	myStepProgressModel.setStepDescription(TASKSTEP_ID_RESET, getString("EnterTestState_Reset"));
    	myStepProgressModel.resetStep(TASKSTEP_ID_COMPLETED);        
    	myStepProgressModel.setStepDescription(TASKSTEP_ID_COMPLETED, getString("EnterTestState_Completed"));
        myStepProgressModel.setProgressState(0);
        // Values used to display progress
        this.download.setStatus(StepProgressTask.Status.STARTED);
        // Task statuses are set alongside the model's step state, so only the first task shows as
        // started.
        this.reset.setStatus(StepProgressTask.Status.NOT_STARTED);
        this.completed.setStatus(StepProgressTask.Status.NOT_STARTED);
    }

    protected final void stopInitializeStep(boolean wasSuccess) {
        // moveNext advances the model past the initialising step before that step is stopped with
        // the same result.
        myStepProgressModel.moveNext(wasSuccess);
        myStepProgressModel.stopStep(TASKSTEP_ID_INITIALISING, wasSuccess);
    }

    /**
     * Builds the Progress View UI elements.
     * 
     * @throws Exception
     */
    private void buildUI() throws Exception {
        // Fills the upper panel with a header row and, under it, the progress view, with glue to
        // its right.
        PPanel upperPanel = getUpperPanel();

        upperPanel.setLayout(new GridBagLayout());
        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();

        gbc.fillBoth();
        gbc.setRightInset(20);
        gbc.setAnchor(21);

        PLabel statusHeaderLabel = new PLabel(getString("TestResetStatusHeader_Text"));
        statusHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);

        gbc.setColumnWidth(0);
        upperPanel.add(statusHeaderLabel, gbc);
        gbc.nextRow();

        // Set up the StepProvider and establish the steps involved in executing the job.
        myStepProgressModel = new StepProgressModel();
        // Tasks are added in the order initialising, reset, completed, each with the id that the
        // later model calls use.
        download = new StepProgressTask(TASKSTEP_ID_INITIALISING,
                                        getString("EnterTestState_StepInit"));
        reset = new StepProgressTask(TASKSTEP_ID_RESET,
                                        getString("EnterTestState_Reset"));
        completed = new StepProgressTask(TASKSTEP_ID_COMPLETED,
                                        getString("EnterTestState_Completed"));

        myStepProgressModel.addStep(download);
        myStepProgressModel.addStep(reset);
        myStepProgressModel.addStep(completed);

        // The controller builds the view for the model; the estimated duration and the action
        // button are hidden, while the time and animation labels stay on.
        progressCtrlr = ProgressFactory.createStepProgressControl(myStepProgressModel);
        myStepProgressView = (StepProgressUI)progressCtrlr.getView();
        progressCtrlr.getModel().setEstimatedDurationVisible(false);
        progressCtrlr.getModel().setActionButtonVisible(false);
        myStepProgressView.getTimeLabel().setEnabled(true);
        myStepProgressView.getAnimationLabel().setVisible(true);

        upperPanel.add(myStepProgressView, gbc);

        gbc.nextColumn();
        // Glue in the next column with weightx 1.0 takes any extra width, keeping the progress
        // view on the left.
        gbc.weightx = 1.0;
        upperPanel.add(Box.createGlue(), gbc);
        PLabel spacerLabel = new PLabel();
        spacerLabel.setLabelType(ClientProperties.LABEL_TITLE);
        spacerLabel.setText(getString("TestResetStatusHeader_Text"));
        pack();
        // The first size grows by five pixels per font size step, so an increment of 2 gives 280
        // by 280; the centred location is computed while that size is in effect.
        int increase = NetLookAndFeel.getFontSizeIncrement();
        setSize(270 + increase * 5, 270 + increase * 5);
        localise(this);
        setLocation(Tools.getCenterLocation(this));
        setTitle(getString("TestResetTitle_Text"));
        setModal(true);
        // This later call fixes the final size at 350 by 250, after the location and title are
        // set.
        setSize(350, 250);
    }

    private TestResetController.State getCurrentState() {
        // These three helpers cast getController() to TestResetController, the type the
        // constructor takes, and supply setVisible's checks.
        return ((TestResetController) getController()).getCurrentState();
    }

    private boolean isResetTimedOut() {
        return ((TestResetController) getController()).isResetTimedOut();
    }

    private boolean isConnected() {
        return ((TestResetController) getController()).isConnected();
    }
}
